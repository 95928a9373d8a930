/*
 * Robolectric tests drive MainActivity and SearchActivity against the LabTestSupport server,
 * checking views, values stored in Hawk, Realm records and the request paths the server logged.
 * Some tests start with no branch, on the map page or the city list, where the user picks a
 * branch. Others use servicesOf to store a branch in Hawk first, so the app opens straight on that
 * branch's service tabs. Shared helpers find fragments in nested fragment managers, click views by
 * their text, and return the list of a chosen service tab. Some tests swap ApiFacade's public api
 * field for a java.lang.reflect.Proxy that fakes or records calls, and put the real object back in
 * a finally block.
 */
package ru.seldaza.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.seldaza.LabTestSupport.texts;
import static ru.seldaza.LabTestSupport.waitUntil;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.text.Collator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
import ru.seldaza.activities.SearchActivity;
import ru.seldaza.adapters.CityListAdapter;
import ru.seldaza.adapters.ServiceAdapter;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.api;
import ru.seldaza.cabinet.Calculator;
import ru.seldaza.fragments.AuthorizationFragment;
import ru.seldaza.fragments.DetailServiceFragment;
import ru.seldaza.fragments.LabUslugiFragment;
import ru.seldaza.models.Branch;
import ru.seldaza.models.Poi;
import ru.seldaza.models.Service;
import ru.seldaza.otdel.Otdel_Map;

