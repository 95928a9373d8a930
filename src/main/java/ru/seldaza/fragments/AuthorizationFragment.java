/*
 * Login screen that also opens the registration, password-recovery, results and verification
 * activities. The instance factory stores a target fragment number in the arguments, and
 * onCreateView reads it back into nextFragmentNumber. Pressing enter posts the login and password.
 * A success status saves both values with Hawk, stores the access token and asks MainActivity to
 * refresh the user name and open the fragment with that number. A 401 and other statuses show
 * toasts. A network failure shows a toast plus an alert whose retry resends the same credentials.
 * The progress dialog is shared between showDialog and hideDialog through mDialog.
 */
package ru.seldaza.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.authorization.Forgotpw;
import ru.seldaza.authorization.Registration;
import ru.seldaza.authorization.Result;
import ru.seldaza.authorization.VerifyLogin;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.models.AccessTokenResponse;

public class AuthorizationFragment extends Fragment {
    public static final String ARG_INT="ARG_INT";
    /**
     * Used when the arguments lack ARG_INT; an int field left unset is also 0, so both cases give
     * the same number.
     */
    public static final int NEXT_FRAGMENT_DEFAULT_VALUE=0x00;
    private View view;
    private Context mContext;
    private ProgressDialog mDialog;

    private int nextFragmentNumber;
    /**
     * Assigned in onAttach only when the host implements AuthorizationInterface; otherwise it
     * stays null.
     */
    AuthorizationInterface mInterface;
    /**
     * mLogin and mPassword hold the text of the inputs as read on the most recent button click.
     */
    String mLogin;
    String mPassword;

    @Bind(R.id.auth_enter) Button enter;
    @Bind(R.id.auth_reg) Button Reg;
    @Bind(R.id.auth_verify) Button mVerifyAccountBtn;
    @Bind(R.id.auth_restorePW) Button rest_pw;
    @Bind(R.id.auth_result) Button result;
    @Bind(R.id.auth_social) Button s_net;
    @Bind(R.id.start_login) EditText login;
    @Bind(R.id.start_pw) EditText password;
    @Bind(R.id.auth_Warning) TextView wrng;

    private static final String TAG = "AuthorizationFragment";
    private static final String LOGIN = "Login";
    private static final String ORDER_DATE_REG = "order_date_reg";
    private static final String ORDER_NUM = "order_num";
    private static final String PATIENT_BDAY = "patient_birthday";
    private static final String PATIENT_GENDER = "patient_gender";
    private static final String PATIENT_ID = "patient_id";
    private static final String PATIENT_NAME = "patient_name";
    private static final String PATIENT_PATRONYMIC = "patient_patronymic";
    private static final String PATIENT_PRIMARY = "getPrimary";
    private static final String PATIENT_SURNAME = "patient_surname";
    private static final String TABLE_ORDER = "ordItems";
    private static final String TABLE_PATIENT = "patItems";

    private Bundle ChoosenBundle;

    /**
     * The number goes into the arguments Bundle rather than a field, so it survives the framework
     * re-creating the fragment, which then rebuilds it with the no-arg constructor.
     */
    public static AuthorizationFragment instance(int nextFragment){

        AuthorizationFragment instance = new AuthorizationFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt(ARG_INT, nextFragment);
        instance.setArguments(mBundle);
        return instance;
    }

