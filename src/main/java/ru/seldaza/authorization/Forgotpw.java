/*
 * Two-step password recovery screen. The user first enters an email or phone, and onGetCodeClicked
 * posts it to the recovery endpoint, keeping the returned user_id in mSavedUserId. The user then
 * enters the received code and a new password, and onSaveUserClicked sends both with that id
 * through the PUT recovery call. Each step first gets a token from TokenUtility.getTokenAsync and
 * shows a progress dialog until the network call ends. A failed token fetch or a failed request
 * opens a MessageDialog whose retry runs the same step again.
 */
package ru.seldaza.authorization;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.models.RecoveryModel;
import ru.seldaza.models.RecoveryPutModel;
import ru.seldaza.models.RecoveryResponse;
import ru.seldaza.models.VerifyResponse;

public class Forgotpw extends Activity {

    private EditText forgLog;
    private ProgressBar pBar;
    private static final String TAG = "Forgotpw";
    private Context mContext;
    /**
     * The bound fields are not private because the ViewBinder assigns them directly on the target.
     */
    @Bind(R.id.forg_loginTextLay) TextInputLayout forgetHolder;
    @Bind(R.id.forg_login) EditText mLogin;
    @Bind(R.id.code) EditText mCode;
    @Bind(R.id.code_holder)
    TextInputLayout mCodeHolder;
    @Bind(R.id.password) EditText mPassword;
    @Bind(R.id.password_holder) TextInputLayout mPasswordHolder;
    @Bind(R.id.save) Button save;
    private ProgressDialog mDialog;
    /**
     * -1 means no user_id has been received yet; onSaveUserClicked refuses to send until a
     * verification call succeeds.
     */
    private int mSavedUserId = -1;
    /**
     * ButterKnife.bind must follow setContentView, because the binder looks the views up in the
     * inflated layout.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.auth_forgpw);
        ButterKnife.bind(this);

        forgLog = (EditText) findViewById(R.id.forg_login);
    }

    @OnClick(R.id.Subm)
    public void onGetCodeClicked() {
       hideKeyboard();
       showDialog(getString(R.string.please_wait));
       final RecoveryModel mModel = new RecoveryModel();
        if (mLogin.getText().toString().contains("@")) {
            mModel.email = mLogin.getText().toString();

        } else {
            mModel.phone = mLogin.getText().toString();

        }

        // When a cached token is still viable, onTokenReceived runs synchronously inside this
        // call; otherwise it runs after the token request completes.
        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                ApiFacade.instance().api.verifycation(token, "application/json", mModel).enqueue(new Callback<VerifyResponse>() {
                    @Override
                    public void onResponse(Call<VerifyResponse> call, Response<VerifyResponse> response) {
                        hideDialog();
                        if (response.code() == ApiConstants.CODE_OK) {
                            // Overwrites any id from an earlier request; a non-OK response keeps
                            // the previous id and only shows a toast.
                            mSavedUserId = response.body().user_id;
                        } else {
                            Toast.makeText(mContext, R.string.cant_find_user, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<VerifyResponse> call, Throwable t) {
                        hideDialog();
                        Toast.makeText(mContext, R.string.cant_get_code, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onTokenFailed() {
                MessageDialog.showAlert(Forgotpw.this, new MessageDialog.DialogCallback() {
                    @Override
                    public void onRetry() {
                        hideDialog();
                        // Retry reruns the whole step, including a new progress dialog and a new
                        // token lookup.
                        onGetCodeClicked();
                    }
                });
            }
        });
    }

    @OnClick(R.id.save)
    public void onSaveUserClicked() {
        hideKeyboard();
        if(mSavedUserId == -1){
            Toast.makeText(mContext, getString(R.string.get_code_first), Toast.LENGTH_SHORT).show();
        } else {
            // Both code and password must be non-empty before the length check. A 5-character
            // password such as "abc12" shows the holder error and sends nothing.
            if(!mPassword.getText().toString().isEmpty() && !mCode.getText().toString().isEmpty()){
                if(mPassword.getText().toString().length() < 6){
                    mPasswordHolder.setErrorEnabled(true);
                    mPasswordHolder.setError(getString(R.string.password_length_error));
                } else {
                    // Clears an error left over from an earlier short password before the request
                    // is sent.
                    mPasswordHolder.setErrorEnabled(false);
                    showDialog(getString(R.string.please_wait));
                    final RecoveryPutModel mModel = new RecoveryPutModel();
                    mModel.user_id = mSavedUserId;
                    mModel.code = mCode.getText().toString();
                    mModel.password = mPassword.getText().toString();

                    TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
                        @Override
                        public void onTokenReceived(String token) {
                            ApiFacade.instance().api.recovery(token, "application/json", mModel).enqueue(new Callback<RecoveryResponse>() {
                                @Override
                                public void onResponse(Call<RecoveryResponse> call, Response<RecoveryResponse> response) {
                                    hideDialog();
                                    if(response.code() == ApiConstants.CODE_OK){
                                        // success closes the screen. A non-null message shows the
                                        // check-fields toast; with both set, both toasts appear.
                                        if(response.body().success) {
                                            Toast.makeText(mContext, R.string.password_changed, Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                        if(response.body().message != null) {
                                           Toast.makeText(mContext, R.string.please_check_fields, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(mContext, R.string.please_check_fields, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<RecoveryResponse> call, Throwable t) {
                                    // A network failure shows a toast, hides the progress dialog,
                                    // and then offers a retry that calls onSaveUserClicked again
                                    // with the current field values.
                                    Log.d(TAG, "onFailure: ");
                                    Toast.makeText(mContext, R.string.password_dont_chang, Toast.LENGTH_SHORT).show();
                                    hideDialog();
                                    MessageDialog.showAlert(Forgotpw.this, new MessageDialog.DialogCallback() {
                                        @Override
                                        public void onRetry() {
                                            hideDialog();
                                            onSaveUserClicked();
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onTokenFailed() {
                            // The progress dialog is hidden before the retry alert, so the alert
                            // is not shown behind a blocking dialog.
                            hideDialog();
                            MessageDialog.showAlert(Forgotpw.this, new MessageDialog.DialogCallback() {
                                @Override
                                public void onRetry() {
                                    hideDialog();
                                    onSaveUserClicked();
                                }
                            });
                        }
                    });
                }
            } else {
                Toast.makeText(mContext, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showDialog(String msg) {
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setMessage(msg);
        mDialog.show();
    }

    private void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }

    /**
     * Same guard as in Authorization: with no focused view, getCurrentFocus is null, and the
     * exception is caught so the caller continues.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
