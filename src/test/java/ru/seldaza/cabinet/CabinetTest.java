/*
 * Robolectric tests that start MainActivity against the stub lab server and drive the basket,
 * patient, order and result screens by taps, then check both what is shown and what the server
 * stored. Each test first seeds data outside the UI through mApi, using the same api calls the app
 * makes. It then signs in with LabTestSupport and builds the activity. The click, tap, tapDrawer
 * and clickText helpers each end with a settling waitUntil, so the next check sees the result of
 * the gesture. Several tests put a bad token with a future time_key into Hawk to get a refused
 * answer, then zero time_key, after which the same steps are expected to succeed.
 */
package ru.seldaza.cabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.seldaza.LabTestSupport.texts;
import static ru.seldaza.LabTestSupport.waitUntil;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.orhanobut.hawk.Hawk;

import io.realm.Realm;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.seldaza.LabTestSupport;
import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.api.api;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.fragments.AboutOrderFragment;
import ru.seldaza.fragments.AboutResultFragment;
import ru.seldaza.fragments.OrdersFragment;
import ru.seldaza.fragments.PatientFragment;
import ru.seldaza.fragments.ResultFragment;
import ru.seldaza.models.AddOrderModel;
import ru.seldaza.models.AddOrderServiceModel;
import ru.seldaza.models.GetFullOrderResponse;
import ru.seldaza.models.Order;
import ru.seldaza.models.Service;

