/*
 * Shows a one-tab pager screen with a back arrow that finishes the activity. onCreate inflates
 * dscr_pager, binds the back-arrow click through ButterKnife, and hands a ViewPager to a
 * TabLayout. The TabLayout takes its tab count and title from the inner adapter, whose single page
 * is a Descript fragment titled "Описание".
 */
package ru.seldaza.tab_descr;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.seldaza.R;

public class Act_Descript extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dscr_pager);

        // Binding must follow setContentView, because it looks up dscr_back_arrow in the inflated
        // layout.
        ButterKnife.bind(this);

        FragmentPagerAdapter mDescriptionPagerAdapter = new DescriptionPagerAdapter(getSupportFragmentManager());
        ViewPager mViewPager = (ViewPager) findViewById(R.id.DescrContainer);
        mViewPager.setAdapter(mDescriptionPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.DescrTabs);
        // setupWithViewPager builds tabs from getCount and getPageTitle, so the adapter is set
        // first to give the tab its title.
        tabLayout.setupWithViewPager(mViewPager);
    }

    @OnClick (R.id.dscr_back_arrow)
    void onBackArrowClicked() {
        finish ();
    }

    public class DescriptionPagerAdapter extends FragmentPagerAdapter {

        public DescriptionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions other than 0 return null, and the count of 1 stops the pager from asking
            // for them.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new Descript();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            String tabTitle = null;
            switch (position) {
                case 0:
                    tabTitle = "Описание";
                    break;
            }
            return tabTitle;
        }
    }
}
