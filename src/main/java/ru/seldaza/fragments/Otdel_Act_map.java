/*
 * Builds a two-tab pager inside the fragment's view. The adapter supplies a map page and a list
 * page, and the tab strip is linked to the pager so that tapping a tab and swiping stay in step.
 * On resume it marks its own entry in MainActivity's navigation drawer, and skips this when hosted
 * by another activity.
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

import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.otdel.Otdel_Map;
import ru.seldaza.otdel.Otdel_Map_List;

/**
 * The branch chooser inside MainActivity: page 0 the map, page 1 the city list, as the activity
 * otdel.Otdel_Act_Map shows them. The pages hand the chosen branch to MainActivity.
 */
public class Otdel_Act_map extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.labusl_pager, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.ServContainer);
        // The child fragment manager makes the nested pages belong to this fragment, so they go
        // away with it.
        viewPager.setAdapter(new SectionsPagerAdapter(getChildFragmentManager()));
        ((TabLayout) view.findViewById(R.id.ServTabs)).setupWithViewPager(viewPager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setNavDrawerSelection(MainActivity.FRAGMENT_ADDRESS);
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives the list page; getCount keeps positions to 0 and 1.
            return position == 0 ? new Otdel_Map() : new Otdel_Map_List();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "На карте" : "Списком";
        }
    }
}
