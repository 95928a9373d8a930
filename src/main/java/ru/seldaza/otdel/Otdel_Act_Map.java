/*
 * Runs a tabbed screen whose ViewPager holds two fragments: the map at page 0 and the branch list
 * at page 1. A TabLayout takes its tab labels from the adapter. The list reports a picked branch
 * through onArticleSelected, which stores its coordinates and address, turns the pager back to the
 * map and sends a broadcast; the stored values are then available through getLat, getLng and
 * getAdress. HideTabs and ShowTabs toggle the app bar, HideGemoMenu and ShowGemoMenu toggle the
 * four menu views together, and each resume hides the menus and shows the tabs.
 */
package ru.seldaza.otdel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import ru.seldaza.R;
import ru.seldaza.activities.SearchActivity;

/**
 * Hosts a two-page pager where page 0 is the map and page 1 the branch list.
 */
public class Otdel_Act_Map extends AppCompatActivity implements Otdel_Map_List.OnHeadlineSelectedListener
{
    private AppBarLayout AppBar;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private Handler mHandler = new Handler();
    private Bundle extras;
    private String TAG = "AppCompatActivity";
    private int BackCheck = 0;
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    /**
     * Default coordinates that getLat and getLng return; only onArticleSelected changes them.
     */
    private Double mLat = 55.750332;
    private Double mLng = 37.59348;
    /**
     * Null until onArticleSelected first runs, so getAdress returns null before a branch has been
     * picked from the list.
     */
    private String mAddress;

    LinearLayout TopMenuLay;
    LinearLayout BotMenuLay;

    private View TopMenuLayDetect;
    private View BotMenuLayDetect;

    public Double getLat()
    {
        return mLat;
    }
    public Double getLng()
    {
        return mLng;
    }
    public String getAdress()
    {
        return mAddress;
    }

    /**
     * The values are stored before the pager switches to page 0 and the broadcast goes out, so
     * anything reacting to either already sees the new coordinates through the getters. Any
     * exception here is printed and dropped, and the caller is not affected.
     */
    public void onArticleSelected(Double mLatitude, Double mLongitude, String adress)
    {
        try
        {
        mLat = mLatitude;
        mLng = mLongitude;
        mAddress = adress;

        mViewPager.setCurrentItem(0);
        // Only the action string is set and no extras are added; the new values live in this
        // activity's fields.
        Intent updateIntent= new Intent("Broadcast_Call_Map_From_Address_List");
        sendBroadcast(updateIntent);
        }catch (Exception e){e.printStackTrace();}
    }



    public void HideTabs()
    {
        AppBar.setVisibility(View.GONE);
    }


    public void ShowTabs()
    {
        AppBar.setVisibility(View.VISIBLE);
    }



    public void HideGemoMenu()
    {
        TopMenuLay.setVisibility(View.GONE);
        BotMenuLay.setVisibility(View.GONE);
        TopMenuLayDetect.setVisibility(View.GONE);
        BotMenuLayDetect.setVisibility(View.GONE);
    }


    public void ShowGemoMenu()
    {
        TopMenuLay.setVisibility(View.VISIBLE);
        BotMenuLay.setVisibility(View.VISIBLE);
        TopMenuLayDetect.setVisibility(View.VISIBLE);
        BotMenuLayDetect.setVisibility(View.VISIBLE);
    }



    /**
     * The handler was created with the activity on the main thread. Posting with a 1 ms delay runs
     * the runnable after onResume and the current message have finished, so these visibility
     * changes come after the resume work already queued.
     */
    @Override
    protected void onResume()
    {
        try
        {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    HideGemoMenu();
                    ShowTabs();
                    BackCheck = 1;
                }
            }, 1);

        }catch (Exception e){e.printStackTrace();}
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
           try
           {
               setContentView(R.layout.new_tabs_otdel_map);
               mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
               mViewPager = (ViewPager) findViewById(R.id.container);
               mViewPager.setAdapter(mSectionsPagerAdapter);
               tabLayout = (TabLayout) findViewById(R.id.tabs);
               // setupWithViewPager builds one tab per adapter page and takes each tab label from
               // getPageTitle.
               tabLayout.setupWithViewPager(mViewPager);
               AppBar = (AppBarLayout)findViewById(R.id.appbar);
           }catch (Exception e)
           {
               e.printStackTrace();
           }
        // getExtras returns null when the launching intent carried no extras.
        extras = this.getIntent().getExtras();
        TopMenuLay = (LinearLayout)findViewById(R.id.otd_topmenu_l);
        TopMenuLay.setVisibility(View.GONE);

        BotMenuLay = (LinearLayout)findViewById(R.id.otd_botmenu_l);
        BotMenuLay.setVisibility(View.GONE);

        TopMenuLayDetect = findViewById(R.id.otd_topmenu_detect_line);
        TopMenuLayDetect.setVisibility(View.GONE);

        BotMenuLayDetect = findViewById(R.id.otd_botmenu_detect_line);
        BotMenuLayDetect.setVisibility(View.GONE);

    }


    public void OtdSearchClick(View view)
    {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    public void OtdSaleClick(View view)
    {
        String url="http://www.medlab.example/analysis/discount/";
        // ACTION_VIEW with an http URI lets the system pick a browser or another app that handles
        // the link.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void OtdCallClick(View view)
    {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user places the call
        // and no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+70000000000")));
    }

    /**
     * FragmentPagerAdapter keeps each created page fragment in the FragmentManager and calls
     * getItem only when that page's fragment does not exist yet. For that reason getItem builds a
     * new instance each time it is called.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter
    {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


             Fragment fragment = null;
           // getCount returns 2, so only positions 0 and 1 are requested; any other position would
           // give null.
           switch (position)
           {
                case 0:
                    fragment = new Otdel_Map();
                    break;
               case 1:
                    fragment = new Otdel_Map_List();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Tab labels for the map page and the list page, in the same order as getItem.
            String title = null;
            switch (position)
            {
                case 0:
                    title = "На карте";
                    break;
                case 1:
                    title = "Списком";
                    break;
            }

            return title;
        }
    }
}
