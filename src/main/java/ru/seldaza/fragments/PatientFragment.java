/*
 * Hosts a two-page pager for patients and switches pages on request through EventBus. The factory
 * stores picker mode as a boolean argument, and that argument is read back when the first page is
 * built, to choose between PatientInfo.instance() and a plain PatientInfo. Bus registration lasts
 * from onStart to onStop, so page-switch requests are taken only while the fragment is started. On
 * resume it sets MainActivity's toolbar title and drawer selection.
 */
package ru.seldaza.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.cabinet.AddPatient;
import ru.seldaza.cabinet.PatientInfo;
import ru.seldaza.events.UpdateRequestEvent;

/**
 * Patients screen: page 0 the patient list, page 1 the form that adds one. Built by instance(),
 * the list is a picker for the basket; built with new, a tap opens the edit screen. An
 * UpdateRequestEvent shows the page it carries.
 */
public class PatientFragment extends Fragment {

    /**
     * Argument key for picker mode. A fragment made with new has no arguments, which getItem
     * treats as not a picker.
     */
    private static final String PICKER_EXTRA = "picker_extra";

    private ViewPager mViewPager;

    public static PatientFragment instance() {
        PatientFragment fragment = new PatientFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean(PICKER_EXTRA, true);
        // Fragment arguments are kept by the framework when the fragment is recreated, so the flag
        // survives where a plain field would be lost.
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.labusl_pager, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.ServContainer);
        mViewPager.setAdapter(new PatientPagerAdapter(getChildFragmentManager()));
        ((TabLayout) view.findViewById(R.id.ServTabs)).setupWithViewPager(mViewPager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setToolbarText(getString(R.string.fragment_title_patient_info));
            ((MainActivity) getActivity()).setNavDrawerSelection(MainActivity.FRAGMENT_PATIENT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Pairs with the register in onStart, so each start/stop cycle registers and unregisters
        // exactly once.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onUpdateRequest(UpdateRequestEvent event) {
        // The event's position is used directly as a page index: 0 shows the list and 1 the add
        // form.
        mViewPager.setCurrentItem(event.mPosition);
    }

    public class PatientPagerAdapter extends FragmentPagerAdapter {

        public PatientPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 1) {
                return new AddPatient();
            }
            // getArguments() here is the outer fragment's, since the adapter is an inner class. A
            // missing bundle means not a picker.
            boolean isPicker = getArguments() != null && getArguments().getBoolean(PICKER_EXTRA, false);
            return isPicker ? PatientInfo.instance() : new PatientInfo();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Пациенты" : "Добавить";
        }
    }
}
