/*
 * Registration screen where the user enters a login (e-mail or phone) and a password twice. On
 * tapping the register button the two passwords are compared, isLoginValid classifies the login,
 * and a RegistrationBodyModel with either email or phone set goes to registerUser. registerUser
 * fetches a token asynchronously, then posts the model with that token, and on an OK code opens
 * VerifyLogin with the login and password as extras. A modal progress dialog stays up through the
 * token and network calls, and each callback closes it through hideDialog. The activation-code
 * button opens VerifyLogin directly, with no extras.
 */
package ru.seldaza.authorization;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.VVEL;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.models.RegistrationBodyModel;
import ru.seldaza.models.RegistrationResponse;

public class Registration extends Activity {

	private TextView Warning;
	private EditText RegLogin, RegPw1, RegPw2;
	private String TAG = "GetAuthSignUp";
	private Button ActivationCode, reg;
	/**
	 * Written only as a side effect of isLoginValid. The switch below reads it only after that
	 * call returned true, and a true result always sets it in the same call.
	 */
	private static String PhoneOrMail;
	private SharedPreferences RegPref;
	private SharedPreferences.Editor RegPrefEdit;
	private Button result;
	private ProgressDialog mDialog;
	boolean checkLog;
	private RegistrationBodyModel mModel;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_reg);
		mContext = this;
		Warning = (TextView) findViewById(R.id.reg_Warning);
		RegLogin = (EditText) findViewById(R.id.reg_login);
		RegPw1 = (EditText) findViewById(R.id.reg_pw);
		RegPw2 = (EditText) findViewById(R.id.reg_pw_conf);
		ActivationCode = (Button) findViewById(R.id.reg_Code);
		reg = (Button) findViewById(R.id.Reg);

		RegPref = mContext.getSharedPreferences("REG", MODE_PRIVATE);
		RegPrefEdit = RegPref.edit();

		ActivationCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, VerifyLogin.class);
				startActivity(intent);

			}

		});

		reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// getCurrentFocus returns null when no view holds focus; the resulting
					// NullPointerException is caught so the password check below still runs.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Both password fields must match exactly before any model is built; a mismatch
				// only shows a toast and nothing is sent.
				if (!RegPw1.getText().toString().equals(RegPw2.getText().toString())) {
					Toast.makeText(Registration.this, R.string.password_error, Toast.LENGTH_SHORT).show();
				} else {
					mModel = new RegistrationBodyModel();
					mModel.password = RegPw1.getText().toString();
					// isLoginValid both validates and sets PhoneOrMail, so the switch puts the
					// login into exactly one of email or phone and leaves the other model field
					// untouched.
					checkLog = isLoginValid(RegLogin.getText().toString());
					if (checkLog) {

						switch (PhoneOrMail) {
						case "Email":
							mModel.email = RegLogin.getText().toString();
							break;
						case "Phone":
							mModel.phone = RegLogin.getText().toString();
							break;
						default:
							break;
						}

						registerUser(mModel);
					} else {
						VVEL.tMaker(mContext, "Неверно введен логин\nвведите e-mail или номер телефона");
					}
				}
			}
		});

	}

	/**
	 * The progress dialog is shown before the token request. Every callback hides it, and a token
	 * failure offers a retry that calls this method again with the same model.
	 */
	private void registerUser(final RegistrationBodyModel mModel) {
		showDialog(getString(R.string.please_wait));

		TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
			@Override
			public void onTokenReceived(String token) {
				// The token from the callback is sent along with the model; enqueue runs the
				// request asynchronously and one of the two callbacks below follows later.
				ApiFacade.instance().api.register(token, mModel).enqueue(new Callback<RegistrationResponse>() {
					@Override
					public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
						hideDialog();
						// Only a code equal to ApiConstants.CODE_OK counts as success; any other
						// code, server errors included, gets the generic check-your-data toast.
						if (response.code() == ApiConstants.CODE_OK) {
							Toast.makeText(mContext, "Регистрация прошла успешно", Toast.LENGTH_SHORT).show();
							Intent mIntent = new Intent(Registration.this, VerifyLogin.class);
							// Login and password are read from the input fields when the response
							// arrives, not from mModel.
							mIntent.putExtra("pwd_extra", RegPw1.getText().toString());
							mIntent.putExtra("login_extra", RegLogin.getText().toString());
							startActivity(mIntent);
						} else {
							Toast.makeText(mContext, "Пожалуйста, проверьте введённые данные", Toast.LENGTH_SHORT)
									.show();
						}

					}

					@Override
					public void onFailure(Call<RegistrationResponse> call, Throwable t) {
						hideDialog();
						Toast.makeText(mContext, "Регистрация прошла не успешно", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onTokenFailed() {
				hideDialog();
				MessageDialog.showAlert(Registration.this, new MessageDialog.DialogCallback() {
					@Override
					public void onRetry() {
						registerUser(mModel);
					}
				});
			}
		});

	}

	/**
	 * Reports whether the login is usable, from four independent checks: two for e-mail (the
	 * platform pattern and the local expression) and two for phone (the platform pattern and 10 to
	 * 11 plain digits). Each matching check sets PhoneOrMail, and the phone checks run last, so a
	 * string accepted by both kinds ends as Phone. For example, ten digits in a row fail both
	 * e-mail checks because there is no @, pass the digit pattern, and give true with Phone.
	 */
	public static boolean isLoginValid(String EmailOrNumber) {
		boolean isValid = false;

		// Local part is allowed characters with single dots between them; the domain is either
		// four dotted groups of 1 to 3 digits with an optional port, or labels each ending in a
		// dot followed by a 2 to 6 letter top level.
		String expression = "^[a-zA-Z0-9_'+*/^&=?~{}\\-](\\.?[a-zA-Z0-9_'+*/^&=?~{}\\-])*\\@((\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}(\\:\\d{1,3})?)|(((([a-zA-Z0-9][a-zA-Z0-9\\-]+[a-zA-Z0-9])|([a-zA-Z0-9]{1,2}))[\\.]{1})+([a-zA-Z]{2,6})))$";
		String phone = "[0-9]{10,11}";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(EmailOrNumber);
		if (Patterns.EMAIL_ADDRESS.matcher(EmailOrNumber).matches()) {
			PhoneOrMail = "Email";
			isValid = true;
		}
		if (matcher.matches()) {
			PhoneOrMail = "Email";
			isValid = true;
		}
		pattern = Pattern.compile(phone, Pattern.CASE_INSENSITIVE);
		matcher = pattern.matcher(EmailOrNumber);
		if (Patterns.PHONE.matcher(EmailOrNumber).matches()) {
			PhoneOrMail = "Phone";
			isValid = true;
		}
		if (matcher.matches()) {
			PhoneOrMail = "Phone";
			isValid = true;
		}

		return isValid;

	}

	/**
	 * Accepts 5 to 14 characters with no whitespace that satisfy both letter lookaheads under
	 * case-insensitive matching.
	 */
	public static boolean isPasswordValid(String pw) {
		boolean isValid = false;

		String expression = "^(?=.*[a-z])(?=.*[A-Z])(?!.*\\s).{5,14}$";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(pw);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	private void showDialog(String msg) {
		// Each call replaces the reference, so hideDialog only dismisses the most recent dialog;
		// setCancelable(false) keeps the back button from closing it while a request is pending.
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setMessage(msg);
		mDialog.show();
	}

	private void hideDialog() {
		// Dismissing is skipped while the activity is finishing, when its window may already be
		// gone.
		if (!isFinishing()) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}
}
