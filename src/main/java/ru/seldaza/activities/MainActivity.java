/*
 * Hosts one fragment container, a navigation drawer and a toolbar whose drawer icon morphs into a
 * back arrow whenever the fragment back stack is not empty. onCreate binds the views, builds the
 * toggle and the seven drawer entries, then opens the first screen or, on a restore, refreshes the
 * header and the arrow. Drawer clicks, the branch callback and the login callback all swap
 * fragments in the container, reading login state and the chosen branch from Hawk under
 * "user_prefs_login" and "branch_key". A single reusable progress dialog is shown and hidden
 * through showDialog and hideDialog.
 */
package ru.seldaza.activities;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import io.realm.Realm;

import java.util.ArrayList;

import ru.seldaza.R;
import ru.seldaza.adapters.NavDrawerAdapter;
import ru.seldaza.cabinet.Calculator;
import ru.seldaza.fragments.AccountFragment;
import ru.seldaza.fragments.AuthorizationFragment;
import ru.seldaza.fragments.LabUslugiFragment;
import ru.seldaza.fragments.OrdersFragment;
import ru.seldaza.fragments.Otdel_Act_map;
import ru.seldaza.fragments.PatientFragment;
import ru.seldaza.fragments.ResultFragment;
import ru.seldaza.fragments.SalesFragment;
import ru.seldaza.listeners.SimpleAnimationListener;
import ru.seldaza.models.Branch;
import ru.seldaza.models.NavigationMenu;
import ru.seldaza.models.Service;
import ru.seldaza.otdel.Otdel_Map;

public class MainActivity extends AppCompatActivity implements Otdel_Map.onMapClickInterface, AuthorizationFragment.AuthorizationInterface {


	/**
	 * These numbers go to the authorization screen under "ARG_INT" and come back through
	 * onRegisterCompleted into openFragmentByNumber, which has cases only for 0 to 3.
	 */
	public static final int FRAGMENT_USLUGI = 0;
	public static final int FRAGMENT_PATIENT = 1;
	public static final int FRAGMENT_CALCULATOR = 2;
	public static final int FRAGMENT_RESULT = 3;
	public static final int FRAGMENT_ADDRESS = 4;
	public static final int FRAGMENT_SALES = 5;

	public static final int RESULT_OPEN_USLUGI = 101;
	public static final int RESULT_OPEN_MAP = 102;

	/**
	 * Request code for SearchActivity; onActivityResult forwards the result to the fragment in the
	 * container.
	 */
	public static final int SEARCH_ACTIVITY_CODE = 111;

	private static final String TAG = "MainActivity";

	@Bind(R.id.nav_view)
	NavigationView mNavigationView;

	@Bind(R.id.drawer_layout)
	DrawerLayout drawer;

	@Bind(R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.toolbarTitle)
	TextView mToolbarTitle;

	@Bind(R.id.toolbarSearch)
	ImageView mSearch;

	@Bind(R.id.nav_listview)
	ListView mDrawerListView;

	private TextView mUserLogin;
	/**
	 * Must equal the address entry's index in the list built by setNavigationDrawerItems, because
	 * OnBranchSelected renames the item at this position.
	 */
	public static final int NAV_MENU_ADDRESS_POSITION = 4;

	/**
	 * Filled once in onCreate; the address entry's name is later changed in place through the
	 * adapter.
	 */
	ArrayList<NavigationMenu> mMenuList = new ArrayList<>();

	private ActionBarDrawerToggle toggle;
	private NavDrawerAdapter mDrawerAdapter;

	/**
	 * Milliseconds allowed between two back presses at the root; mBackPressed keeps the previous
	 * press time and starts at 0.
	 */
	private static final int DOUBLE_TAP_INTERVAL = 2000;
	private long mBackPressed;

