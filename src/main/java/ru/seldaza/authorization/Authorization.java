/*
 * Login screen. It pre-fills the login field from the "AUTH" SharedPreferences and sends each
 * button tap to onClick. On Enter, it saves the typed login and password to "AUTH" and wipes the
 * "data3" preferences when the login differs from the last one used. It then hides the warning and
 * shows the progress bar. The registration, password-recovery and result buttons each open their
 * own activity. onResume clears the "CheckMenu" preferences and hides the progress bar and warning
 * each time the screen returns to the foreground.
 */
package ru.seldaza.authorization;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.seldaza.R;
import ru.seldaza.VVEL;

public class Authorization extends AppCompatActivity implements View.OnClickListener{

    private Button enter, Reg, rest_pw, result, s_net;
    private Context mContext;
    private TextView wrng;
    private ProgressBar PBar, copyDBPbar;
    private ProgressDialog mDialog;
    private String methodInit = "getAuth";
    private static final String TAG = "Authorization";
    private RelativeLayout MainLayout, LoadingLayout;
    private EditText login, password;
    private String className = "ru.seldaza.soap.ParsGetAuth";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_start);

        mContext = this;
        enter = (Button) findViewById(R.id.auth_enter);
        PBar = (ProgressBar) findViewById(R.id.auth_pBar);

        MainLayout = (RelativeLayout) findViewById(R.id.auth_mainLayOut);
        LoadingLayout = (RelativeLayout) findViewById(R.id.auth_LoadingLayOut);

        enter.setOnClickListener(this);

        Reg = (Button) findViewById(R.id.auth_reg);
        Reg.setOnClickListener(this);

        rest_pw = (Button) findViewById(R.id.auth_restorePW);
        rest_pw.setOnClickListener(this);

        result = (Button) findViewById(R.id.auth_result);
        result.setOnClickListener(this);

        s_net = (Button) findViewById(R.id.auth_social);
        s_net.setOnClickListener(this);

        // The "Login" saved by the Enter branch of onClick is shown again on the next launch; the
        // password field is left empty.
        SharedPreferences auth = mContext.getSharedPreferences("AUTH", Context.MODE_PRIVATE);

        login = (EditText)findViewById(R.id.start_login);
        login.setText(auth.getString("Login", ""));

        password = (EditText)findViewById(R.id.start_pw);
        wrng = (TextView) findViewById(R.id.auth_Warning);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences CheckMenu = getSharedPreferences("CheckMenu", Context.MODE_PRIVATE);
        // Runs on every return to this screen, so "CheckMenu" holds nothing while the login screen
        // is in the foreground.
        CheckMenu.edit().clear().apply();

        PBar.setVisibility(View.GONE);
        wrng.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Field text is read before the switch, so the values saved on Enter match what was on
        // screen at the tap.
        String loginText = login.getText().toString();
        String passwordText = password.getText().toString();

        try {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the resulting
            // NullPointerException is caught, so the click is still handled.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            switch (v.getId()) {
                case R.id.auth_enter:
                    // Stops further taps on Enter from repeating the save.
                    enter.setClickable(false);
                    SharedPreferences auth = mContext.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = auth.edit();
                    editor.putString("Login", loginText);
                    editor.putString("Password", passwordText);
                    editor.apply();
                    SharedPreferences settings = mContext.getSharedPreferences("data3", Context.MODE_PRIVATE);

                    try {
                        // On first use, "LastLogin" is empty, so any non-empty login takes the
                        // else branch and clears "data3". For example, with LastLogin "anna" and
                        // the typed login "boris", "data3" is cleared and LastLogin becomes
                        // "boris".
                        if (auth.getString("LastLogin", "").equals(loginText)) {
                            VVEL.m(TAG, settings.getString("Login", "") + " = " + loginText);
                        } else {
                            // a different user: drop the cached data of the previous one
                            settings.edit().clear().apply();
                            // Reuses the same "AUTH" editor after its earlier apply; the new apply
                            // writes LastLogin as well.
                            editor.putString("LastLogin", loginText);
                            editor.apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    wrng.setVisibility(View.GONE);
                    PBar.setVisibility(View.VISIBLE);

                    break;

                case R.id.auth_reg:
                    Intent reg = new Intent(mContext, Registration.class);
                    startActivity(reg);
                    break;

                case R.id.auth_restorePW:
                    Intent rest = new Intent(mContext, Forgotpw.class);
                    startActivity(rest);
                    break;

                case R.id.auth_result:
                    Intent result = new Intent(mContext, Result.class);
                    startActivity(result);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception from the switch is only logged, so a failed startActivity leaves the
            // user on this screen.
            Log.d("Authorization BUTTON PRESS e:",e.toString());
        }
    }

    /**
     * Creates a non-cancelable, untitled progress dialog; each call replaces the previous
     * reference in mDialog.
     */
    private void showDialog(String msg){
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setMessage(msg);
        mDialog.show();
    }

    private void hideDialog(){
        // Dismisses only a showing dialog, so a call made before showDialog or after a dismissal
        // does nothing.
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }

}
