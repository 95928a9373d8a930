/*
 * Hosts the services screen: a ViewPager of service list tabs under a TabLayout. Whenever the
 * fragment is attached to or resumed in MainActivity, it sets that activity's toolbar title,
 * drawer selection and search icon. If the arguments carry a "WORD" string, the pager shows one
 * tab that receives those arguments; otherwise it shows three tabs, each built with this fragment
 * passed in. As the ServiceAdapterInterface, the fragment opens DetailServiceFragment on an info
 * click and writes the inBasket flag to Realm on a checkbox click, then reloads every live tab.
 * The pager adapter keeps live tabs by position so refreshFragments can reach them.
 */
package ru.seldaza.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;

import io.realm.Realm;

import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.adapters.ServiceAdapter;
import ru.seldaza.models.Branch;
import ru.seldaza.models.Service;
import ru.seldaza.tab_activity.Tab_alfavit;
import ru.seldaza.tab_activity.Tab_srochn;

public class LabUslugiFragment extends Fragment implements ServiceAdapter.ServiceAdapterInterface {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private long DAYS_IN_MILLS = 24 * 60 * 60 * 1000;
    private static final String TAG = "LabUslugiFragment";


    /**
     * Realm handle for onServiceCheckBoxClicked; it lives exactly as long as the fragment's view.
     */
    private Realm mRealm;

    /**
     * Created by showDialog; hideDialog dismisses it only while it is still showing.
     */
    private ProgressDialog mDialog;

    @Bind(R.id.ServAppbar)
    AppBarLayout AppBar;

   @Bind(R.id.ServContainer)
    ViewPager mViewPager;


    @Bind(R.id.ServTabs)
    TabLayout tabLayout;


    ServicesPagerAdapter mServicesPagerAdapter;
    /**
     * Static, so every instance of this fragment shares one value. The adapter reads it inside
     * getItem, getCount and getPageTitle, so initFragments sets it before the adapter is created.
     */
    private static String wordForSearch=null;


    SharedPreferences mSharedPrefs;
    private Branch mBranch;