	/**
	 * Created on the first showDialog call and reused afterwards.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Binding has to come first, since setDrawerToggle and the drawer setup use the bound
		// toolbar, drawer and list view.
		ButterKnife.bind(this);

		setDrawerToggle();

		// The login label sits in the navigation view's header, so it is looked up there rather
		// than bound.
		mUserLogin = (TextView) mNavigationView.findViewById(R.id.user_login);
		mUserLogin.setOnClickListener(onUserLoginClicked);

		// Must run before openFirstFragment, because OnBranchSelected writes through
		// mDrawerAdapter, which is created here.
		setNavigationDrawerItems();

		// On a restore the fragment manager brings back the shown screen and its back stack, and the
		// toolbar takes the back arrow that stack asks for.
		if (savedInstanceState == null) {
			openFirstFragment();
		} else {
			changeUserDisplayedName();
			animateDrawerBackButton(getSupportFragmentManager().getBackStackEntryCount() > 0);
		}


	}

	/**
	 * Clears the login and basket preferences, refreshes the header and closes the drawer. It also
	 * removes every Service row from the default Realm.
	 */
	private void logout() {

		clearAuthorizationData();
		clearBusketData();
		changeUserDisplayedName();
		drawer.closeDrawers();
		// executeTransaction runs the deletion on the calling thread and commits it before
		// returning.
		Realm.getDefaultInstance().executeTransaction(
				new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						realm.delete(Service.class);
					}
				}
		);

	}


	/**
	 * setDrawerToggle sets this as the toggle's up indicator, which is shown while the drawer
	 * indicator is disabled.
	 */
	public Drawable getToggleBackArrow() {
		return getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
	}

	/**
	 * Empties the "ID" and "CALC" preference files; apply writes to disk in the background, but
	 * later reads in this process already see the empty state.
	 */
	private void clearBusketData() {

		SharedPreferences spref = getSharedPreferences("ID", Context.MODE_PRIVATE);
		spref.edit().clear().apply();

		SharedPreferences calcPref = getSharedPreferences("CALC", Context.MODE_PRIVATE);
		calcPref.edit().clear().apply();

	}

	private void clearAuthorizationData() {
		SharedPreferences auth = getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		auth.edit().clear().apply();
	}

	public void openFirstFragment() {

		// With a stored branch, OnBranchSelected opens the services list and renames the drawer's
		// address item. Without one, the map screen is placed with no back stack entry.
		if (Hawk.get("branch_key") != null) {
			// Branch chosen
			OnBranchSelected(Hawk.get("branch_key"));

		} else {

			// Branch not chosen.
			Otdel_Act_map mFragment = new Otdel_Act_map();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).commit();
		}

		changeUserDisplayedName();

	}


	public void setToolbarText(String text) {

		// Null text or an unbound title is ignored, and an exception from setText is printed and
		// swallowed, leaving the old title.
		if (mToolbarTitle != null && text != null) {
			try {
				mToolbarTitle.setText(text);

			}
			catch (RuntimeException e) {
				e.printStackTrace();

			}
		}


	}

	// Method is for selecting correct item from drawer
	public void setNavDrawerSelection(int position) {

		// The null checks let this run before binding or before the menu is built.
		// notifyDataSetChanged makes the adapter redraw its rows.
		if (mDrawerListView != null) {
			mDrawerListView.setItemChecked(position, true);
			mDrawerListView.setSelection(position);
		}

		if (mDrawerAdapter != null) {
			mDrawerAdapter.notifyDataSetChanged();
		}

	}


	@OnClick(R.id.toolbarSearch)
	void onSearchClicked() {
		// The result returns through onActivityResult with SEARCH_ACTIVITY_CODE.
		startActivityForResult(new Intent(this, SearchActivity.class), SEARCH_ACTIVITY_CODE);
	}


	public void setSearchVisibility(int visibility) {
		// visibility takes a View constant such as View.VISIBLE or View.GONE.
		if (mSearch != null)
			mSearch.setVisibility(visibility);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// With an empty container findFragmentById returns null; the resulting
			// NullPointerException is caught and printed, so the result is dropped.
			getSupportFragmentManager().findFragmentById(R.id.fragment_container).onActivityResult(requestCode, resultCode, data);
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void setNavigationDrawerItems() {

		NavigationMenu mMenuUslugi = new NavigationMenu();
		mMenuUslugi.name = getString(R.string.fragment_title_service);
		mMenuUslugi.icon = getResources().getDrawable(R.drawable.service_drawable);

		NavigationMenu mMenuPacient = new NavigationMenu();
		mMenuPacient.name = getString(R.string.fragment_title_patient_info);
		mMenuPacient.icon = getResources().getDrawable(R.drawable.patients_drawable);

		NavigationMenu mMenuBasket = new NavigationMenu();
		mMenuBasket.name = getString(R.string.fragment_title_basket);
		mMenuBasket.icon = getResources().getDrawable(R.drawable.buskets_drawable);

		NavigationMenu mMenuResults = new NavigationMenu();
		mMenuResults.name = getString(R.string.fragment_title_results);
		mMenuResults.icon = getResources().getDrawable(R.drawable.result_drawable);

		NavigationMenu mMenuCall = new NavigationMenu();
		mMenuCall.name = getString(R.string.fragment_title_question);
		mMenuCall.icon = getResources().getDrawable(R.drawable.question_drawable);

		NavigationMenu mMenuSales = new NavigationMenu();
		mMenuSales.name = getString(R.string.fragment_title_discount);
		mMenuSales.icon = getResources().getDrawable(R.drawable.discount_drawable);

		NavigationMenu mMenuAddress = new NavigationMenu();
		// isAddress marks this entry for NavDrawerAdapter. Its name is the stored branch's short
		// address, or "" while no branch is chosen.
		mMenuAddress.isAddress = true;
		mMenuAddress.icon = getResources().getDrawable(R.drawable.pin_drawable);
		mMenuAddress.name = getChosenBranchName();

		// This order fixes the positions handled in mNavigationMenuItemClick, with the address at
		// 4 and the call at 6. Reordering means updating that switch and NAV_MENU_ADDRESS_POSITION.
		mMenuList.add(mMenuUslugi);
		mMenuList.add(mMenuPacient);
		mMenuList.add(mMenuBasket);
		mMenuList.add(mMenuResults);
		mMenuList.add(mMenuAddress);
		mMenuList.add(mMenuSales);
		mMenuList.add(mMenuCall);

		mDrawerAdapter = new NavDrawerAdapter(this, mMenuList);
		mDrawerListView.setAdapter(mDrawerAdapter);

		// Clicks are handled by mNavigationMenuItemClick, whose cases rely on the list order
		// above.
		mDrawerListView.setOnItemClickListener(mNavigationMenuItemClick);

	}

	private String getChosenBranchName() {

		Branch mChosenBranch = Hawk.get("branch_key");
		// Returns "" instead of null, so the drawer row never gets null text.
		return mChosenBranch != null ? mChosenBranch.short_address : "";
	}

	public boolean isUserLogged() {
		// True only when the key exists and holds a non-empty String; a missing key gives false.
		return Hawk.contains("user_prefs_login") ? !((String)Hawk.get("user_prefs_login")).isEmpty() : false;
	}

	public void openFragmentInclusive(Fragment fragment, @Nullable Bundle bundle) {

		// Class names are compared, ignoring case, with the fragment now in the container, and a
		// match does nothing, so picking the shown screen again keeps its state. The container
		// must hold a fragment, or getClass on null throws.
		if (!fragment.getClass().getName().equalsIgnoreCase(getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().getName())) {
			if (bundle != null) {
				fragment.setArguments(bundle);
			}
			// The whole back stack is popped and the new fragment is not added to it, so it
			// becomes the root and the toolbar morphs back to the drawer icon. Example: Orders
			// with Calculator stacked, then Results is chosen; the stack empties and Results is
			// root.
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_container, fragment);
			ft.commit();
		}
	}


	public void openFragment(Fragment fragment, @Nullable Bundle bundle) {

		// Same duplicate check as openFragmentInclusive, but this pushes onto the back stack. The
		// last two animations play on pop, reversing the slide direction.
		if (!fragment.getClass().getName().equalsIgnoreCase(getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().getName())) {
			if (bundle != null) {
				fragment.setArguments(bundle);
			}

			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(
							R.anim.slide_in_right,
							R.anim.slide_out_left,
							R.anim.slide_in_left,
							R.anim.slide_out_right)
					.replace(R.id.fragment_container, fragment)
					.addToBackStack(null).commit();

		}

	}


	public void openCalculatorFragment(int from) {

		// from reaches AuthorizationFragment.instance only when logged out. Both branches push
		// onto the back stack, so Back returns to the calling screen.
		if (isUserLogged()) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new Calculator())
					.addToBackStack(null).commit();
		} else {

			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, AuthorizationFragment.instance(from))
					.addToBackStack(null).commit();

		}

	}


	public void changeUserDisplayedName() {

		// Reads Hawk on every call, so the header follows the stored login after create, restore
		// and logout.
		if (isUserLogged()) {
			mUserLogin.setText(getString(R.string.current_user) + ((String) Hawk.get("user_prefs_login")));
		} else {
			mUserLogin.setText(getString(R.string.current_user) + "Не авторизированы");
		}
	}

	public void openFragmentByNumber(int number) {

		switch (number) {
			case FRAGMENT_USLUGI:
				// Same branch test as openFirstFragment, but commitAllowingStateLoss lets the
				// transaction run even after state is saved, and it may then be lost on restore.
				// Numbers without a case do nothing.
				if (Hawk.get("branch_key") != null) {

					OnBranchSelected(Hawk.get("branch_key"));

				} else {
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.fragment_container, new Otdel_Act_map()).commitAllowingStateLoss();
				}
				break;

			case FRAGMENT_PATIENT:
				openFragmentInclusive(new PatientFragment(), null);
				break;

			case FRAGMENT_CALCULATOR:
				openFragmentInclusive(new OrdersFragment(), null);
				break;

			case FRAGMENT_RESULT:
				openFragmentInclusive(new ResultFragment(), null);
				break;
		}

	}

	private void openBasketFragment() {

		getSupportFragmentManager().beginTransaction();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, new LabUslugiFragment()).addToBackStack(null).commit();
	}

	View.OnClickListener onUserLoginClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Closed first, so the new screen appears with the drawer out of the way.
			drawer.closeDrawers();

			// The account screen is pushed so Back returns; the authorization screen replaces the
			// current one with no back stack entry.
			if (isUserLogged()) {
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new AccountFragment()).addToBackStack(null).commit();

			} else {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment_container, new AuthorizationFragment()).commit();
			}

		}
	};


	private void setDrawerToggle() {

		// The toolbar must be the support action bar before the toggle is created, and before
		// getSupportActionBar is read below.
		setSupportActionBar(toolbar);

		toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close) {
		};

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		toggle.setHomeAsUpIndicator(getToggleBackArrow());

		toggle.syncState();

		// The toggle calls this listener only while its drawer indicator is disabled, that is
		// while the back arrow shows, so a tap pops one entry.
		toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSupportFragmentManager().popBackStack();
			}
		});

		// Keeps the icon in step with the stack: any entry means the arrow, none means the drawer
		// icon.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
					animateDrawerBackButton(true);
				} else {
					animateDrawerBackButton(false);
				}
			}
		});

		// Starts as the drawer icon; animateDrawerBackButton compares against this flag.
		toggle.setDrawerIndicatorEnabled(true);

		drawer.setDrawerListener(mDrawerListener);

	}


	DrawerLayout.SimpleDrawerListener mDrawerListener = new DrawerLayout.SimpleDrawerListener() {

		@Override
		public void onDrawerOpened(View drawerView) {

			// Runs once the drawer is fully open, so a keyboard left open by a form does not cover
			// it.
			hideKeyboard();	// Hide keyboard after slide menu has opened
		}

	};


	public void hideKeyboard() {
		// Check if no view has focus:
		View view = this.getCurrentFocus();
		// Acts only when a view has focus, unlike hide_keyboard, which falls back to a new View.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}


	private void animateDrawerBackButton(boolean toBackButton) {

		// Runs only on a real change: the drawer icon shows and the arrow is wanted, or the arrow
		// shows and the drawer icon is wanted; other calls are no-ops. Example: the stack goes
		// from 0 to 1 entries with the indicator enabled, so the slide offset animates 0 to 1 over
		// 300 ms, and at the end the indicator is disabled so the up arrow shows.
		if (toggle.isDrawerIndicatorEnabled() == toBackButton) {

			int from = toBackButton ? 0 : 1;

			ValueAnimator anim = ValueAnimator.ofFloat(from, toBackButton ? 1 : 0);

			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {

					float slideOffset = (Float) animation.getAnimatedValue();

					toggle.onDrawerSlide(drawer, slideOffset);
				}
			});

			anim.setInterpolator(new DecelerateInterpolator());
			anim.setDuration(300);
			anim.start();

			// Going back, the offset is set to 1 and the indicator re-enabled first, so the drawer
			// icon starts drawn as an arrow and the animation from 1 to 0 morphs it back.
			if (!toBackButton) {
				toggle.onDrawerSlide(drawer, 1);
				toggle.setDrawerIndicatorEnabled(true);
			}

			anim.addListener(new SimpleAnimationListener() {
				@Override
				public void onAnimationEnded() {
					// Once finished, the indicator flag matches the target icon, and syncState
					// redraws the toggle from the drawer's real state.
					toggle.setDrawerIndicatorEnabled(!toBackButton);
					toggle.syncState();
				}
			});
		}
	}


	@Override
	public void onBackPressed() {

		hide_keyboard(this);

		FragmentManager fm = getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();

		// Pops one entry when there is one. At the root, the app exits only when the previous
		// press was under 2000 ms ago. Example: a press at 10 000 ms shows the toast and records
		// the time; a press at 11 500 exits, since 12 000 > 11 500; a press at 12 500 would show
		// the toast again and reset the time.
		if (count > 0) {
			fm.popBackStack();
		} else {

			if (mBackPressed + DOUBLE_TAP_INTERVAL > System.currentTimeMillis()) {
				super.onBackPressed();
				return;
			} else {
				Toast.makeText(this, getString(R.string.text_double_tap), Toast.LENGTH_SHORT).show();
			}
			mBackPressed = System.currentTimeMillis();
		}

	}


	public static void hide_keyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		// A new View stands in when nothing has focus, so getWindowToken is never called on null.
		if (view == null) {
			view = new View(activity);
		}
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}


	AdapterView.OnItemClickListener mNavigationMenuItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			drawer.closeDrawers();

			// Positions follow the order of mMenuList; positions with no case are ignored.
			switch (position) {

				case 0:

					// Without a stored branch, the map opens instead of the services list and a
					// toast explains why.
					if (Hawk.get("branch_key") != null) {
						openFragmentInclusive(new LabUslugiFragment(), null);

					} else {
						openFragmentInclusive(new Otdel_Act_map(), null);
						Toast.makeText(
								MainActivity.this,
								"Сначало нужно выбрать отделение",
								Toast.LENGTH_SHORT
						).show();
					}

					break;

				case 1:

					// Cases 1 to 3 need a login; otherwise the authorization screen opens with the
					// matching FRAGMENT_* number.
					if (isUserLogged()) {
						openFragmentInclusive(new PatientFragment(), null);
					} else {

						Bundle mBundle = new Bundle();
						// The number passed matches the drawer position and the FRAGMENT_* value
						// that openFragmentByNumber uses after login.
						mBundle.putInt("ARG_INT", FRAGMENT_PATIENT);
						openFragmentInclusive(new AuthorizationFragment(), mBundle);

					}

					break;

				case 2:

					if (isUserLogged()) {
						openFragmentInclusive(new OrdersFragment(), null);
					} else {

						Bundle mBundle = new Bundle();
						mBundle.putInt("ARG_INT", FRAGMENT_CALCULATOR);
						openFragmentInclusive(new AuthorizationFragment(), mBundle);

					}

					break;


				case 3:

					if (isUserLogged()) {
						openFragmentInclusive(new ResultFragment(), null);
					} else {

						Bundle mBundle = new Bundle();
						mBundle.putInt("ARG_INT", FRAGMENT_RESULT);
						openFragmentInclusive(new AuthorizationFragment(), mBundle);

					}

					break;

				case 4:

					// The map is opened after a 320 ms delay rather than at once, while the drawer
					// closing started above runs.
					new Handler().postDelayed(
							new Runnable() {
								@Override
								public void run() {
									openFragmentInclusive(new Otdel_Act_map(), null);
								}
							},
							320
					);

					break;

				case 5:

					openFragmentInclusive(new SalesFragment(), null);
					break;


				case 6:
					//звонок
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+70000000000"));
					startActivity(intent);
					break;

			}

		}
	};


	@Override
	public void OnBranchSelected(Branch branch) {

		// The branch argument is not used; the name is read back from Hawk, so the branch must
		// already be stored under "branch_key" for the entry to update. mDrawerAdapter must exist.
		mDrawerAdapter.getNavigationItem(NAV_MENU_ADDRESS_POSITION).name = getChosenBranchName();
		mDrawerAdapter.notifyDataSetChanged();

		// The back stack is cleared and the services list becomes the root screen.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new LabUslugiFragment()).commit();
	}


	@Override
	public void onRegisterCompleted(int number, String userName) {
		// Opens the screen the user wanted before logging in, then sets the header from userName
		// directly instead of reading Hawk.
		openFragmentByNumber(number);
		mUserLogin.setText(getString(R.string.current_user) + userName);
	}


	/**
	 * One dialog is reused. Each call sets its title, so showDialog(String) shows its message.
	 */
	public void showDialog() {

		if (mDialog == null) {
			mDialog = new ProgressDialog(this);
			// Not cancelable, so Back does not dismiss it; only hideDialog closes it.
			mDialog.setCancelable(false);
		}
		mDialog.setTitle(R.string.download_text);
		mDialog.show();
	}

	public void showDialog(String message) {

		if (mDialog == null) {
			mDialog = new ProgressDialog(this);
			mDialog.setCancelable(false);
		}
		// Uses the same dialog as showDialog(), with the message shown as the title.
		mDialog.setTitle(message);
		mDialog.show();
	}

	public void hideDialog() {
		// Does nothing when the dialog was never created or is already hidden.
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
	}


}
