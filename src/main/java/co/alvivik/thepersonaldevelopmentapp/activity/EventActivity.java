/*
 * Shows events as three swipeable tabs: the event list, live events and online events. The tabs
 * are titled from event_tab_text, and the action bar is titled from actionbar_calendar_event_text.
 * Unlike EducatorActivity it reads no launch extras, so it opens on the first tab.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.EventListFragment;
import co.alvivik.thepersonaldevelopmentapp.fragment.LiveEventsFragment;
import co.alvivik.thepersonaldevelopmentapp.fragment.OnlineEventsFragment;

import java.util.Objects;

public class EventActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Built fresh in each onCreate. getItem returns them by position 0 to 2, and getCount
            // follows the array length.
            private final Fragment[] fragments = new Fragment[]{
                    new EventListFragment(),
                    new LiveEventsFragment(),
                    new OnlineEventsFragment()
            };

            @Override
            public Fragment getItem(int i) {
                return fragments[i];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int i) {
                // Title i is entry i of the array, so the array needs at least three entries.
                return getResources().getStringArray(R.array.event_tab_text)[i];
            }
        };

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setVisibility(View.VISIBLE);
        // Creates one tab per adapter page, labelled by getPageTitle, and keeps tab selection and
        // swiping in step.
        tabLayout.setupWithViewPager(viewPager);
        // The selected tab text is set to white, the normal text to the theme
        // color.
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.tab_bar_text), android.graphics.Color.WHITE);
        // requireNonNull throws if BaseActivity's onCreate did not install an action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.actionbar_calendar_event_text));
    }
}