    private Handler mHandler = new Handler();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.labusl_pager, container, false);
        ButterKnife.bind(this, view);

        mRealm = Realm.getDefaultInstance();
        mSharedPrefs = view.getContext().getSharedPreferences("ID", Context.MODE_PRIVATE);
        mBranch = Hawk.get("branch_key");

        // initFragments uses the bound mViewPager and tabLayout, so it must run after
        // ButterKnife.bind.
        initFragments();
        return view;
    }


    /**
     * Chooses the tab set from the "WORD" argument. Both branches then set up the adapter and tabs
     * in the same way and clear the "CheckMenu" preferences file. Any exception inside is only
     * printed.
     */
    protected void initFragments() {
        try {
            Bundle extras = getArguments();
            if (extras != null) {
                 // getString returns null when "WORD" is absent, which selects the same three-tab
                 // pager as having no arguments at all; any non-null string, even an empty one,
                 // selects the search pager.
                 wordForSearch = extras.getString("WORD");
            } else {
                 wordForSearch = null;
            }

        if(wordForSearch==null) {
            mServicesPagerAdapter = new ServicesPagerAdapter(getChildFragmentManager(),wordForSearch);
            mViewPager.setAdapter(mServicesPagerAdapter);
            // setupWithViewPager builds the tabs from the adapter's getCount and getPageTitle, so
            // the adapter has to be set first.
            tabLayout.setupWithViewPager(mViewPager);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // just do nothing
                }

                @Override
                public void onPageSelected(int position) {
                    // just do nothing
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // just ignore
                }
            });

                SharedPreferences CheckMenu = getActivity().getSharedPreferences("CheckMenu", Context.MODE_PRIVATE);
            // clear removes every key in the CheckMenu file, and apply writes the change in the
            // background.
            CheckMenu.edit().clear().apply();
        }
        else
        {
            // Search mode: getCount returns 1, and getItem builds one Tab_alfavit that receives
            // this fragment's arguments, WORD included.
            mServicesPagerAdapter = new ServicesPagerAdapter(getChildFragmentManager(),wordForSearch);
            mViewPager.setAdapter(mServicesPagerAdapter);
            tabLayout.setupWithViewPager(mViewPager);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // just do nothing
                }

                @Override
                public void onPageSelected(int position) {
                    // just do nothing
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // just ignore
                }
            });

            SharedPreferences CheckMenu = getActivity().getSharedPreferences("CheckMenu", Context.MODE_PRIVATE);
            CheckMenu.edit().clear().apply();
        }
    }catch (Exception ex){
        ex.printStackTrace();
    }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The instanceof check keeps this setup away from any host other than MainActivity.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setToolbarText(getString(R.string.fragment_title_service));
            ((MainActivity) activity).setNavDrawerSelection(MainActivity.FRAGMENT_USLUGI);
            ((MainActivity) activity).setSearchVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainActivity) {
            ((MainActivity) context).setToolbarText(getString(R.string.fragment_title_service));
            ((MainActivity) context).setNavDrawerSelection(MainActivity.FRAGMENT_USLUGI);
            ((MainActivity) context).setSearchVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the title, drawer selection and search icon again, so they are right when the
        // fragment returns from the back stack. It then reloads each live tab so it shows the
        // inBasket values now stored in Realm.
        if (!isDetached()) {
            ((MainActivity) getActivity()).setToolbarText(getString(R.string.fragment_title_service));
            ((MainActivity) getActivity()).setNavDrawerSelection(MainActivity.FRAGMENT_USLUGI);
            ((MainActivity) getActivity()).setSearchVisibility(View.VISIBLE);
            refreshFragments();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((MainActivity) getActivity()).setSearchVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        // The search icon is hidden on stop, destroy and detach, and onResume shows it again.
        super.onStop();
        ((MainActivity) getActivity()).setSearchVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Opened in onCreateView; the next view opens it again.
        mRealm.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).setSearchVisibility(View.GONE);
    }

    private void showDialog() {
        if (getActivity() != null || !isDetached()) {
            mDialog = new ProgressDialog(getActivity());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setTitle(getActivity().getString(R.string.actual_price_loading));
            // Not cancelable, so only hideDialog removes it.
            mDialog.setCancelable(false);
            mDialog.show();
        }
    }

    private void hideDialog() {
        if ((getActivity() != null) || (!isDetached())) {
            // mDialog is null until showDialog has run, and dismiss is called only while the
            // dialog is showing.
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onServiceInfoClicked(Service service) {
        // addToBackStack lets Back return to the tab list. commitAllowingStateLoss lets the
        // replace go through even after the activity has saved its state, at the cost of losing
        // the transaction if that state is restored.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, DetailServiceFragment.instance(service))
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onServiceCheckBoxClicked(Service service, boolean result) {

        // The stored copy is looked up by id before the write transaction starts.
        Service storedService = mRealm.where(Service.class).equalTo("id", service.getId()).findFirst();
        mRealm.beginTransaction();

        // No stored copy: the passed Service gets the flag and is copied into Realm. With a stored
        // copy, only its flag changes, and that change has to happen inside the transaction.
        if (storedService == null) {

            service.setInBasket(result);
            mRealm.copyToRealm(service);

        } else {
            storedService.setInBasket(result);
        }

        mRealm.commitTransaction();

        // The refresh runs after the commit, so the tabs read the new inBasket value.
        refreshFragments();
    }
    /**
     * Walks the SparseArray by index and uses keyAt to turn each index into its position key.
     * Every tab the pager has instantiated reloads its adapter; tabs it has destroyed are no
     * longer in the array and are skipped. Example: with tabs 0 and 1 live, size is 2 and the keys
     * are 0 and 1.
     */
    private void refreshFragments() {
        for (int i = 0; i < mServicesPagerAdapter.getFragmentsArray().size(); i++) {
            int key = mServicesPagerAdapter.getFragmentsArray().keyAt(i);
            BaseServiceFragment mBaseServiceFragment =
                    mServicesPagerAdapter.getFragmentsArray().get(key);
            mBaseServiceFragment.onReloadRecyclerAdapter();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The search screen closed with RESULT_OK opens the calculator fragment.
        if (requestCode == MainActivity.SEARCH_ACTIVITY_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                ((MainActivity) getActivity()).openCalculatorFragment(MainActivity.FRAGMENT_CALCULATOR);
            }
        }
    }
    /**
     * Keeps a map from position to tab fragment in step with the pager. The cast in
     * instantiateItem means every item from getItem must be a BaseServiceFragment.
     */
    public class ServicesPagerAdapter extends FragmentPagerAdapter {
        private SparseArray<BaseServiceFragment> mFragmentsArray = new SparseArray<>();
        public ServicesPagerAdapter(FragmentManager fm, String word) {
            super(fm);

        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseServiceFragment fragment =
                    (BaseServiceFragment) super.instantiateItem(container, position);
            // The map is filled here rather than in getItem. FragmentPagerAdapter.instantiateItem
            // reuses a fragment the FragmentManager already holds, such as after recreation,
            // without calling getItem, and this still records it.
            mFragmentsArray.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is removed before the superclass detaches the fragment, so
            // refreshFragments never reaches a tab the pager has dropped.
            mFragmentsArray.remove(position);
            super.destroyItem(container, position, object);
        }
        public SparseArray<BaseServiceFragment> getFragmentsArray() {
            return mFragmentsArray;
        }
        @Override
        public Fragment getItem(int position) {
            Fragment mFragment;
            // Positions past the tab count return null; getCount keeps the pager from asking for
            // them.
            if(wordForSearch==null) {
                switch (position) {
                    case 0:
                        mFragment = Tab_top100.instance(LabUslugiFragment.this);
                        break;
                    case 1:
                        mFragment = Tab_alfavit.instance(LabUslugiFragment.this);
                        break;
                    case 2:
                        mFragment = Tab_srochn.instance(LabUslugiFragment.this);
                        break;
                    default:
                        return null;

                }
            }
            else
            {
                // The search tab is created with new and gets this fragment's own arguments
                // instead of going through instance.
                switch (position) {
                    case 0:
                        mFragment =new Tab_alfavit();
                        if (getArguments() != null) {
                            mFragment.setArguments(getArguments());
                        }
                        break;
                    default:
                        return null;
                }
            }
            return mFragment;
        }

        @Override
        public int getCount() {
            // Must agree with getItem and getPageTitle: three tabs by default, one in search mode.
            if(wordForSearch==null) {
                return 3;
            }
            else
                return 1;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are literal strings rather than resources. Positions 0 to 2 in default mode
            // and position 0 in search mode have titles.
            if(wordForSearch==null) {
                switch (position) {
                    case 0:
                        return "Топ 100 услуг";
                    case 1:
                        return "Все";
                    case 2:
                    case 3:
                        return "Срочные";
                    default:
                        return null;
                }
            }
            else
                switch (position){
                    case 0:
                        return "Лабораторные услуги";
                    default:
                        return null;
                }
        }
    }
}
