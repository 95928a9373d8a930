/*
 * Drives the app's screens under Robolectric and checks what they show, start and store. main()
 * starts LabTestSupport.server() before MainActivity is built, and show() swaps fragments into its
 * fragment_container. pickDate() works a screen's date picker. assertQuery() reads the three query
 * keys that the result forms keep in the "AUTH" SharedPreferences. Robolectric gives each test a
 * fresh application, so preferences written in one test are not seen by another. Within a test,
 * every activity built shares them.
 */
package ru.seldaza.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.seldaza.LabTestSupport;
import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.authorization.Authorization;
import ru.seldaza.authorization.Forgotpw;
import ru.seldaza.authorization.Registration;
import ru.seldaza.authorization.Result;
import ru.seldaza.authorization.ResultList;
import ru.seldaza.cabinet.AddResult;
import ru.seldaza.cabinet.ListResult;
import ru.seldaza.cabinet.PreOrderList;
import ru.seldaza.cabinet.PreOrderServList;
import ru.seldaza.fragments.AuthorizationFragment;
import ru.seldaza.fragments.SalesFragment;
import ru.seldaza.otdel.Otdel_Act_Map;
import ru.seldaza.otdel.Otdel_Map;
import ru.seldaza.otdel.Otdel_Map_List;
import ru.seldaza.tab_descr.Act_Descript;
import ru.seldaza.tab_descr.Prepare;

