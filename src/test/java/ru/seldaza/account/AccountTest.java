/*
 * Each test builds activities with Robolectric, types into fields by id and taps buttons. It then
 * drives the main looper through LabTestSupport.waitUntil until a fragment, toast, dialog or
 * started activity shows the app has handled the server's answer. Accounts are created fresh on
 * the stub server, and the codes it records are read back to finish verification and recovery.
 * Several tests point the API at a closed port through the URL property to make requests fail, and
 * restore the server's address in finally so later tests reach it. Some destroy the activity while
 * a request is in flight, then let late callbacks run.
 */
package ru.seldaza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import io.realm.Realm;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.seldaza.LabTestSupport;
import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.authorization.Forgotpw;
import ru.seldaza.authorization.Registration;
import ru.seldaza.authorization.Result;
import ru.seldaza.authorization.VerifyLogin;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.fragments.AccountFragment;
import ru.seldaza.fragments.AddDiscountCardFragment;
import ru.seldaza.fragments.AuthorizationFragment;
import ru.seldaza.fragments.Otdel_Act_map;
import ru.seldaza.fragments.PatientFragment;
import ru.seldaza.models.AddOrderModel;
import ru.seldaza.models.AddOrderServiceModel;
import ru.seldaza.models.ProfileResponse;
import ru.seldaza.models.Service;

