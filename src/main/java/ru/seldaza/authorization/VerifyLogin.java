/*
 * Activity that confirms an account with a code sent by email or SMS. loadData runs from onCreate,
 * or from the verify button once the fields pass validation. It logs in with login and password to
 * get an access token. It then asks the server to send a code, by email if the login contains "@"
 * and by SMS otherwise. CodeButton later sends the typed code with that token and opens
 * MainActivity on success. login, token and isLoginEmail are written by loadData and read by
 * CodeButton, so a code can only be confirmed after loadData has succeeded.
 */
package ru.seldaza.authorization;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.models.AccessTokenResponse;
import ru.seldaza.models.AccountConfirmationResponse;
import ru.seldaza.models.EmailConfirmationResponse;
import ru.seldaza.models.PutEmailConfirmation;
import ru.seldaza.models.PutPhoneConfirmation;
import ru.seldaza.models.RecoveryModel;

public class VerifyLogin extends Activity {

    private EditText edVer;
    private TextView Warning;
    private Button VConfirm;
    private ProgressBar pBar;
    private Context mContext;
    private SharedPreferences RegPref;
    private static final String TAG = "VERIFY_CODE";
    @Bind(R.id.email)
    EditText mEmail;
    @Bind(R.id.pwd)
    EditText mPwd;
    @Bind(R.id.email_holder)
    TextInputLayout mEmail_holder;
    @Bind(R.id.pwd_holder)
    TextInputLayout mPwd_holder;