/**
 * The drawer's sales and call items and the double back; the fast-result form;
 * the screens that nothing in the app starts, started directly (fragments hosted in
 * MainActivity's fragment_container, since ListResult casts its host to MainActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * The server is started before buildActivity so that anything the activity asks for during
     * setup() already has something to answer it.
     */
    private static MainActivity main() {
        LabTestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LabTestSupport.waitUntil(() -> true);
        return activity;
    }

    /**
     * findFragmentById gives null when nothing has been placed in the container yet, so callers
     * check the type with instanceof rather than calling methods on the result.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * commitNow runs the replace at once, so the new fragment's views can be found through the
     * activity as soon as this returns; the fragment previously in the container is removed.
     */
    private static void show(MainActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).commitNow();
        LabTestSupport.waitUntil(() -> true);
    }

    /**
     * The view under id must be an EditText; otherwise the cast throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * EditText extends TextView, so this also reads typed fields and date fields.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the date field, sets the picker to 7 March 1985 and presses OK. */
    private static void pickDate(Activity activity, int field) {
        // The wait requires both the DatePickerDialog type and isShowing, so a dialog left over
        // from earlier does not satisfy it.
        activity.findViewById(field).performClick();
        LabTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months start at zero (MARCH is 2), so this is 7 March 1985, which the field
        // then shows as 07.03.1985.
        picker.updateDate(1985, Calendar.MARCH, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field is read only after the dialog has closed, so the picked date has reached it.
        LabTestSupport.waitUntil(() -> !picker.isShowing());
        assertEquals("07.03.1985", text(activity, field));
    }

    /**
     * The three values are compared as one list so that a failure shows all of them; null means
     * the key was never written, since null is the default passed to getString.
     */
    private static void assertQuery(String order, String date, String lastName) {
        SharedPreferences auth = RuntimeEnvironment.getApplication().getSharedPreferences("AUTH", Context.MODE_PRIVATE);
        assertEquals(Arrays.asList(order, date, lastName), Arrays.asList(auth.getString("OrdNum", null),
                auth.getString("BDay", null), auth.getString("LName", null)));
    }

    /**
     * Sales is picked by drawer position, and its title, checked row and loaded URL are verified.
     * Row 6 must fire a dial intent instead of changing fragments. Back must then need two presses
     * within 2 s to leave.
     */
    @Test
    public void drawerOpensSalesDialsAndDoubleBackLeaves() throws InterruptedException {
        MainActivity activity = main();
        ListView drawer = activity.findViewById(R.id.nav_listview);
        // populateItems makes the ListView build its rows, so getChildAt returns a view and not
        // null.
        shadowOf(drawer).populateItems();
        drawer.performItemClick(drawer.getChildAt(MainActivity.FRAGMENT_SALES), MainActivity.FRAGMENT_SALES, MainActivity.FRAGMENT_SALES);
        // The test waits for both the type and the resumed state, so the title and WebView are
        // read only after the fragment is fully up.
        LabTestSupport.waitUntil(() -> shown(activity) instanceof SalesFragment && shown(activity).isResumed());
        assertEquals(activity.getString(R.string.fragment_title_discount), text(activity, R.id.toolbarTitle));
        assertEquals(MainActivity.FRAGMENT_SALES, drawer.getCheckedItemPosition());
        WebView page = shown(activity).getView().findViewById(R.id.sales_webview);
        assertEquals(SalesFragment.DISCOUNT_URL, shadowOf(page).getLastLoadedUrl());

        drawer.performItemClick(drawer.getChildAt(6), 6, 6);
        // getNextStartedActivity removes the intent it returns, so a later call sees only intents
        // started after this one.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+70000000000"), dial.getData());

        // A second press later than 2 s only warns again; one within 2 s leaves.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.text_double_tap), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app reads the wall clock, which Robolectric leaves running
        activity.onBackPressed();
        // The count is 2: the press after the 2.1 s sleep warned again instead of leaving.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // This press comes within 2 s of the previous one, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * An empty form is refused with a toast and nothing is stored. A single filled field is
     * accepted and the other two are stored as empty strings. A picked date is stored as
     * 1985-03-07, although the field shows 07.03.1985.
     */
    @Test
    public void fastResultChecksFieldsPicksDateAndKeepsQuery() {
        MainActivity activity = main();
        show(activity, new AuthorizationFragment());
        activity.findViewById(R.id.auth_result).performClick();
        // Robolectric records the started intent but does not launch it, so Result is built by
        // hand from that same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Result.class.getName(), intent.getComponent().getClassName());
        Result result = Robolectric.buildActivity(Result.class, intent).setup().get();

        result.findViewById(R.id.fastres_getRes).performClick();
        assertEquals("Не заполнено поле", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, result.findViewById(R.id.fastres_pBar).getVisibility());
        // All three keys are still absent, so a refused submit writes nothing.
        assertQuery(null, null, null);

        // One filled field is enough.
        type(result, R.id.fastres_name, "Иванов");
        result.findViewById(R.id.fastres_getRes).performClick();
        // The two empty fields are stored as "" and not left absent.
        assertQuery("", "", "Иванов");

        pickDate(result, R.id.fastres_date);
        type(result, R.id.fastres_order, "100101");
        result.findViewById(R.id.fastres_getRes).performClick();
        assertQuery("100101", "1985-03-07", "Иванов");
        // The progress bar is expected to be hidden again after a submit that succeeds.
        assertEquals(View.GONE, result.findViewById(R.id.fastres_pBar).getVisibility());
    }

    /**
     * Screens that are not reached from MainActivity are built straight away, and the test checks
     * that each one comes up. On Authorization, the test checks the restored login and what its
     * buttons start.
     */
    @Test
    public void screensNothingStartsOpen() {
        LabTestSupport.server();
        // commit writes the login synchronously before Authorization is built, so the screen can
        // read it during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("AUTH", Context.MODE_PRIVATE).edit()
                .putString("Login", "demo@lab.example").commit();
        Authorization auth = Robolectric.buildActivity(Authorization.class).setup().get();
        // The saved login is restored; no password is filled in.
        assertEquals(Arrays.asList("demo@lab.example", ""),
                Arrays.asList(text(auth, R.id.start_login), text(auth, R.id.start_pw)));
        auth.findViewById(R.id.auth_enter).performClick();
        // After the enter button is pressed, the stored login is expected to equal the login
        // field's text.
        assertEquals(text(auth, R.id.start_login), RuntimeEnvironment.getApplication()
                .getSharedPreferences("AUTH", Context.MODE_PRIVATE).getString("Login", null));
        // Buttons and expected screens are paired by index. Each click's intent is taken before
        // the next click, so the order of both arrays must match.
        int[] buttons = {R.id.auth_reg, R.id.auth_restorePW, R.id.auth_result};
        Class<?>[] screens = {Registration.class, Forgotpw.class, Result.class};
        for (int i = 0; i < buttons.length; i++) {
            auth.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        }

        ResultList resultList = Robolectric.buildActivity(ResultList.class).setup().get();
        assertTrue(resultList.findViewById(R.id.dscr_list) instanceof ListView);

        // The description is stored with HTML bold tags. The wait below expects the screen to show
        // the word without them.
        RuntimeEnvironment.getApplication().getSharedPreferences("ID", Context.MODE_PRIVATE).edit()
                .putString("description", "<b>Натощак</b>").commit();
        Act_Descript descript = Robolectric.buildActivity(Act_Descript.class).setup().get();
        LabTestSupport.waitUntil(() -> LabTestSupport.texts(descript).contains("Натощак"));
        descript.findViewById(R.id.dscr_back_arrow).performClick();
        assertTrue(descript.isFinishing());

        Otdel_Act_Map branches = Robolectric.buildActivity(Otdel_Act_Map.class).setup().get();
        // The top menu is expected to end up hidden. The tab labels and the two fragments are then
        // checked.
        LabTestSupport.waitUntil(() -> branches.findViewById(R.id.otd_topmenu_l).getVisibility() == View.GONE);
        assertTrue(LabTestSupport.texts(branches).containsAll(Arrays.asList("На карте", "Списком")));
        List<Fragment> pages = branches.getSupportFragmentManager().getFragments();
        // The map page is expected at index 0 and the list page at index 1 among the fragments the
        // manager holds.
        assertTrue(pages.get(0) instanceof Otdel_Map && pages.get(1) instanceof Otdel_Map_List);

        // MainActivity hosts these fragments because ListResult casts its host to it.
        MainActivity activity = main();
        show(activity, new ListResult());
        assertEquals(activity.getString(R.string.fragment_title_results), text(activity, R.id.toolbarTitle));
        show(activity, new PreOrderList());
        // With no orders stored, the empty-list text is expected.
        assertTrue(LabTestSupport.texts(activity).contains("Заказов нет"));
        show(activity, new PreOrderServList());
        assertTrue(activity.findViewById(R.id.orderlist_dialog_lv) instanceof ListView);
        show(activity, new Prepare());
        assertTrue(activity.findViewById(R.id.prepText) instanceof TextView);

        // AddResult: all three fields are needed before the query is kept.
        show(activity, new AddResult());
        type(activity, R.id.result_LName, "Петров");
        type(activity, R.id.result_nOrd, "100102");
        activity.findViewById(R.id.result_addBtn).performClick();
        // Two of three fields are not enough: a toast is shown and no key is written.
        assertEquals("Заполните все поля", ShadowToast.getTextOfLatestToast());
        assertQuery(null, null, null);
        pickDate(activity, R.id.result_bDate);
        activity.findViewById(R.id.result_addBtn).performClick();
        assertQuery("100102", "1985-03-07", "Петров");
    }
}
