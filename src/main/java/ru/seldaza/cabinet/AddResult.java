/*
 * A fragment that collects an order number, birth date and last name, and saves them as the result
 * lookup data. The nested date picker puts a dd.MM.yyyy date in the form's field and a yyyy-MM-dd
 * copy in the static DateToServer. On button tap, the handler checks that every value is
 * non-empty. It then writes the order number, the server-format date and the last name to the
 * "AUTH" SharedPreferences, or shows a toast asking to fill all fields.
 */
package ru.seldaza.cabinet;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.Calendar;

import ru.seldaza.R;
import ru.seldaza.VVEL;

public class AddResult extends Fragment {

    private View view;
    private String TAG = "AddResult ";
    private EditText bDate;
    private EditText lName, nOrd;
    private ProgressBar PBar;
    private Button addBtn;
    private FragmentTransaction tr;
    private FragmentManager manager;
    /**
     * Static and shared with the nested picker, in yyyy-MM-dd form (for example "2000-01-05"). It
     * outlives any one form instance.
     */
    private static String DateToServer = "";
    private String methodInit = "getOrderResult";
    private String className = "ru.seldaza.soap.ParsGetOrderResult";
    private SQLiteDatabase mDb;
    private String
            TABLE_RESULT = "getOrderResultFast",
            RESULT_NUM = "ResultNum",
            RESULT_RESEARCH = "result_research",
            RESULT_ALLOW = "allowable_value",
            RESULT_NAME_RESEARCH = "name_research",
            RESULT_PROFILE_NAME = "profile_name_research",
            RESULT_IZMERENIE = "EdIzmerenia";
    private Context mContext;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is kept here because the click handler needs a Context for
        // SharedPreferences and the toast.
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.result_add, container, false);

        lName = view.findViewById(R.id.result_LName);
        PBar = view.findViewById(R.id.result_pBar);
        bDate = view.findViewById(R.id.result_bDate);
        bDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment newFragment = new addResultDatePickerFragment();
                // Shown on the activity's fragment manager, which is why the picker later finds
                // the date field through getActivity().
                newFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
            }
        });
        nOrd = view.findViewById(R.id.result_nOrd);
        addBtn = view.findViewById(R.id.result_addBtn);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() may return null when no view has focus; the exception is
                    // caught and only printed.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PBar.setVisibility(View.VISIBLE);
                // Fields count as empty only when they equal ""; whitespace passes. The date is
                // checked through the field's text as well, since DateToServer keeps the date
                // picked on an earlier form.
                if (!nOrd.getText().toString().equals("") && !DateToServer.equals("") && !bDate.getText().toString().equals("") && !lName.getText().toString().equals("")) {
                    // Existing OrdNum, BDay and LName values in "AUTH" are overwritten. apply()
                    // writes in the background, and BDay gets the server-format date, not the
                    // field's text.
                    SharedPreferences settingsAuth = mContext.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settingsAuth.edit();
                    editor.putString("OrdNum", nOrd.getText().toString());
                    editor.putString("BDay", DateToServer);
                    editor.putString("LName", lName.getText().toString());
                    editor.apply();
                    PBar.setVisibility(View.GONE);
                } else {
                    PBar.setVisibility(View.GONE);
                    VVEL.tMaker(mContext, "Заполните все поля");
                }
            }
        });
        return view;
    }

    public static class addResultDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {


        /**
         * Opens on today's date with no max date set.
         */
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int yy = c.get(Calendar.YEAR);
            int mm = c.get(Calendar.MONTH);
            int dd = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(
                    getActivity(),
                    this,
                    yy,
                    mm,
                    dd
            );
        }

        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // Zero-based month from DatePicker shifted to 1–12.
            populateSetDate(yy, mm + 1, dd);
        }

        /**
         * For (2000, 1, 5) the field shows "05.01.2000" and DateToServer becomes "2000-01-05";
         * both use the same zero-padded parts.
         */
        public void populateSetDate(int year, int month, int day) {
            String d = Integer.toString(day);
            String m = Integer.toString(month);
            if (month <= 9) m = '0' + m;
            if (day <= 9) d = '0' + d;
            // The picker is shown on the activity, so it finds the form's date field there.
            ((EditText) getActivity().findViewById(R.id.result_bDate)).setText(d + '.' + m + '.' + year);
            DateToServer = year + "-" + m + "-" + d;
        }
    }
}