    String login;
    String pwd;
    private ProgressDialog mDialog;
    /**
     * Taken from the access token response and reused by CodeButton's request; it stays null until
     * the first successful token request.
     */
    private String token;
    /**
     * Set by loadData and read by CodeButton; it chooses the email or the phone path both when the
     * code is requested and when it is confirmed.
     */
    boolean isLoginEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.auth_verif);
        // Binding must follow setContentView because ButterKnife looks the views up in the layout
        // that was just set; until then mEmail and the other bound fields are null.
        ButterKnife.bind(this);
        mContext = this;
        edVer = (EditText) findViewById(R.id.verif_msg);
        Warning = (TextView) findViewById(R.id.verif_Warning);
        VConfirm = (Button) findViewById(R.id.verif_code_button);
        pBar = (ProgressBar) findViewById(R.id.verif_pBar);
        pBar.setVisibility(View.GONE);
        // If an extra is absent, getStringExtra gives null and login.isEmpty() throws a
        // NullPointerException. The catch logs it, so the screen opens with no automatic request.
        try {
            login = getIntent().getStringExtra("login_extra");
            pwd = getIntent().getStringExtra("pwd_extra");
            mEmail.setText(login);
            mPwd.setText(pwd);
            if (!login.isEmpty() && !pwd.isEmpty()) loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.verif_code_verify)
    void onGetCodeClicked() {
        boolean isError = false;
        login = mEmail.getText().toString();
        pwd = mPwd.getText().toString();
        // Both fields are checked before deciding, so both errors can show at once. A 4-character
        // login such as "abcd" is rejected, while 5 characters pass.
        if (login.length() < 5) {
            mEmail_holder.setError("Неправильный логин");
            mEmail_holder.setErrorEnabled(true);
            isError = true;
        } else {
            mEmail_holder.setErrorEnabled(false);
        }

        if (pwd.length() < 5) {
            mPwd_holder.setError("Слишком короткий пароль");
            mPwd_holder.setErrorEnabled(true);
            isError = true;
        } else {
            mPwd_holder.setErrorEnabled(false);
        }
        // loadData reads login and pwd from the fields just read, so edited credentials replace
        // those passed in the intent.
        if (!isError) {
            loadData();
        }
    }


    private void loadData() {
        if (login.contains("@")) {
            isLoginEmail = true;
        } else {
            isLoginEmail = false;
        }
        showDialog(getString(R.string.activation_code_recieve));
        ApiFacade.instance().api.getAccessToken(ApiConstants.getLoginBody(login, pwd)).enqueue(new Callback<AccessTokenResponse>() {
            @Override
            public void onResponse(Call<AccessTokenResponse> call, Response<AccessTokenResponse> response) {
                hideDialog();
                // With any code other than CODE_OK, the dialog closes with no message and token
                // keeps its old value.
                if (response.code() == ApiConstants.CODE_OK) {
                    // Kept in a field so that CodeButton can send the confirmation with the same
                    // token later.
                    token = response.body().access_token;
                    if (isLoginEmail) {
                        getCodeFromEmail(response.body().access_token);
                    } else {
                        getCodeFromPhone(response.body().access_token);
                    }
                }
            }

            @Override
            public void onFailure(Call<AccessTokenResponse> call, Throwable t) {
                hideDialog();
                MessageDialog.showAlert(VerifyLogin.this, t.getMessage(), t.getLocalizedMessage());
            }
        });

    }

    /**
     * Asks the server to send an SMS code for the account that owns the token. Either result is
     * reported in a short toast.
     */
    private void getCodeFromPhone(String token) {
        ApiFacade.instance().api.phoneConfimation(token).enqueue(new Callback<AccountConfirmationResponse>() {
            @Override
            public void onResponse(Call<AccountConfirmationResponse> call,
                                   Response<AccountConfirmationResponse> response) {
                // The dialog was already dismissed in loadData's callback, so this call finds it
                // not showing and does nothing.
                hideDialog();
                if (response.code() == ApiConstants.CODE_OK) {
                    Toast.makeText(mContext, "Вам выслана СМС с кодом активации",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.cant_get_code, Toast.LENGTH_SHORT).show();
                }
                Log.d(TAG, "onResponse: ");
            }

            @Override
            public void onFailure(Call<AccountConfirmationResponse> call, Throwable t) {
                hideDialog();
                MessageDialog.showAlert(VerifyLogin.this, t.getMessage(), t.getLocalizedMessage());
            }
        });
    }

    /**
     * Email version of getCodeFromPhone: it asks for a letter with the code and reports the result
     * the same way.
     */
    private void getCodeFromEmail(String token) {
        ApiFacade.instance().api.emailConfirmation(token).enqueue(new Callback<EmailConfirmationResponse>() {
            @Override
            public void onResponse(Call<EmailConfirmationResponse> call,
                                   Response<EmailConfirmationResponse> response) {
                hideDialog();
                if (response.code() == ApiConstants.CODE_OK) {
                    Toast.makeText(mContext, "Вам выслано письмо с кодом активации",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.cant_get_code, Toast.LENGTH_SHORT).show();
                }
                Log.d(TAG, "onResponse: ");
            }

            @Override
            public void onFailure(Call<EmailConfirmationResponse> call, Throwable t) {
                hideDialog();
                MessageDialog.showAlert(VerifyLogin.this, t.getMessage(), t.getLocalizedMessage());
            }
        });
    }

    /**
     * Its signature has the form used by a layout onClick attribute. It depends on token and
     * isLoginEmail set by loadData; before a successful loadData, token is null.
     */
    public void CodeButton(View v) {
        try {
            // getCurrentFocus() can be null when no view has focus; the resulting exception is
            // caught, so only the keyboard hiding is skipped.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Warning.setVisibility(View.GONE);
        pBar.setVisibility(View.VISIBLE);

        showDialog("Активация аккаунта");
        RecoveryModel mModel = new RecoveryModel();

        // The email path sends the typed code as hash and the phone path sends it as pin. Both use
        // the token from loadData.
        if (isLoginEmail) {
            PutEmailConfirmation putEmailConfirmation = new PutEmailConfirmation();
            putEmailConfirmation.hash = edVer.getText().toString();
            ApiFacade.instance().api.emailConfirmationPUT(token, putEmailConfirmation).enqueue(new Callback<EmailConfirmationResponse>() {
                @Override
                public void onResponse(Call<EmailConfirmationResponse> call, Response<EmailConfirmationResponse> response) {
                    hideDialog();
                    // The progress bar is hidden in every callback, so it never stays visible
                    // after the request ends.
                    pBar.setVisibility(View.GONE);
                    if (response.code() == ApiConstants.CODE_OK) {
                        // This activity is not finished, so going back from MainActivity returns
                        // to the code screen.
                        startActivity(new Intent(VerifyLogin.this, MainActivity.class));
                    } else {
                        // Any non-OK code gets the same message, so a wrong code and a server
                        // error look the same to the user.
                        Toast.makeText(mContext, "Не удалось активировать аккаунт. " +
                                "Проверьте введенные данные", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<EmailConfirmationResponse> call, Throwable t) {
                    hideDialog();
                    pBar.setVisibility(View.GONE);
                    MessageDialog.showAlert(VerifyLogin.this, t.getMessage(), t.getLocalizedMessage());
                }
            });
        } else {
            mModel.phone = login;
            PutPhoneConfirmation putPhoneConfirmation = new PutPhoneConfirmation();
            putPhoneConfirmation.pin = edVer.getText().toString();
            ApiFacade.instance().api.phoneConfimationPUT(token, putPhoneConfirmation).enqueue(new Callback<AccountConfirmationResponse>() {
                @Override
                public void onResponse(Call<AccountConfirmationResponse> call, Response<AccountConfirmationResponse> response) {
                    hideDialog();
                    pBar.setVisibility(View.GONE);
                    if (response.code() == ApiConstants.CODE_OK) {
                        startActivity(new Intent(VerifyLogin.this, MainActivity.class));
                    } else {
                        Toast.makeText(mContext, "Не удалось активировать аккаунт. " +
                                "Проверьте введенные данные", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AccountConfirmationResponse> call, Throwable t) {
                    hideDialog();
                    pBar.setVisibility(View.GONE);
                    MessageDialog.showAlert(VerifyLogin.this, t.getMessage(), t.getLocalizedMessage());
                }
            });
        }
    }



    /**
     * Each call builds a new dialog and replaces mDialog, so hideDialog can dismiss only the
     * dialog created most recently.
     */
    private void showDialog(String msg) {
        mDialog = new ProgressDialog(this);
        // The back key cannot close the dialog; only hideDialog does, from a request callback.
        mDialog.setCancelable(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setMessage(msg);
        mDialog.show();
    }

    private void hideDialog() {
        // The null check covers a call before any showDialog, and isShowing makes repeated calls
        // harmless.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
