/*
 * Shows a loading screen and routes the user onward. Until a stored flag records acceptance it
 * starts the agreement screen for a result; after acceptance it fetches a token through
 * TokenUtility and opens MainActivity once one arrives, showing a retry dialog on a null token or
 * a failure.
 */
package ru.seldaza.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import ru.seldaza.R;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.authorization.UserAgreement;
import ru.seldaza.events.MessageDialog;

public class SplashActivity extends AppCompatActivity {
    private LinearLayout LoadingLayout;
    private AlertDialog mDialog;
    private SimpleCursorAdapter scAdapter;
    private static final String TAG = "SplashActivity";
    public static final int SPLASH_SCREEN_DURATION = 1000;
    public static final int AGREEMENT_CODE = 1;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 milliseconds.
     */
    public static final Long WEEK_IN_MILLIS = 604800000L;
    final String AGGREEMENT_ACCEPTANCE_FLAG = "aggreement_accepted";

    SharedPreferences sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ru.seldaza.R.layout.activity_splash);
        LoadingLayout = (LinearLayout) findViewById(ru.seldaza.R.id.auth_LoadingLayOut);

        // getPreferences gives a preferences file private to this activity class, so this flag is
        // read and written only through SplashActivity.
        sPref = getPreferences(MODE_PRIVATE);
        boolean isUserAgreed = sPref.getBoolean(AGGREEMENT_ACCEPTANCE_FLAG, false);

        if (isUserAgreed) {
            loadToken();
        } else {
            Intent intent = new Intent(this, UserAgreement.class);
            startActivityForResult(intent, AGREEMENT_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored; only the agreement screen's result writes the flag.
        if (requestCode == AGREEMENT_CODE) {
            SharedPreferences.Editor editor = sPref.edit();

            if (resultCode == RESULT_OK) {
                editor.putBoolean(AGGREEMENT_ACCEPTANCE_FLAG, true);
                loadToken();
            } else {
                Toast.makeText(this, R.string.agreement_error, Toast.LENGTH_SHORT).show();
                editor.putBoolean(AGGREEMENT_ACCEPTANCE_FLAG, false);
                finish();
            }
            // commit writes synchronously, and it still runs after finish() above because finish
            // only schedules the activity's end.
            editor.commit();
        }
    }

    MessageDialog.DialogCallback dialogCallback = new MessageDialog.DialogCallback() {
        @Override
        public void onRetry() {
            // Retrying re-runs the token fetch only; the agreement check is not repeated.
            loadToken();
        }
    };

    void loadToken() {
        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                // A splash that was left or is being rebuilt takes no step; a rebuilt one asks again.
                if (isFinishing() || isChangingConfigurations()) {
                    return;
                }
                // A null token counts as a failure and offers the same retry as onTokenFailed.
                if (token != null) {
                    loadMainActivityWithoutDelay();
                } else {
                    MessageDialog.showAlert(SplashActivity.this, dialogCallback);
                }
            }

            @Override
            public void onTokenFailed() {
                if (isFinishing() || isChangingConfigurations()) {
                    return;
                }
                MessageDialog.showAlert(SplashActivity.this, dialogCallback);
            }
        });
    }

    void loadMainActivityWithoutDelay() {
        // finish removes the splash from the back stack, so pressing back in MainActivity does not
        // return here.
        LoadingLayout.setVisibility(View.GONE);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
