/*
 * Shows educators as two swipeable tabs, the expert list and the training list, titled from the
 * educator_tab_text array. Launch extras choose which tab opens. Without extras, the expert list
 * instead gets the argument "Featured" = "Yes", and the pager opens on the first page.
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
import co.alvivik.thepersonaldevelopmentapp.fragment.ExpertListFragment;
import co.alvivik.thepersonaldevelopmentapp.fragment.TrainingListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.Objects;

public class EducatorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            // Both fragments are built in each onCreate, and getItem returns these same instances
            // by position, 0 and 1.
            private final Fragment[] fragments = new Fragment[]{
                    new ExpertListFragment(),
                    new TrainingListFragment()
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
                // Title i is entry i of the array, so the array needs at least two entries.
                return getResources().getStringArray(R.array.educator_tab_text)[i];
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
        // setupWithViewPager creates one tab per adapter page, with text from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Normal tab text uses tab_bar_text and the selected tab is white.
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.tab_bar_text), android.graphics.Color.WHITE);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.actionbar_educator_tab_text));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Any extras bundle selects a tab, even one without "tab_select". A missing key gives
            // 1, the training list. requireNonNull throws for a position that has no tab, such as
            // 2.
            int position = extras.getInt("tab_select", 1);
            AppUtils.logDebug(EducatorActivity.class.getSimpleName(), "Direct Tab ", position);

            Objects.requireNonNull(tabLayout.getTabAt(position)).select();

        } else {
            Bundle specialArgs = new Bundle();
            specialArgs.putString("Featured", "Yes");
            // The Featured argument is set on the expert list only when the intent carried no
            // extras.
            pagerAdapter.getItem(0).setArguments(specialArgs);
        }
    }

}
