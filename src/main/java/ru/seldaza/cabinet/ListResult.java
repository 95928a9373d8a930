/*
 * Results screen that sets the toolbar title and drawer item for results, inflates
 * result_name_list and looks up the patient list, progress bar and add-result layout. Each time
 * the view is created it writes "ResList" = "ON" into the private "CheckMenu" preferences. The
 * activity is kept as mContext in onCreate, and onCreateView relies on it being set. onCreateView
 * also begins a fragment transaction and keeps it in tr. The constants name SQLite tables and
 * columns for orders and patients.
 */
package ru.seldaza.cabinet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;

public class ListResult extends Fragment {

    private FragmentManager manager;
    private FragmentTransaction tr;
    private ProgressBar rPBar;
    private LinearLayout result_lay;
    private ListView lv;
    private String methodInit = "getAccount";
    private String className = "ru.seldaza.soap.ParsGetAccount";
    private String LOGIN = "Login";
    private static final String TAG = "ListResult";

    private SQLiteDatabase mDb;
    private Cursor cursor;

    private Context mContext;

    private static final String TABLE_ORDER = "ordItems";
    private static final String TABLE_PATIENT = "patItems";
    private static final String PATIENT_ID = "patient_id";
    private static final String PATIENT_NAME = "patient_name";
    private static final String PATIENT_SURNAME = "patient_surname";
    private static final String PATIENT_PATRONYMIC = "patient_patronymic";
    private static final String PATIENT_GENDER = "patient_gender";
    private static final String PATIENT_BDAY = "patient_birthday";
    //---primary patient-------
    private static final String PATIENT_PRIMARY = "getPrimary";
    //---order_Info------------

    private static final String ORDER_NUM = "order_num";
    private static final String ORDER_DATE_REG = "order_date_reg";

    /**
     * Same title and drawer setup as in Calculator, repeated in onAttach(Context) and in onResume
     * so it is applied again after returning from the back stack.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setToolbarText(getString(R.string.fragment_title_results));
            ((MainActivity) activity).setNavDrawerSelection(MainActivity.FRAGMENT_RESULT);
        }

        super.onAttach(activity);

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainActivity) {
            ((MainActivity) context).setToolbarText(getString(R.string.fragment_title_results));
            ((MainActivity) context).setNavDrawerSelection(MainActivity.FRAGMENT_RESULT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike Calculator, this cast is not wrapped in a try, so it fails if the host is not
        // MainActivity.
        if(!isDetached()){
            ((MainActivity) getActivity()).setToolbarText(getString(R.string.fragment_title_results));
            ((MainActivity) getActivity()).setNavDrawerSelection(MainActivity.FRAGMENT_RESULT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set here, before onCreateView reads preferences through it.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_name_list, container, false);
        //-----проверка для фрагментов
        SharedPreferences CheckResList = mContext.getSharedPreferences("CheckMenu", Context.MODE_PRIVATE);
        // The flag is written every time the view is created; apply updates the in-memory
        // preferences at once and saves to disk in the background.
        CheckResList.edit().putString("ResList", "ON").apply();
        lv = (ListView) view.findViewById(R.id.patient_list);
        rPBar = (ProgressBar) view.findViewById(R.id.resultPBar);
        result_lay =(LinearLayout) view.findViewById(R.id.add_result_lay);
        // The manager comes from the host activity, so the transaction begun here works on the
        // activity's fragment stack.
        manager = getActivity().getSupportFragmentManager();
        tr = manager.beginTransaction();
        return view;
    }
}