    /**
     * The framework needs a public no-argument constructor to re-create the fragment; callers pass
     * the target number through instance instead.
     */
    public AuthorizationFragment() {
        super();
    }
    private String methodInit="getAuth";
    private String className="ru.seldaza.soap.ParsGetAuth";
    private String methodInit2="getDiscountCardLimits";
    private String classNamex2="ru.seldaza.soap.ParsGetDiscountCardLimits";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads do the same work, so mInterface, the title and mContext are set
        // whichever one the host calls.
        if (context instanceof AuthorizationInterface)
            mInterface=(AuthorizationInterface) context;
        if (context instanceof MainActivity)
            ((MainActivity) context).setToolbarText(getString(R.string.fragment_title_registration));
        this.mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AuthorizationInterface)
            mInterface=(AuthorizationInterface) activity;
        if (activity instanceof MainActivity)
            ((MainActivity) activity).setToolbarText(getString(R.string.fragment_title_registration));
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_authorization, container, false);
        ButterKnife.bind(this,rootView);

        // Without arguments the field is never assigned and stays 0; with arguments but no key it
        // also gets 0 from the default.
        if (getArguments()!=null)
            nextFragmentNumber=getArguments().getInt(ARG_INT, NEXT_FRAGMENT_DEFAULT_VALUE);

        rootView.getContext().getSharedPreferences("AUTH", Context.MODE_PRIVATE);

        return rootView;
    }

    @OnClick({R.id.auth_enter, R.id.auth_reg, R.id.auth_restorePW, R.id.auth_result,R.id.auth_verify})
    void onButtonsClick(View v) {
        // Both inputs are read on every click, including buttons that only open another activity.
        mLogin = login.getText().toString();
        mPassword = password.getText().toString();
        // The cast requires a MainActivity host; the keyboard is hidden before any branch runs.
        if(!isDetached())
            ((MainActivity) getActivity()).hideKeyboard();
        switch (v.getId()) {
            case R.id.auth_enter:
                // The request is only queued here, so the warning is hidden before any response
                // arrives.
                attemptToLogin(mLogin,mPassword);
                wrng.setVisibility(View.GONE);

                break;
            case R.id.auth_reg:

                Intent reg = new Intent(getActivity(), Registration.class);
                startActivity(reg);
                break;
            case R.id.auth_restorePW:
                Intent rest = new Intent(getActivity(), Forgotpw.class);
                startActivity(rest);
                break;
            case R.id.auth_result:
                Intent result = new Intent(getActivity(), Result.class);
                startActivity(result);
                break;
            case R.id.auth_verify:
                // Uses the context saved in onAttach, while the other branches use getActivity();
                // both refer to the host.
                Intent intent=new Intent(mContext, VerifyLogin.class);
                startActivity(intent);
                break;
            default:break;
        }
    }

    /**
     * The parameters are final so the callbacks can capture them; a retry resends these same
     * values rather than re-reading the inputs.
     */
    private void attemptToLogin(final String mLogin, final String mPassword) {
        showDialog(getString(R.string.please_wait));
        ApiFacade.instance().api.login(ApiConstants.getLoginBody(mLogin,mPassword)).enqueue(new Callback<AccessTokenResponse>() {
            @Override
            public void onResponse(Call<AccessTokenResponse> call, Response<AccessTokenResponse> response) {
                // The dialog is dismissed before the detach check, because hideDialog only needs
                // mDialog and not the activity.
                hideDialog();
                // The fragment may have left its activity while the request was running
                if(getActivity()==null||isDetached())
                    return;
                // Success is judged by status code alone, and response.body() is then used
                // directly. The credentials and token are stored before the activity is asked to
                // update the name and switch fragments.
                if(response.code()==ApiConstants.CODE_OK){
                    Hawk.put("user_prefs_login",mLogin);
                    Hawk.put("user_prefs_pwd",mPassword);
                    TokenUtility.setToken(response.body().access_token);
                    ((MainActivity) getActivity()).changeUserDisplayedName();
                    ((MainActivity) getActivity()).openFragmentByNumber(nextFragmentNumber);
                }else if(response.code()==HttpURLConnection.HTTP_UNAUTHORIZED){
                    // Status 401 means rejected credentials. Any other non-success status gets the
                    // generic toast below. Neither case offers a retry.
                    Toast.makeText(getActivity(),"Неправильный логин или пароль.",Toast.LENGTH_SHORT).show();
                }else
                    Toast.makeText(getActivity(),"Не удалось авторизоваться.",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<AccessTokenResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: ");
                hideDialog();
                if(getActivity()==null||isDetached())
                    return;
                // A network failure shows both a toast and a retry alert; each retry opens a new
                // progress dialog through attemptToLogin.
                Toast.makeText(getActivity(),R.string.network_error_new,Toast.LENGTH_SHORT).show();
                MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                    @Override
                    public void onRetry() {
                        attemptToLogin(mLogin,mPassword);
                    }
                });
            }
        });
    }

    /**
     * A new dialog is built on each call and replaces the previous reference. requestWindowFeature
     * is called before show, as the platform requires.
     */
    private void showDialog(String msg) {
        mDialog = new ProgressDialog(getActivity());
        mDialog.setCancelable(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setMessage(msg);
        mDialog.show();
    }

    private void hideDialog() {
        // The null check covers a hide that happens before any dialog was created.
        if (mDialog!=null)
            if (mDialog.isShowing())
                mDialog.dismiss();
    }

    /**
     * Callback a host can implement to learn about a completed registration; onAttach stores it
     * when present.
     */
    public interface AuthorizationInterface{
        void onRegisterCompleted(int position, String login);
    }
}