/**
 * The basket order, patients, orders and results, run from MainActivity by taps
 * against the stub lab server. A tall screen keeps every row of the short lists laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CabinetTest {

    /**
     * Used to seed accounts, patients and orders, and to read back from the server what the
     * screens sent.
     */
    private final api mApi = ApiFacade.instance().api;

    /**
     * Signing in has to come before setup so that the activity starts with the stored account.
     */
    private static MainActivity signedIn(String login, String password) {
        LabTestSupport.signIn(login, password);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A user token for the account, got the way the app's own calls get one. */
    private String token(String login) throws Exception {
        // The access_token is passed as-is as the token argument of every later api call in these
        // tests.
        return mApi.login(ApiConstants.getLoginBody(login, LabTestSupport.PASSWORD)).execute().body().access_token;
    }

    /**
     * Returns the server's id for the new patient. The fixed name and birth date are the texts
     * that the basket and order screens are later expected to show.
     */
    private int addPatient(String token) throws Exception {
        return mApi.addPatient(ApiConstants.patientMap("Олег", "Ильич", "Сидоров", "02.01.1970", "m"),
                token, ApiConstants.Content_Type).execute().body().id;
    }

    /**
     * Keeps the server's order of services, so comparisons against lists such as [8, 9] are
     * order-sensitive; one test sorts the services before comparing.
     */
    private static List<Integer> serviceIds(GetFullOrderResponse order) {
        List<Integer> ids = new ArrayList<>();
        for (Service service : order.services) {
            ids.add(service.getId());
        }
        return ids;
    }

    /**
     * Builds the row view from the adapter at that position and passes the position as the id too.
     * The position constants come from MainActivity, so drawer rows are indexed by them.
     */
    private static void tapDrawer(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.nav_listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // An always-true condition makes this only the settling pass, letting the fragment change
        // run before the caller checks it.
        waitUntil(() -> true);
    }

    /**
     * Null when the container is empty; instanceof is then false, so the waits keep polling.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view and lets the app settle: ButterKnife's listeners take one tap a frame. */
    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    /** A finger's tap: unlike performClick, a view that is not clickable takes none. */
    private static void tap(View view) {
        // The events have times of zero and sit at (1, 1), inside the view's bounds, so they hit
        // the view itself and not some outside point.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitUntil(() -> true);
    }

    /** Taps the shown text, or the row around it that takes the tap. */
    private static void clickText(MainActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so a
        // text that occurs more than once resolves to the first match in tree order.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // Climbs from a label to the row that owns the listener. If no ancestor has one, the climb
        // reaches the window root, its parent is not a View, and the cast fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitUntil(() -> true);
    }

    /** The header text drawn above the row at position. */
    @SuppressWarnings("unchecked")
    private static String header(RecyclerView list, int position) {
        // The list's adapter must implement StickyHeaderAdapter, or this cast throws.
        StickyHeaderAdapter<RecyclerView.ViewHolder> adapter = (StickyHeaderAdapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Walks back to the first row of the same header group. For header ids [A, A, B], position
        // 1 becomes 0, while position 2 stays 2.
        while (position > 0 && adapter.getHeaderId(position - 1) == adapter.getHeaderId(position)) {
            position--;
        }
        // A fresh holder that is bound but never attached, so it is read directly rather than
        // found on screen.
        RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(holder, position);
        return texts(holder.itemView).get(0);
    }

    @Test
    public void basketOrderGoesToTheChosenPatient() throws Exception {
        LabTestSupport.server();
        String login = LabTestSupport.newAccount();
        String token = token(login);
        int patient = addPatient(token);
        // Stores branch 1 under the key the app reads, which the created order is later expected
        // to carry as branch_id.
        Hawk.put("branch_key", mApi.getBranch(1, token).execute().body());
        // Marks Глюкоза and Холестерин (both need Взятие крови) as the services screen stores them.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Page 1 of the top list; only services 8 and 9 are copied in, flagged as being in the
        // basket.
        for (Service service : mApi.getTop100(1, ApiConstants.FILTER_TOP100, token).execute().body().data) {
            if (service.getId() == 8 || service.getId() == 9) {
                service.setInBasket(true);
                realm.copyToRealm(service);
            }
        }
        realm.commitTransaction();

        MainActivity activity = signedIn(login, LabTestSupport.PASSWORD);
        waitUntil(() -> activity.findViewById(R.id.shop).isShown());
        click(activity, R.id.shop);
        waitUntil(() -> shown(activity) instanceof Calculator && texts(activity).contains("Добавить дисконтную карту"));
        RecyclerView basket = activity.findViewById(R.id.recycler_view);
        // Three rows come from two chosen services and one required service that both of them
        // share. The header checks show that this required service sits in a section of its own.
        assertEquals(3, basket.getAdapter().getItemCount());
        assertTrue(texts(basket).containsAll(Arrays.asList("Глюкоза", "Холестерин общий", "Взятие крови из вены")));
        assertEquals("СПИСОК УСЛУГ", header(basket, 1));
        assertEquals("УСЛУГИ ДЛЯ ВЫПОЛНЕНИЯ АНАЛИЗОВ", header(basket, 2));

        // With no patient chosen, the order only raises a toast.
        click(activity, R.id.zakaz1);
        assertEquals("Нужно выбрать пациента.", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.calc_choose_patient);
        waitUntil(() -> texts(activity).contains("Сидоров Олег Ильич"));
        clickText(activity, "Сидоров Олег Ильич");
        waitUntil(() -> shown(activity) instanceof Calculator && texts(activity).contains("Сидоров Олег Ильич"));
        // An order the server refuses (here for a token it does not know) keeps the basket.
        Hawk.put("token_key", "bad");
        // An expiry one hour (3600000 ms) ahead makes the app send the bad token as it is.
        Hawk.put("time_key", System.currentTimeMillis() + 3600000d);
        click(activity, R.id.zakaz1);
        waitUntil(() -> activity.getString(R.string.add_order_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(activity) instanceof Calculator);
        // Both chosen services are still flagged after the refusal; the added required service is
        // not stored as a basket entry.
        assertEquals(2, Realm.getDefaultInstance().where(Service.class).equalTo("isInBasket", true).findAll().size());
        // After time_key is reset, the same tap is expected to place the order.
        Hawk.put("time_key", 0d);
        click(activity, R.id.zakaz1);
        waitUntil(() -> shown(activity) instanceof OrdersFragment && texts(activity).contains("Черновик"));
        // The stored services are removed entirely, not just unflagged.
        assertTrue(Realm.getDefaultInstance().where(Service.class).findAll().isEmpty());

        // This account has made only one order so far, so the first entry of page 1 is that order.
        Order made = mApi.getOrders(token, 1).execute().body().data.get(0);
        GetFullOrderResponse order = mApi.getFullOrderInfo(token, made.id).execute().body();
        assertTrue(texts(activity).contains("#" + order.order_number));
        // Only the chosen services 8 and 9 are sent; the shown required service is not part of the
        // order.
        assertEquals(Arrays.asList(8, 9), serviceIds(order));
        assertEquals(patient, order.patient_id);
        assertEquals(1, order.branch_id);

        // Leaving the basket before the order is answered: the order is made and the basket emptied.
        order.services.get(0).setInBasket(true);
        realm.beginTransaction();
        realm.copyToRealm(order.services.get(0));
        realm.commitTransaction();
        activity.openCalculatorFragment(MainActivity.FRAGMENT_CALCULATOR);
        waitUntil(() -> shown(activity) instanceof Calculator && texts(activity).contains("Сидоров Олег Ильич"));
        // The click is not waited on, so going back with popBackStackImmediate happens while the
        // order is still on its way.
        activity.findViewById(R.id.zakaz1).performClick();
        activity.getSupportFragmentManager().popBackStackImmediate();
        waitUntil(() -> Realm.getDefaultInstance().where(Service.class).findAll().isEmpty());
        // After the late answer empties the basket, the orders list is still the one shown.
        assertTrue(shown(activity) instanceof OrdersFragment);
    }

    @Test
    public void basketShowsTheAccountsCard() {
        LabTestSupport.server();
        MainActivity activity = signedIn("other@lab.example", "other123");
        activity.openCalculatorFragment(MainActivity.FRAGMENT_CALCULATOR);
        // Waits for the card number that the stub holds for this account.
        waitUntil(() -> texts(activity).contains("2000000000035"));
        // With a card already on the account, the add-card control is hidden.
        assertFalse(activity.findViewById(R.id.add_card).isShown());
    }

    @Test
    public void patientsAreListedEditedAndAdded() throws Exception {
        LabTestSupport.server();
        String login = LabTestSupport.newAccount();
        LabTestSupport.signIn(login, LabTestSupport.PASSWORD);
        // The controller is kept so that the activity can be recreated later in this test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // A new account has no patients, so the empty state's button opens the add form.
        tapDrawer(activity, MainActivity.FRAGMENT_PATIENT);
        waitUntil(() -> texts(activity).contains("Пациентов нет. Добавить пациента"));
        click(activity, R.id.empty_repeat);
        waitUntil(() -> activity.findViewById(R.id.pAdd_BtnSave).isShown());

        type(activity, R.id.pAdd_LName, "Petrova");
        type(activity, R.id.pAdd_FName, "Анна");
        type(activity, R.id.pAdd_MName, "Ивановна");
        // A Latin last name, with no birth date picked yet, makes the save show the warning rather
        // than send anything.
        click(activity, R.id.pAdd_BtnSave);
        assertTrue(activity.findViewById(R.id.pAdd_Warning).isShown());

        type(activity, R.id.pAdd_LName, "Петрова-Водкина");
        click(activity, R.id.pAdd_bDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from zero, so MARCH (2) with day 5 is written as 05.03.1990.
        picker.updateDate(1990, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !picker.isShowing());
        assertEquals("05.03.1990", ((EditText) activity.findViewById(R.id.pAdd_bDate)).getText().toString());
        ((RadioButton) activity.findViewById(R.id.pAdd_female)).setChecked(true);
        // A second tap while the first save is on its way adds no second patient.
        activity.findViewById(R.id.pAdd_BtnSave).performClick();
        tap(activity.findViewById(R.id.pAdd_BtnSave));
        waitUntil(() -> texts(activity).contains("Петрова-Водкина Анна Ивановна"));
        // Exactly one patient exists on the server despite the two save attempts.
        assertEquals(1, mApi.getPatients(token(login)).execute().body().data.size());
        // The list writes the same birth date in a different format from the form.
        assertTrue(texts(activity).contains("05 March 1990"));
        assertFalse(activity.findViewById(R.id.pAdd_Warning).isShown());

        clickText(activity, "Петрова-Водкина Анна Ивановна");
        waitUntil(() -> shown(activity) instanceof PatientFullInfo);
        // The female choice made in the add form is the one shown when the patient is opened.
        assertTrue(((RadioButton) activity.findViewById(R.id.women_radio)).isChecked());
        type(activity, R.id.first_name, "Ольга");
        click(activity, R.id.save);
        waitUntil(() -> shown(activity) instanceof PatientFragment && texts(activity).contains("Петрова-Водкина Ольга Ивановна"));

        // A date picked in the picker that the rebuilt screen (as on rotation) shows again is filled in.
        clickText(activity, "Петрова-Водкина Ольга Ивановна");
        waitUntil(() -> shown(activity) instanceof PatientFullInfo);
        // The picker is left open before recreate, so the rebuilt activity has to bring it back.
        click(activity, R.id.birthday);
        MainActivity turned = controller.recreate().get();
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog restored = (DatePickerDialog) ShadowDialog.getLatestDialog();
        restored.updateDate(1991, Calendar.APRIL, 6);
        restored.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !restored.isShowing());
        // The restored dialog writes into the new activity's field, not into the old one.
        assertEquals("06.04.1991", ((EditText) turned.findViewById(R.id.birthday)).getText().toString());
    }

    @Test
    public void ordersPageOpenAndConfirmADraft() throws Exception {
        LabTestSupport.server();
        String login = LabTestSupport.newAccount();
        String token = token(login);
        AddOrderModel model = new AddOrderModel();
        model.branch_id = 1;
        model.patient_id = addPatient(token);
        model.services.add(new AddOrderServiceModel());
        model.services.get(0).quantity = 1;
        // Eleven orders are made: the first ten with service 4 and the last with service 8, so
        // numbers[10] is the newest.
        String[] numbers = new String[11];
        for (int i = 0; i < numbers.length; i++) {
            model.services.get(0).service_id = i < 10 ? 4 : 8;
            numbers[i] = mApi.addOrder(token, model).execute().body().order_number;
        }

        MainActivity activity = signedIn(login, LabTestSupport.PASSWORD);
        tapDrawer(activity, MainActivity.FRAGMENT_CALCULATOR);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The newest order appears in the list first.
        waitUntil(() -> texts(list).contains("#" + numbers[10]));
        // Scrolling to the end lets the list reach all 11 orders; a second scroll lays out the
        // oldest, numbers[0].
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        list.scrollBy(0, 100000);
        waitUntil(() -> texts(list).contains("#" + numbers[0]));
        // Scrolling back to the top brings the newest row back into layout so that clickText can
        // find it.
        list.scrollBy(0, -100000);
        waitUntil(() -> true);

        clickText(activity, "#" + numbers[10]);
        waitUntil(() -> shown(activity) instanceof AboutOrderFragment && texts(activity).contains("Черновик"));
        assertTrue(texts(activity).containsAll(Arrays.asList("Сидоров Олег Ильич", "Глюкоза", "Взятие крови из вены",
                "2", "400.0 руб.", "0.0 руб.", "Подтвердить заказ")));
        // Confirming returns to the list with the order's new status shown.
        click(activity, R.id.confirm_btn);
        waitUntil(() -> shown(activity) instanceof OrdersFragment && texts(activity).contains("Подтверждён"));
        // Taken as the first entry of page 1; it holds only service 8, which matches the last
        // order made, numbers[10].
        GetFullOrderResponse order = mApi.getFullOrderInfo(token, mApi.getOrders(token, 1).execute().body().data.get(0).id).execute().body();
        assertEquals("confirmed", order.status);
        assertEquals(Arrays.asList(8), serviceIds(order));

        clickText(activity, "#" + numbers[10]);
        waitUntil(() -> shown(activity) instanceof AboutOrderFragment && texts(activity).contains("ул. Тверская, 12"));
        // A confirmed order no longer offers the confirm button.
        assertFalse(activity.findViewById(R.id.confirm_btn).isShown());
    }

    @Test
    public void ordersOutlastFailedAnswers() throws Exception {
        // The stub's URL is kept so that it can be put back after the refused-port step.
        String url = LabTestSupport.server().url();
        String login = LabTestSupport.newAccount();
        String token = token(login);
        AddOrderModel model = new AddOrderModel();
        model.branch_id = 1;
        model.patient_id = addPatient(token);
        // Services are added as 9 then 8; sorting with Service as the comparator puts them in [8,
        // 9] order before comparing.
        for (int id : new int[]{9, 8}) {
            AddOrderServiceModel line = new AddOrderServiceModel();
            line.quantity = 1;
            line.service_id = id;
            model.services.add(line);
        }
        GetFullOrderResponse draft = mApi.addOrder(token, model).execute().body();
        String number = "#" + draft.order_number;
        draft.services.sort(new Service());
        assertEquals(Arrays.asList(8, 9), serviceIds(draft));

        LabTestSupport.signIn(login, LabTestSupport.PASSWORD);
        // A token that still looks viable, planted before any request can renew it: the first page
        // is answered 401 and offers the retry.
        Hawk.put("token_key", "bad");
        Hawk.put("time_key", System.currentTimeMillis() + 3600000d);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitUntil(() -> true);
        tapDrawer(activity, MainActivity.FRAGMENT_CALCULATOR);
        // Once loading has ended with the 401, the retry button is shown instead of orders.
        waitUntil(() -> shown(activity) instanceof OrdersFragment && !activity.findViewById(R.id.progress_bar).isShown());
        assertTrue(activity.findViewById(R.id.empty_repeat).isShown());
        Hawk.put("time_key", 0d);
        click(activity, R.id.empty_repeat);
        waitUntil(() -> texts(activity).contains(number));

        // An order answered 401 leaves no confirm button, which would have nothing to send.
        Hawk.put("time_key", System.currentTimeMillis() + 3600000d);
        Hawk.put("token_key", "bad");
        clickText(activity, number);
        waitUntil(() -> shown(activity) instanceof AboutOrderFragment && !activity.findViewById(R.id.progress_bar).isShown());
        assertFalse(activity.findViewById(R.id.confirm_btn).isShown());

        // A confirm that fails (no server on the port) once the activity is gone, e.g. turned.
        activity.onBackPressed();
        Hawk.put("time_key", 0d);
        waitUntil(() -> shown(activity) instanceof OrdersFragment && texts(activity).contains(number));
        clickText(activity, number);
        waitUntil(() -> texts(activity).contains("Подтвердить заказ"));
        // Port 0 asks for a free port. The socket is closed on leaving the try, so connections to
        // that port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(ApiFacade.API_URL_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            activity.findViewById(R.id.confirm_btn).performClick();
            // Destroying the activity right after the click makes the failed confirm arrive at a
            // screen that is gone. The test passes if nothing is thrown while it waits.
            controller.pause().stop().destroy();
            // The refused connection's failure reaches the detached screen within this second.
            long end = System.currentTimeMillis() + 1000;
            waitUntil(() -> System.currentTimeMillis() > end);
        } finally {
            // The stub's URL is restored even if the steps above throw, so the failure does not
            // leak into later tests.
            System.setProperty(ApiFacade.API_URL_PROPERTY, url);
        }
    }

    @Test
    public void resultsAreGroupedByProfile() throws Exception {
        LabTestSupport.server();
        MainActivity activity = signedIn("demo@lab.example", "demo123");
        tapDrawer(activity, MainActivity.FRAGMENT_RESULT);
        waitUntil(() -> texts(activity).containsAll(Arrays.asList("#100101", "#100102")));
        // The demo account's order #100103 is expected not to be listed.
        assertFalse(texts(activity).contains("#100103"));
        clickText(activity, "#100102");
        waitUntil(() -> shown(activity) instanceof AboutResultFragment && texts(activity).contains("Удельный вес"));
        assertTrue(texts(activity).containsAll(Arrays.asList("Заказ №100102", "от 20.05.2024", "Иванова Мария Сергеевна")));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        String[] profiles = {"Гормоны щитовидной железы", "Инфекции", "Общий анализ мочи", "Общий анализ мочи"};
        int[] colors = {Color.BLACK, Color.BLACK, Color.RED, Color.RED};
        // Each row is checked for its group header and result colour; rows 2 and 3 share a header.
        // getChildAt(i) relies on all four rows being laid out, which the tall screen gives.
        for (int i = 0; i < profiles.length; i++) {
            assertEquals(profiles[i], header(list, i));
            assertEquals(colors[i], ((TextView) list.getChildAt(i).findViewById(R.id.service_result)).getCurrentTextColor());
        }

        // An order with no date, handed over as the list does, shows the fallback text.
        activity.onBackPressed();
        waitUntil(() -> shown(activity) instanceof ResultFragment && texts(activity).contains("#100102"));
        // The same completed-orders call the list makes, with its status argument spelled as the
        // api expects it.
        Order order = mApi.getComplitedOrders(TokenUtility.getLocalToken(), "complited").execute().body().data.get(0);
        order.created_at = null;
        ((ResultFragment) shown(activity)).onOrderClicked(order);
        waitUntil(() -> texts(activity).containsAll(Arrays.asList("Заказ №" + order.order_number, "Дата не указана")));
    }

    @Test
    public void namesTheFormAccepts() {
        // The accepted names start with a capital Cyrillic letter and run from 2 to 17 letters,
        // which may be joined by one hyphen.
        for (String name : new String[]{"Ян", "Анна", "Римская-Корсакова", "Абвгдежзийклмнопр"}) {
            assertTrue(name, RegexHelper.isNameValid(name));
        }
        // The refused names are empty, one letter, lowercase-first, Latin, ending in a hyphen,
        // containing a space or a digit, or 18 letters long.
        for (String name : new String[]{"", "А", "анна", "Anna", "Анна-", "Анна Мария", "Анна1", "Абвгдежзийклмнопрс"}) {
            assertFalse(name, RegexHelper.isNameValid(name));
        }
    }
}