/**
 * The catalogue: a branch chosen on the map or from the city list, its service tabs and
 * details, basket marks and the shop button, search.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Searches depth first and returns the first fragment that is an instance of type, or null. A
     * fragment is matched before its children are searched, so an outer match wins over a nested
     * one. Only added fragments have their child managers searched.
     */
    private static <T extends Fragment> T find(android.support.v4.app.FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    @Test
    public void branchOnTheMap() {
        LabTestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The map page appears only after the activity has set up, so the test waits for it before
        // using it.
        waitUntil(() -> find(activity.getSupportFragmentManager(), Otdel_Map.class) != null);
        Otdel_Map otdelMap = find(activity.getSupportFragmentManager(), Otdel_Map.class);
        // A one-element array lets the getMapAsync lambda hand the map back to the test.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) otdelMap.getChildFragmentManager().findFragmentById(R.id.otd_map_fragment))
                .getMapAsync(m -> map[0] = m);
        // Waits until the markers are on the map. The test expects six points from the server.
        waitUntil(() -> map[0] != null && map[0].getMarkers().size() == 6);
        Marker kazan = null;
        for (Marker m : map[0].getMarkers()) {
            // Picks the marker by exact latitude. If no marker matches, kazan stays null and null
            // is passed to the listener.
            if (m.getPosition().latitude == 55.7909) {
                kazan = m;
            }
        }
        // Calls the marker listener directly rather than through a touch on the map.
        map[0].getOnMarkerClickListener().onMarkerClick(kazan);
        View panel = otdelMap.getView().findViewById(R.id.Sup_Layout);
        // The details panel becomes visible only after the branch answer arrives, so the test
        // waits for it.
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertTrue(texts(panel).containsAll(Arrays.asList("Медлаб на Баумана", "+78432345601", "ул. Баумана, 30")));
        // The panel's next button commits the branch. It is stored in Hawk under branch_key, the
        // services fragment takes the container, and the drawer list shows the branch's short
        // address.
        panel.findViewById(R.id.otd_next).performClick();
        waitUntil(() -> true);
        assertEquals(3, ((Branch) Hawk.get("branch_key")).id);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LabUslugiFragment);
        assertTrue(texts(activity.findViewById(R.id.nav_listview)).contains("ул. Баумана, 30"));
    }

    /** The map of the branch map page that this activity shows. */
    private static GoogleMap mapOf(MainActivity activity) {
        // Repeats the lookup from branchOnTheMap but returns as soon as the map is delivered.
        // Callers wait for markers themselves.
        waitUntil(() -> find(activity.getSupportFragmentManager(), Otdel_Map.class) != null);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) find(activity.getSupportFragmentManager(), Otdel_Map.class).getChildFragmentManager()
                .findFragmentById(R.id.otd_map_fragment)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    private static boolean progressShown() {
        // Scans every dialog shown so far, not only the latest, because an alert may have been
        // opened on top of the progress dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void branchTapThatFailsOnTheMap() {
        ActivityController<MainActivity> controller = LabTestSupport.firstScreen();
        GoogleMap map = mapOf(controller.get());
        // The first of the six markers is the one tapped in every pass below.
        waitUntil(() -> map.getMarkers().size() == 6);
        Marker marker = map.getMarkers().get(0);
        View panel = find(controller.get().getSupportFragmentManager(), Otdel_Map.class).getView().findViewById(R.id.Sup_Layout);
        // A branch request the server refuses (a token it does not know), then a token request that
        // fails (a wrong password): the progress goes, a retry alert comes, the panel stays hidden.
        Hawk.put("token_key", "bad");
        // time_key is set one hour ahead (3600000 ms), so the stored bad token is still treated as
        // current and is sent.
        Hawk.put("time_key", System.currentTimeMillis() + 3600000d);
        for (int i = 0; i < 2; i++) {
            map.getOnMarkerClickListener().onMarkerClick(marker);
            // The progress dialog must be up as soon as the tap returns, before any answer
            // arrives.
            assertTrue(progressShown());
            // The pass ends only when an alert is the latest dialog and no progress dialog is
            // still showing.
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !progressShown());
            assertEquals(View.GONE, panel.getVisibility());
            LabTestSupport.signIn("demo@lab.example", "wrong");
            // Zeroing time_key after signIn moves the second pass onto the token request, which
            // fails with the wrong password.
            Hawk.put("time_key", 0d);
        }
        // The screen goes (as on rotation) before the branch is answered.
        Hawk.put("user_prefs_login", "");
        // Counts the requests made so far, so the wait below looks only at requests made after
        // this tap.
        int asked = LabTestSupport.server().requests().size();
        map.getOnMarkerClickListener().onMarkerClick(marker);
        // The activity is torn down right after the tap, while the branch request is still
        // outstanding.
        controller.pause().stop().destroy();
        // Waits until the branch request reaches the server. The answer therefore arrives after
        // the screen is gone.
        waitUntil(() -> LabTestSupport.server().requests().subList(asked, LabTestSupport.server().requests().size())
                .toString().contains("/v1/branch/"));
        long asking = System.currentTimeMillis();
        // Lets half a second of real time pass after the request, so a late answer is handled
        // within the test. The test has no assert here; it fails only if something throws.
        waitUntil(() -> System.currentTimeMillis() > asking + 500);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void noBranchesOnTheMap() throws Exception {
        LabTestSupport.server();
        // The proxy below forwards every api method to the real object except getAllPoi.
        Field field = ApiFacade.class.getField("api");
        api real = ApiFacade.instance().api;
        boolean[] answered = new boolean[1];
        field.setAccessible(true);
        // getAllPoi returns a fake Call. When invoked, it passes a successful Response with an
        // empty list to the Callback given as its first argument, then sets answered.
        field.set(ApiFacade.instance(), Proxy.newProxyInstance(api.class.getClassLoader(), new Class<?>[] {api.class},
                (proxy, method, args) -> !method.getName().equals("getAllPoi") ? method.invoke(real, args)
                        : Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[] {Call.class}, (call, m, a) -> {
                            ((Callback<ArrayList<Poi>>) a[0]).onResponse((Call<ArrayList<Poi>>) call, Response.success(new ArrayList<>()));
                            answered[0] = true;
                            return null;
                        })));
        try {
            GoogleMap map = mapOf(Robolectric.buildActivity(MainActivity.class).setup().get());
            // The empty-markers check is only meaningful after the fake answer was delivered;
            // before that, an empty map could simply mean the points have not loaded yet.
            waitUntil(() -> answered[0]);
            assertTrue(map.getMarkers().isEmpty());
        } finally {
            // ApiFacade.instance() is shared, so the real api is restored even if an assert fails.
            field.set(ApiFacade.instance(), real);
        }
    }

    /** Clicks the shown text view with this text under root. */
    private static void click(View root, String text) {
        View view = withText(root, text);
        // On failure, the message lists every text found under root, to show what was on screen
        // instead.
        assertTrue(text + " not in " + texts(root), view != null);
        // Text views usually sit inside a clickable row, so the click goes to the nearest
        // clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View withText(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so only texts a user could see are
        // matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact and case-sensitive; the first match in pre-order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void branchFromTheList() {
        MainActivity activity = LabTestSupport.firstScreen().get();
        // Switches the branch page from the map to the city list by clicking the tab's label.
        click(activity.findViewById(R.id.ServTabs), "Списком");
        waitUntil(() -> withText(activity.findViewById(R.id.fragment_container), "Казань (2)") != null);
        RecyclerView list = activity.findViewById(R.id.list);
        CityListAdapter adapter = (CityListAdapter) list.getAdapter();
        // The city list must carry exactly one item decoration.
        assertEquals(1, list.getItemDecorationCount());
        StringBuilder headers = new StringBuilder();
        // Each header is created and bound by hand for every position, recording its id and
        // letter. The expected result is 0Е 1К 1К 3М: positions 1 and 2 share header id 1 and the
        // letter К, so they fall under one header. The ids need not be consecutive.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CityListAdapter.HeaderHolder holder = adapter.onCreateHeaderViewHolder(list);
            adapter.onBindHeaderViewHolder(holder, i);
            headers.append(adapter.getHeaderId(i)).append(((TextView) holder.itemView).getText()).append(' ');
        }
        assertEquals("0Е 1К 1К 3М ", headers.toString());
        // Tapping a city row with its branch count opens that city's branches in the same
        // container.
        click(list, "Казань (2)");
        waitUntil(() -> withText(activity.findViewById(R.id.fragment_container), "г. Казань, ул. Чистопольская, д. 61") != null);
        click(activity.findViewById(R.id.fragment_container), "г. Казань, ул. Чистопольская, д. 61");
        waitUntil(() -> true);
        // The branch picked from the list is stored under branch_key as well, here with id 4. The
        // drawer shows its short address, which is written differently from the list text.
        assertEquals(4, ((Branch) Hawk.get("branch_key")).id);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LabUslugiFragment);
        assertTrue(texts(activity.findViewById(R.id.nav_listview)).contains("ул. Чистопольская, 61"));
    }

    @Test
    public void refusedBranchListOffersRetry() {
        MainActivity activity = LabTestSupport.firstScreen().get();
        click(activity.findViewById(R.id.ServTabs), "Списком");
        waitUntil(() -> withText(activity.findViewById(R.id.fragment_container), "Казань (2)") != null);
        // The bad token is kept current for an hour, so the request sent when the city is tapped
        // is refused.
        Hawk.put("token_key", "bad");
        Hawk.put("time_key", System.currentTimeMillis() + 3600000d);
        click(activity.findViewById(R.id.list), "Казань (2)");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        View list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // The list's own progress bar is hidden once the refusal alert is shown.
        assertEquals(View.GONE, list.findViewById(R.id.progress_bar).getVisibility());
        // Zeroing time_key before pressing retry makes the repeated request use a fresh token.
        Hawk.put("time_key", 0d);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the retry, the branches appear in the same list view that was captured before the
        // retry.
        waitUntil(() -> withText(list, "г. Казань, ул. Чистопольская, д. 61") != null);
    }

    /** Opens the app with a branch already chosen, so it starts on the branch's services. */
    private static MainActivity servicesOf(int branchId) {
        // Only id and short_address are set on the branch. It is stored in Hawk before the
        // activity is built, so setup already finds it.
        LabTestSupport.server();
        Branch branch = new Branch();
        branch.id = branchId;
        branch.short_address = "ул. Тверская, 12";
        Hawk.put("branch_key", branch);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecyclerView tabList(MainActivity activity, String tab) {
        // Selects the tab by its label. The page's fragment is then found by the tag
        // FragmentPagerAdapter gives its pages, "android:switcher:" + pager id + ":" + position,
        // using the pager's current item.
        click(activity.findViewById(R.id.ServTabs), tab);
        waitUntil(() -> true);
        ViewPager pager = activity.findViewById(R.id.ServContainer);
        Fragment services = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return services.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.ServContainer + ":"
                + pager.getCurrentItem()).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void servicesOfTheBranch() {
        MainActivity activity = servicesOf(1);
        RecyclerView top = tabList(activity, "Топ 100 услуг");
        waitUntil(() -> top.getAdapter() != null && top.getChildCount() > 0);
        // The first four texts are the first row's title, duration and price, then the second
        // row's title.
        assertEquals(Arrays.asList("Общий анализ крови", "1 день", "450 руб.", "ПЦР на COVID-19"), texts(top).subList(0, 4));

        RecyclerView all = tabList(activity, "Все");
        // The all-services tab pages by ten. Scrolling to the last loaded row asks for the next
        // page, so the count goes 10, 20, then 30.
        waitUntil(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 10);
        all.scrollToPosition(9);
        waitUntil(() -> all.getAdapter().getItemCount() == 20);
        all.scrollToPosition(19);
        waitUntil(() -> all.getAdapter().getItemCount() == 30);
        List<String> titles = new ArrayList<>();
        for (Service service : ((ServiceAdapter) all.getAdapter()).getServices()) {
            titles.add(service.title);
        }
        // Removing duplicates and then sorting with a Russian collator yields the original list
        // only if the titles are unique and already in Russian alphabetical order.
        List<String> sorted = new ArrayList<>(new HashSet<>(titles));
        sorted.sort(Collator.getInstance(new Locale("ru")));
        assertEquals(sorted, titles);

        // Details and Back rebuild the tab from its 30 cached rows; scrolling on asks for page 4.
        click(all, titles.get(((LinearLayoutManager) all.getLayoutManager()).findLastVisibleItemPosition()));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DetailServiceFragment);
        activity.onBackPressed();
        waitUntil(() -> activity.findViewById(R.id.ServTabs) != null);
        RecyclerView rebuilt = tabList(activity, "Все");
        waitUntil(() -> rebuilt.getAdapter() != null && rebuilt.getAdapter().getItemCount() == 30);
        int asked = LabTestSupport.server().requests().size();
        rebuilt.scrollToPosition(29);
        waitUntil(() -> LabTestSupport.server().requests().size() > asked);
        // The first request after the rebuild is for page 4 of branch 1, so pages 1 to 3 came from
        // the cached rows and were not asked again.
        assertEquals("/v1/service?branch_id=1&page=4", LabTestSupport.server().requests().get(asked));
        // An extra half second lets any late or repeated page answer arrive before rows are
        // checked for duplicates.
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        Set<String> once = new HashSet<>();
        for (Service service : ((ServiceAdapter) rebuilt.getAdapter()).getServices()) {
            assertTrue(service.title + " repeated", once.add(service.title));
        }
        // Even after page 4 was asked, the tab holds exactly 30 rows, all with distinct titles.
        assertEquals(30, once.size());

        RecyclerView urgent = tabList(activity, "Срочные");
        // The urgent tab must hold 7 services, every one with cito set.
        waitUntil(() -> urgent.getAdapter() != null && urgent.getAdapter().getItemCount() == 7);
        for (Service service : ((ServiceAdapter) urgent.getAdapter()).getServices()) {
            assertTrue(service.cito);
        }

        click(urgent, "Общий анализ крови");
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DetailServiceFragment);
        List<String> detail = texts(activity.findViewById(R.id.fragment_container));
        // The details screen shows the title, the duration line with its prefix and the price,
        // then the description.
        assertEquals(Arrays.asList("Общий анализ крови", "Срок выполнения: 1 день", "450 руб."), detail.subList(0, 3));
        assertTrue(detail.get(3).startsWith("Гемоглобин"));
    }

    @Test
    public void servicesOutliveARotation() {
        // The first activity only stores the branch and is finished. The controller below builds a
        // fresh MainActivity that starts on the services.
        servicesOf(1).finish();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView urgent = tabList(controller.get(), "Срочные");
        waitUntil(() -> urgent.getChildCount() > 0);
        click(urgent, "Общий анализ крови");
        waitUntil(() -> true);

        // The rebuilt screen is still the details, with the services behind it.
        MainActivity activity = controller.recreate().get();
        waitUntil(() -> true);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DetailServiceFragment);
        // The toolbar shows the back arrow, which goes back to the services.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar. The navigation arrow is one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        waitUntil(() -> true);
        // The tabs the framework rebuilt open details through the new services screen.
        for (String tab : Arrays.asList("Срочные", "Топ 100 услуг")) {
            RecyclerView rebuilt = tabList(activity, tab);
            waitUntil(() -> rebuilt.getAdapter() != null);
            // The row is bound by hand, as the rebuilt pager may lay a page out at no height.
            ServiceAdapter adapter = (ServiceAdapter) rebuilt.getAdapter();
            // Creates a holder detached from the list. Binding it at the right position gives it
            // that row's click handling.
            ServiceAdapter.ViewHolder row = adapter.onCreateViewHolder(rebuilt, 0);
            int at = 0;
            while (!adapter.getServices().get(at).title.equals("Общий анализ крови")) {
                at++;
            }
            adapter.onBindViewHolder(row, at);
            click(row.itemView, "Общий анализ крови");
            waitUntil(() -> true);
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DetailServiceFragment);
            activity.onBackPressed();
            waitUntil(() -> true);
        }
    }

    /** Lets the refused token expire and taps the retry button of each alert still shown. */
    private static void retryWithANewToken() {
        // Zeroing time_key makes the next request fetch a new token instead of reusing the refused
        // one.
        Hawk.put("time_key", 0d);
        // Every shown dialog is cast to AlertDialog, so callers must have only alerts showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
    }

    @Test
    public void servicesOfferARetryWhenTheServerRefuses() {
        // The token is made bad before the activity exists, so the first loads of every tab are
        // refused.
        Hawk.put("token_key", "bad");
        Hawk.put("time_key", System.currentTimeMillis() + 3600000d);
        MainActivity activity = servicesOf(1);
        RecyclerView all = tabList(activity, "Все");
        RecyclerView top = tabList(activity, "Топ 100 услуг");
        // Each tab's progress bar is a sibling of its list. It must be gone once the refusal alert
        // is up.
        waitUntil(() -> ((View) all.getParent()).findViewById(R.id.srch_pBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, ((View) top.getParent()).findViewById(R.id.srch_pBar).getVisibility());
        // One call retries the alerts of both tabs, since it presses every alert still showing.
        retryWithANewToken();
        waitUntil(() -> all.getChildCount() > 0 && top.getChildCount() > 0);
        // The token is made bad again, so the page-2 request triggered by scrolling to the tenth
        // row is refused too.
        Hawk.put("token_key", "bad");
        all.scrollToPosition(9);
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());

        RecyclerView urgent = tabList(activity, "Срочные");
        // The urgent tab loads only when first opened, with the token still refused, so it shows
        // its own alert.
        waitUntil(() -> ((View) urgent.getParent()).findViewById(R.id.srch_pBar).getVisibility() == View.GONE);
        retryWithANewToken();
        waitUntil(() -> urgent.getChildCount() > 0);
    }

    @Test
    public void servicesScreenGivesBackItsRealm() throws Exception {
        MainActivity activity = servicesOf(1);
        Realm realm = Realm.getDefaultInstance();
        // Reads the Realm instance's private open count through reflection, so the fragment's own
        // open and close can be observed.
        Field open = Realm.class.getDeclaredField("mOpenCount");
        open.setAccessible(true);
        int before = open.getInt(realm);
        LabUslugiFragment services = new LabUslugiFragment();
        // commitNow runs the fragment's lifecycle synchronously, so the count can be read on the
        // next line. Adding the fragment must raise it by one, and removing it must bring it back.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, services).commitNow();
        assertEquals(before + 1, open.getInt(realm));
        activity.getSupportFragmentManager().beginTransaction().remove(services).commitNow();
        assertEquals(before, open.getInt(realm));
    }

    /** The checkbox of the service's row, scrolled into view. */
    private static CheckBox box(RecyclerView list, String title) {
        // Finds the adapter position by title. A title that is not present ends in an index
        // exception.
        List<Service> services = ((ServiceAdapter) list.getAdapter()).getServices();
        int position = 0;
        while (!services.get(position).title.equals(title)) {
            position++;
        }
        int at = position;
        // The row must be scrolled into view so that a view holder exists for the position.
        list.scrollToPosition(at);
        waitUntil(() -> list.findViewHolderForAdapterPosition(at) != null);
        return list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.checkBox);
    }

    private static boolean shopShown(RecyclerView list) {
        // The shop button is a sibling of the list in the tab's layout, so it is found through the
        // list's parent.
        return ((View) list.getParent()).findViewById(R.id.shop).getVisibility() == View.VISIBLE;
    }

    @Test
    public void basketMarks() {
        // Branch 2 is used here.
        MainActivity activity = servicesOf(2);
        RecyclerView top = tabList(activity, "Топ 100 услуг");
        waitUntil(() -> top.getChildCount() > 0);
        assertFalse(shopShown(top));
        box(top, "АЛТ (аланинаминотрансфераза)").performClick();
        // The service with id 11 in Realm is the record the checkbox writes to. The same object is
        // read again below after unchecking, since a managed Realm object reflects later writes.
        Service stored = Realm.getDefaultInstance().where(Service.class).equalTo("id", 11).findFirst();
        assertTrue(stored.isInBasket);
        assertTrue(shopShown(top));

        RecyclerView all = tabList(activity, "Все");
        waitUntil(() -> all.getChildCount() > 0);
        // A mark set on one tab must show on the other tab's row and shop button.
        assertTrue(box(all, "АЛТ (аланинаминотрансфераза)").isChecked());
        assertTrue(shopShown(all));
        box(all, "АЛТ (аланинаминотрансфераза)").performClick();
        // Unchecking on the all-services tab clears the record and hides the shop button on both
        // tabs.
        assertFalse(stored.isInBasket);
        assertFalse(shopShown(all));
        assertFalse(shopShown(top));
        assertFalse(box(top, "АЛТ (аланинаминотрансфераза)").isChecked());

        box(all, "АЛТ (аланинаминотрансфераза)").performClick();
        // With the service marked and the user signed in, the shop button leads to the Calculator
        // screen.
        LabTestSupport.signIn("demo@lab.example", "demo123");
        ((View) all.getParent()).findViewById(R.id.shop).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Calculator);
    }

    private static void enter(EditText text) {
        // Sends both key down and key up, so a listener acting on either one sees a full Enter
        // press.
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Records the searches the app asks the server for, as "text:page", until restored. */
    private static List<String> recordSearches(Field field, api real) throws Exception {
        List<String> asked = new ArrayList<>();
        field.setAccessible(true);
        field.set(ApiFacade.instance(), Proxy.newProxyInstance(api.class.getClassLoader(), new Class<?>[] {api.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("searchService")) {
                        // Records args[1] and args[2] as text and page; other arguments are
                        // ignored. Every call, recorded or not, still reaches the real api.
                        asked.add(args[1] + ":" + args[2]);
                    }
                    return method.invoke(real, args);
                }));
        return asked;
    }

    @Test
    public void search() throws Exception {
        MainActivity activity = servicesOf(1);
        waitUntil(() -> activity.findViewById(R.id.toolbarSearch).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.toolbarSearch).performClick();
        // The search screen is started for a result. Its intent is taken from the shadow, and
        // SearchActivity is built from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText text = search.findViewById(R.id.SearchSetWord);
        text.requestFocus();
        // Enter with an empty field must only show the toast asking for search text.
        enter(text);
        assertEquals("Введите текст поиска", ShadowToast.getTextOfLatestToast());

        Field field = ApiFacade.class.getField("api");
        api real = ApiFacade.instance().api;
        List<String> asked = recordSearches(field, real);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        try {
            text.setText("xyz");
            enter(text);
            // A search with no matches shows the empty view.
            waitUntil(() -> search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
            text.setText("а");
            enter(text);
            // A search with matches fills the first page of ten and hides the empty view.
            waitUntil(() -> list.getAdapter().getItemCount() == 10);
            assertEquals(View.GONE, search.findViewById(R.id.empty_view).getVisibility());
            // A new search clears the list; the old list's scrolling must not ask for its page 2.
            text.setText("е");
            enter(text);
            waitUntil(() -> list.getAdapter().getItemCount() == 10);
            // Each search asked only for its own first page, in order.
            assertEquals(Arrays.asList("xyz:1", "а:1", "е:1"), asked);
            list.scrollToPosition(9);
            // Scrolling to the tenth row asks for page 2 of the current search, which brings the
            // list to 17.
            waitUntil(() -> list.getAdapter().getItemCount() == 17);
            // Only the first four requests are compared, so later requests do not fail the test.
            assertEquals(Arrays.asList("xyz:1", "а:1", "е:1", "е:2"), asked.subList(0, 4));
        } finally {
            field.set(ApiFacade.instance(), real);
        }
        Set<String> titles = new HashSet<>();
        for (Service service : ((ServiceAdapter) list.getAdapter()).getServices()) {
            // Each result title, lowercased, must contain the searched letter, and all 17 titles
            // must be distinct.
            assertTrue(service.title, service.title.toLowerCase().contains("е"));
            titles.add(service.title);
        }
        assertEquals(17, titles.size());

        Button shop = search.findViewById(R.id.shop);
        assertEquals(View.GONE, shop.getVisibility());
        box(list, "Гепатит B, HBsAg").performClick();
        // Checking the box writes to the Realm record with id 21.
        assertTrue(Realm.getDefaultInstance().where(Service.class).equalTo("id", 21).findFirst().isInBasket);
        assertEquals(View.VISIBLE, shop.getVisibility());
        shop.performClick();
        // The shop button finishes the search screen with a result code. The test then delivers
        // that result to the main activity by hand.
        assertTrue(search.isFinishing());
        shadowOf(activity).receiveResult(intent, shadowOf(search).getResultCode(), null);
        // With no sign-in in this test, the result leads to AuthorizationFragment, whereas
        // basketMarks signs in and reaches Calculator.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AuthorizationFragment);
    }

    @Test
    public void searchOffersARetryWhenTheServerRefuses() {
        LabTestSupport.server();
        Branch branch = new Branch();
        branch.id = 1;
        Hawk.put("branch_key", branch);
        Hawk.put("token_key", "bad");
        Hawk.put("time_key", System.currentTimeMillis() + 3600000d);
        // SearchActivity is built without an intent. It gets the branch through the branch_key
        // stored just above.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText text = search.findViewById(R.id.SearchSetWord);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        text.setText("е");
        text.requestFocus();
        enter(text);
        // The refused first search hides the search progress bar.
        waitUntil(() -> search.findViewById(R.id.Search_pBar).getVisibility() == View.GONE);
        retryWithANewToken();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // After the retry succeeds, the token is made bad again, so the page-2 request is refused
        // as well.
        Hawk.put("token_key", "bad");
        list.scrollToPosition(9);
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void durationsInDaysAndMissingDescriptions() {
        MainActivity activity = servicesOf(1);
        // The days cover the three Russian plural forms. 1, 21 and 101 take день; 2, 4 and 22 take
        // дня; 0, 5, 11, 12, 14 and 111 take дней, because endings 11 to 14 do not follow the last
        // digit.
        int[] days = {0, 1, 2, 4, 5, 11, 12, 14, 21, 22, 101, 111};
        ArrayList<Service> services = new ArrayList<>();
        StringBuilder details = new StringBuilder();
        for (int day : days) {
            Service service = new Service();
            service.duration = day;
            // Day 1 gets a null description and the rest get an empty one. Both must show the same
            // placeholder text.
            service.description = day == 1 ? null : "";
            services.add(service);
            // commitNow shows each detail screen before its texts are read.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, DetailServiceFragment.instance(service)).commitNow();
            List<String> shown = texts(activity.findViewById(R.id.fragment_container));
            // With no title set, index 0 of the collected texts is the duration line and index 2
            // is the description.
            details.append(shown.get(0)).append(", ").append(shown.get(2)).append("; ");
        }
        assertEquals("Срок выполнения: 0 дней, Описание отсутствует; Срок выполнения: 1 день, Описание отсутствует; "
                + "Срок выполнения: 2 дня, Описание отсутствует; Срок выполнения: 4 дня, Описание отсутствует; "
                + "Срок выполнения: 5 дней, Описание отсутствует; Срок выполнения: 11 дней, Описание отсутствует; "
                + "Срок выполнения: 12 дней, Описание отсутствует; Срок выполнения: 14 дней, Описание отсутствует; "
                + "Срок выполнения: 21 день, Описание отсутствует; Срок выполнения: 22 дня, Описание отсутствует; "
                + "Срок выполнения: 101 день, Описание отсутствует; Срок выполнения: 111 дней, Описание отсутствует; ",
                details.toString());

        // The list rows are checked the same way, through holders created in a plain FrameLayout
        // parent.
        ServiceAdapter adapter = new ServiceAdapter(services, null);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < days.length; i++) {
            ServiceAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(holder, i);
            rows.append(((TextView) holder.itemView.findViewById(R.id.duration)).getText()).append(", ");
        }
        // The rows use the same plural forms as the details, without the prefix.
        assertEquals("0 дней, 1 день, 2 дня, 4 дня, 5 дней, 11 дней, 12 дней, 14 дней, 21 день, 22 дня, 101 день, 111 дней, ",
                rows.toString());
    }
}