/**
 * Sign in, registration, verification, password recovery and the account
 * screen, run by taps and typing against the stub lab server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The fragment now in MainActivity's container, used to tell which screen a step led to.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Replaces the field's whole text in one step; the id must name an EditText in the activity's
     * current layout.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view and lets the main looper run, so the next tap is not taken for a double tap. */
    private static void tap(View view) {
        view.performClick();
        LabTestSupport.waitUntil(() -> true);
    }

    /**
     * Checks only the latest toast's text, so an earlier toast with the same text satisfies it at
     * once.
     */
    private static void waitForToast(String text) {
        LabTestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Takes the next started intent off Robolectric's queue, so a second call sees the one after
     * it. Null means nothing was started.
     */
    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Gets a user token straight from the API, bypassing the screens and the stored token. A
     * refused login gives a null body, and reading access_token from it then throws.
     */
    private static String userToken(String login, String password) throws Exception {
        return ApiFacade.instance().api.login(ApiConstants.getLoginBody(login, password)).execute().body().access_token;
    }

    @Test
    public void signInOpensTheScreenTheDrawerAskedFor() {
        LabTestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.nav_listview);
        // Picking the patients entry while signed out must lead to the sign-in screen first, and
        // after sign-in to the patients screen the drawer asked for.
        drawer.performItemClick(null, MainActivity.FRAGMENT_PATIENT, 0);
        LabTestSupport.waitUntil(() -> shown(activity) instanceof AuthorizationFragment);
        int[] buttons = {R.id.auth_reg, R.id.auth_restorePW, R.id.auth_result, R.id.auth_verify};
        Class<?>[] screens = {Registration.class, Forgotpw.class, Result.class, VerifyLogin.class};
        // Each button must start its matching activity. startedClass consumes each intent, so
        // every check sees only its own.
        for (int i = 0; i < buttons.length; i++) {
            tap(activity.findViewById(buttons[i]));
            assertEquals(screens[i].getName(), startedClass(activity));
        }

        type(activity, R.id.start_login, "demo@lab.example");
        type(activity, R.id.start_pw, "wrong1");
        tap(activity.findViewById(R.id.auth_enter));
        // A wrong password must leave the user signed out, with the server's error toast shown.
        waitForToast("Неправильный логин или пароль.");
        assertFalse(activity.isUserLogged());

        type(activity, R.id.start_pw, "demo123");
        tap(activity.findViewById(R.id.auth_enter));
        LabTestSupport.waitUntil(() -> shown(activity) instanceof PatientFragment);
        // The drawer header then shows the signed-in login after the current-user prefix.
        assertEquals(activity.getString(R.string.current_user) + "demo@lab.example",
                ((TextView) activity.findViewById(R.id.user_login)).getText().toString());
    }

    @Test
    public void signInFailingAfterTheScreenHasGone() {
        LabTestSupport.server();
        // firstScreen waits for the map and list requests, so none of them goes to the closed port
        // set next.
        ActivityController<MainActivity> controller = LabTestSupport.firstScreen();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.user_login).performClick();
        LabTestSupport.waitUntil(() -> shown(activity) instanceof AuthorizationFragment);
        type(activity, R.id.start_login, "demo@lab.example");
        type(activity, R.id.start_pw, "demo123");
        // Port 1 on the local host refuses connections, so the sign-in request fails.
        System.setProperty(ApiFacade.API_URL_PROPERTY, "http://127.0.0.1:1");
        try {
            activity.findViewById(R.id.auth_enter).performClick();
            // The activity is destroyed before the failure arrives. settle then runs the looper so
            // the failure reaches a gone screen, and the test passes only if nothing throws.
            controller.pause().stop().destroy();
            settle();
        } finally {
            System.setProperty(ApiFacade.API_URL_PROPERTY, LabTestSupport.server().url());
        }
    }

    @Test
    public void registrationChecksTheFormAndOpensVerification() {
        LabTestSupport.server();
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        String email = "reg" + System.nanoTime() + "@test.example";
        type(registration, R.id.reg_login, email);
        type(registration, R.id.reg_pw, "secret1");
        // Mismatched passwords must be refused with a toast, read right after the tap.
        type(registration, R.id.reg_pw_conf, "secret2");
        tap(registration.findViewById(R.id.Reg));
        assertEquals(registration.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());

        type(registration, R.id.reg_pw_conf, "secret1");
        // A login that is neither an e-mail nor a phone is refused with its own toast, and nothing
        // is started.
        type(registration, R.id.reg_login, "ivan");
        tap(registration.findViewById(R.id.Reg));
        assertEquals("Неверно введен логин\nвведите e-mail или номер телефона", ShadowToast.getTextOfLatestToast());
        assertNull(startedClass(registration));

        // No token to be had: the retry alert comes and its retry leaves no progress dialog behind;
        // once a token can be had, the retry registers.
        LabTestSupport.signIn(LabTestSupport.newAccount(), "wrong");
        type(registration, R.id.reg_login, email);
        tap(registration.findViewById(R.id.Reg));
        // The loop runs two rounds. In round 0 the stored wrong password yields no token, the
        // alert appears, and retry fails again. In round 1 a fresh alert appears, a working login
        // is stored, and retry registers. Each round checks that no progress dialog is left
        // showing behind the alert.
        for (int i = 0; i < 2; i++) {
            LabTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
            }
            if (i == 1) {
                LabTestSupport.signIn(LabTestSupport.newAccount(), LabTestSupport.PASSWORD);
            }
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        LabTestSupport.waitUntil(() -> shadowOf(registration).peekNextStartedActivity() != null);
        Intent verify = shadowOf(registration).getNextStartedActivity();
        assertEquals(VerifyLogin.class.getName(), verify.getComponent().getClassName());
        // The typed login and password must travel to verification as extras.
        assertEquals(email, verify.getStringExtra("login_extra"));
        assertEquals("secret1", verify.getStringExtra("pwd_extra"));
    }

    @Test
    public void loginRuleTakesEmailsAndPhonesOnly() {
        // Accepted: a plain e-mail, an e-mail with an apostrophe, and a digits-only phone.
        // Refused: an e-mail whose host has no dot-separated suffix.
        assertTrue(Registration.isLoginValid("user@test.example"));
        assertTrue(Registration.isLoginValid("o'neil@mail.ru"));
        assertTrue(Registration.isLoginValid("79001234567"));
        assertFalse(Registration.isLoginValid("ivan@host"));
    }

    @Test
    public void tokenIsReusedWhileViableThenRenewedFromTheStoredLogin() throws Exception {
        LabTestSupport.server();
        String[] got = new String[1];
        TokenUtility.TokenCallback callback = new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                got[0] = token;
            }

            @Override
            public void onTokenFailed() {
                got[0] = "failed";
            }
        };
        // With nothing stored, the first call fetches a client token over the network. The second
        // call, made while that token is viable, must answer synchronously from storage, which is
        // why no wait precedes its assert.
        TokenUtility.getTokenAsync(callback);
        LabTestSupport.waitUntil(() -> got[0] != null);
        String client = got[0];
        got[0] = null;
        TokenUtility.getTokenAsync(callback);
        assertEquals(client, got[0]);

        // Expiring within the minute is no longer viable; the stored login gets a user token.
        Hawk.put("time_key", System.currentTimeMillis() + 30000.0);
        LabTestSupport.signIn(LabTestSupport.newAccount(), LabTestSupport.PASSWORD);
        got[0] = null;
        TokenUtility.getTokenAsync(callback);
        LabTestSupport.waitUntil(() -> got[0] != null);
        assertFalse(client.equals(got[0]));
        // The profile answers CODE_OK for the renewed token, showing the token belongs to the
        // stored account.
        assertEquals(ApiConstants.CODE_OK, ApiFacade.instance().api.getProfile(got[0]).execute().code());
        assertTrue(TokenUtility.isTokenViable());
    }

    @Test
    public void phoneRegistrationIsConfirmedBySmsPin() {
        LabTestSupport.server();
        // Builds an 11-digit phone: 7 followed by the nanosecond clock modulo 10^10, padded to ten
        // digits. For example, nanoTime 123456789012345 gives 6789012345 and the phone
        // 76789012345, so runs rarely collide.
        String phone = "7" + String.format("%010d", System.nanoTime() % 10000000000L);
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        type(registration, R.id.reg_login, phone);
        type(registration, R.id.reg_pw, "secret1");
        type(registration, R.id.reg_pw_conf, "secret1");
        tap(registration.findViewById(R.id.Reg));
        LabTestSupport.waitUntil(() -> shadowOf(registration).peekNextStartedActivity() != null);

        VerifyLogin verify = Robolectric.buildActivity(VerifyLogin.class,
                shadowOf(registration).getNextStartedActivity()).setup().get();
        waitForToast("Вам выслана СМС с кодом активации");
        // The stub server keeps the last code sent to each login; the test types it in as a user
        // would from the SMS.
        type(verify, R.id.verif_msg, LabTestSupport.server().lastCode(phone));
        verify.findViewById(R.id.verif_code_button).performClick();
        LabTestSupport.waitUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), startedClass(verify));
    }

    @Test
    public void emailVerificationChecksFieldsAndCode() {
        LabTestSupport.server();
        String email = LabTestSupport.newAccount();
        VerifyLogin verify = Robolectric.buildActivity(VerifyLogin.class).setup().get();
        // A login without a dot-separated host and a four-letter password must both be flagged on
        // their fields, and no code is requested.
        type(verify, R.id.email, "a@b");
        type(verify, R.id.pwd, "1234");
        tap(verify.findViewById(R.id.verif_code_verify));
        assertEquals("Неправильный логин", ((TextInputLayout) verify.findViewById(R.id.email_holder)).getError());
        assertEquals("Слишком короткий пароль", ((TextInputLayout) verify.findViewById(R.id.pwd_holder)).getError());
        assertNull(LabTestSupport.server().lastCode(email));

        type(verify, R.id.email, email);
        type(verify, R.id.pwd, LabTestSupport.PASSWORD);
        tap(verify.findViewById(R.id.verif_code_verify));
        LabTestSupport.waitUntil(() -> LabTestSupport.server().lastCode(email) != null);
        waitForToast("Вам выслано письмо с кодом активации");

        // Picks a six-digit code that surely differs from the one sent: 111111 if 000000 was sent,
        // else 000000. The activation is therefore refused.
        type(verify, R.id.verif_msg, "000000".equals(LabTestSupport.server().lastCode(email)) ? "111111" : "000000");
        verify.findViewById(R.id.verif_code_button).performClick();
        waitForToast("Не удалось активировать аккаунт. Проверьте введенные данные");
        assertNull(shadowOf(verify).peekNextStartedActivity());

        type(verify, R.id.verif_msg, LabTestSupport.server().lastCode(email));
        verify.findViewById(R.id.verif_code_button).performClick();
        LabTestSupport.waitUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), startedClass(verify));
    }

    @Test
    public void passwordRecoveryChangesThePassword() throws Exception {
        LabTestSupport.server();
        String email = LabTestSupport.newAccount();
        Forgotpw forgot = Robolectric.buildActivity(Forgotpw.class).setup().get();
        // Saving before any code was requested must be refused with a toast.
        type(forgot, R.id.code, "123456");
        type(forgot, R.id.password, "newpass1");
        tap(forgot.findViewById(R.id.save));
        assertEquals(forgot.getString(R.string.get_code_first), ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.forg_login, "nobody" + System.nanoTime() + "@test.example");
        // An unknown login must give the can't-find-user toast.
        tap(forgot.findViewById(R.id.Subm));
        waitForToast(forgot.getString(R.string.cant_find_user));

        type(forgot, R.id.forg_login, email);
        tap(forgot.findViewById(R.id.Subm));
        // Waits until the dialog shown for the code request is no longer showing, which marks the
        // answer as handled.
        LabTestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        type(forgot, R.id.code, LabTestSupport.server().lastCode(email));
        type(forgot, R.id.password, "short");
        tap(forgot.findViewById(R.id.save));
        // A short new password is flagged on its field instead of being sent.
        assertEquals(forgot.getString(R.string.password_length_error),
                ((TextInputLayout) forgot.findViewById(R.id.password_holder)).getError());

        type(forgot, R.id.password, "newpass1");
        tap(forgot.findViewById(R.id.save));
        waitForToast(forgot.getString(R.string.password_changed));
        assertTrue(forgot.isFinishing());
        // Logging in with the new password through the API proves the change reached the server.
        assertTrue(userToken(email, "newpass1") != null);
    }

    /** Gives the account a patient and an order for one service; returns the order's number. */
    private static String newOrder(String token) throws Exception {
        // Builds the patient's form fields with the ApiConstants helper, leaving one name part
        // empty.
        HashMap<String, String> patient = ApiConstants.patientMap("Пётр", "", "Петров", "01.02.1990", "m");
        AddOrderModel order = new AddOrderModel();
        order.patient_id = ApiFacade.instance().api.addPatient(patient, token, "application/json").execute().body().id;
        // Branch 1 and service 1 must exist on the stub server for the order to be accepted.
        order.branch_id = 1;
        AddOrderServiceModel line = new AddOrderServiceModel();
        line.quantity = 1;
        line.service_id = 1;
        order.services.add(line);
        return ApiFacade.instance().api.addOrder(token, order).execute().body().order_number;
    }

    @Test
    public void accountScreenSavesBoxesAddsCardAndLogsOut() throws Exception {
        LabTestSupport.server();
        String email = LabTestSupport.newAccount();
        String token = userToken(email, LabTestSupport.PASSWORD);
        String orderNumber = newOrder(token);

        LabTestSupport.signIn(email, LabTestSupport.PASSWORD);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.user_login).performClick();
        LabTestSupport.waitUntil(() -> shown(activity) instanceof AccountFragment
                && LabTestSupport.texts(activity).contains(email));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_card).getVisibility());

        View content = activity.findViewById(R.id.main_holder);
        // Waiting for main_holder to be visible again lets each save finish before the next tap.
        tap(activity.findViewById(R.id.email_checkbox));
        LabTestSupport.waitUntil(() -> content.getVisibility() == View.VISIBLE);
        tap(activity.findViewById(R.id.sms_checkbox));
        LabTestSupport.waitUntil(() -> content.getVisibility() == View.VISIBLE);
        ProfileResponse saved = ApiFacade.instance().api.getProfile(token).execute().body();
        // Both flags are read back from the server, not from the screen.
        assertTrue(saved.send_result && saved.sms_notification);

        tap(activity.findViewById(R.id.add_card));
        LabTestSupport.waitUntil(() -> shown(activity) instanceof AddDiscountCardFragment);
        type(activity, R.id.card_number, "2000000000042");
        tap(activity.findViewById(R.id.add_card));
        // A card number with no order number must keep the card screen open.
        assertTrue(shown(activity) instanceof AddDiscountCardFragment);
        type(activity, R.id.order_number, orderNumber);
        tap(activity.findViewById(R.id.add_card));
        LabTestSupport.waitUntil(() -> shown(activity) instanceof AccountFragment
                && LabTestSupport.texts(activity).contains("2000000000042"));
        // The card number is checked both on the account screen and in the server's profile.
        ProfileResponse profile = ApiFacade.instance().api.getProfile(token).execute().body();
        assertEquals("2000000000042", profile.discount_data.number);
        // The e-mail box still being checked shows the card step kept the earlier flag.
        assertTrue(((CheckBox) activity.findViewById(R.id.email_checkbox)).isChecked());

        // A service is stored in Realm so the test can show that logout clears it.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealm(new Service()));
        tap(activity.findViewById(R.id.logout));
        LabTestSupport.waitUntil(() -> shown(activity) instanceof Otdel_Act_map);
        // Logout must drop the stored login, empty the stored services and show the not-signed-in
        // header.
        assertFalse(Hawk.contains("user_prefs_login"));
        assertTrue(Realm.getDefaultInstance().where(Service.class).findAll().isEmpty());
        assertEquals(activity.getString(R.string.current_user) + "Не авторизированы",
                ((TextView) activity.findViewById(R.id.user_login)).getText().toString());
    }

    @Test
    public void accountScreenStaysForRetryWhenTheProfileFails() throws Exception {
        LabTestSupport.server();
        String email = LabTestSupport.newAccount();
        LabTestSupport.signIn(email, LabTestSupport.PASSWORD);
        TokenUtility.setToken(userToken(email, LabTestSupport.PASSWORD));
        ActivityController<MainActivity> controller = LabTestSupport.firstScreen();
        MainActivity activity = controller.get();
        // The closed port makes the profile request fail, which brings up the retry alert.
        System.setProperty(ApiFacade.API_URL_PROPERTY, "http://127.0.0.1:1");
        try {
            activity.findViewById(R.id.user_login).performClick();
            LabTestSupport.waitUntil(AccountTest::retryShown);
        } finally {
            System.setProperty(ApiFacade.API_URL_PROPERTY, LabTestSupport.server().url());
        }
        // The account screen stays behind the alert. Retrying once the address is restored loads
        // the profile and closes the dialog.
        assertTrue(shown(activity) instanceof AccountFragment);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LabTestSupport.waitUntil(() -> LabTestSupport.texts(activity).contains(email));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The token is refused after the screen has gone with its activity.
        LabTestSupport.signIn(email, "wrong");
        // A zero expiry makes the stored token unviable, so opening the account screen must renew
        // it with the wrong password.
        Hawk.put("time_key", 0d);
        activity.findViewById(R.id.user_login).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The activity is destroyed right after the fragment is committed, so the refusal lands
        // after the screen has gone.
        controller.pause().stop().destroy();
        settle();
    }

    private static void settle() {
        // Runs the looper for half a second with no condition so late callbacks arrive; any
        // exception they throw fails the test.
        long settled = System.currentTimeMillis() + 500;
        LabTestSupport.waitUntil(() -> System.currentTimeMillis() > settled);
    }

    private static boolean retryShown() {
        // Only a showing AlertDialog counts; a progress dialog or a dismissed alert does not.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    private static void openAddCard(MainActivity activity, String card, String order) {
        // Opens the card screen directly with a back-stack entry, without going through the
        // account screen first.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new AddDiscountCardFragment()).addToBackStack(null).commit();
        LabTestSupport.waitUntil(() -> shown(activity) instanceof AddDiscountCardFragment);
        type(activity, R.id.card_number, card);
        type(activity, R.id.order_number, order);
    }

    @Test
    public void cardRefusedOrUnsentKeepsItsScreenForRetry() throws Exception {
        LabTestSupport.server();
        String email = LabTestSupport.newAccount();
        String token = userToken(email, LabTestSupport.PASSWORD);
        String orderNumber = newOrder(token);
        LabTestSupport.signIn(email, LabTestSupport.PASSWORD);
        ActivityController<MainActivity> controller = LabTestSupport.firstScreen();
        MainActivity activity = controller.get();
        // Order number "1" must not match, so the card is refused, the retry alert shows and the
        // card screen stays.
        openAddCard(activity, "2000000000011", "1");
        tap(activity.findViewById(R.id.add_card));
        LabTestSupport.waitUntil(AccountTest::retryShown);
        assertTrue(shown(activity) instanceof AddDiscountCardFragment);

        ShadowDialog.getLatestDialog().dismiss();
        type(activity, R.id.order_number, orderNumber);
        // With the right order number but the server unreachable, the send fails and the alert
        // offers retry.
        System.setProperty(ApiFacade.API_URL_PROPERTY, "http://127.0.0.1:1");
        try {
            tap(activity.findViewById(R.id.add_card));
            LabTestSupport.waitUntil(AccountTest::retryShown);
        } finally {
            System.setProperty(ApiFacade.API_URL_PROPERTY, LabTestSupport.server().url());
        }
        assertTrue(shown(activity) instanceof AddDiscountCardFragment);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the address is restored, the retry binds the card and leaves the card screen.
        LabTestSupport.waitUntil(() -> !(shown(activity) instanceof AddDiscountCardFragment));
        // The server's profile holds the card, confirming the retried request succeeded.
        assertEquals("2000000000011", ApiFacade.instance().api.getProfile(token).execute().body().discount_data.number);

        // The answer comes after the screen has gone with its activity.
        openAddCard(activity, "2000000000011", orderNumber);
        activity.findViewById(R.id.add_card).performClick();
        // The activity is destroyed right after the tap, so the answer arrives for a card screen
        // that has gone.
        controller.pause().stop().destroy();
        settle();
    }
}
