/*
 * Shows four top-level screens in a swipeable pager tied to a tab strip with tinted icons, and
 * keeps the action bar title in step with the selected page. The adapter keeps its own array of
 * the live fragment at each position, and the page listener, tab listener and public helpers all
 * reach the expert-tab fragment through getItem(1). That fragment's filter arguments put a
 * category in front of its title and are cleared when its tab is left. Other code can switch tabs
 * through the public helpers or by launching with a "tab_select" extra.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.CategoryListFragment;
import co.alvivik.thepersonaldevelopmentapp.fragment.ExpertTabFragment;
import co.alvivik.thepersonaldevelopmentapp.fragment.HomeFragment;
import co.alvivik.thepersonaldevelopmentapp.fragment.MarketplaceFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.Objects;

public class MainActivity extends BaseActivity {
    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    FragmentPagerAdapter pagerAdapter;

    /**
     * Indexed by tab position alongside the adapter's fragments array; the icon loop below assumes
     * four entries.
     */
    private int[] tabIcons = {R.drawable.ic_home_icon, R.drawable.ic_experts_icon, R.drawable.ic_categories_icon,
             R.drawable.ic_marketplace_icon};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // Create an adapter that knows which fragment should be shown on each page
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()){
            // The array holds the fragment the pager shows at each position, including restored
            // ones, and a(1) returns that expert-tab instance, which the casts below rely on.
            private final Fragment[] fragments = {
                    new HomeFragment(),
                    new ExpertTabFragment(),
                    new CategoryListFragment(),
                    new MarketplaceFragment()
            };

            @Override
            public Fragment getItem(int position) {
                // Once instantiateItem has run for a position, this is the fragment the pager
                // shows, not the one built in the initializer.
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super reuses a fragment the manager already holds for this position, as after
                // recreation, and calls getItem only when none exists; the array entry is
                // overwritten with whichever instance comes back.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position){
                // setupWithViewPager takes tab titles from here, so the tabs carry no text, only
                // the icons set below.
                return null;
            }
        };

        // Set up the ViewPager with the sections adapter.
        final ViewPager vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(pagerAdapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // nothing
            }

            @Override
            public void onPageSelected(int position) {
                String tabSubtitle;
                // Example: with the expert fragment's filter args holding "Categories1" = C and
                // entry 1 of the title array being T, the title becomes "C T"; without that key it
                // is just T.
                if(position == 1){
                    ExpertTabFragment frag = (ExpertTabFragment) pagerAdapter.getItem(1);
                    Bundle args = frag.getFilterArgs();

                    if(args != null && args.containsKey("Categories1")) {
                        String categoryName = args.getString("Categories1");
                        categoryName += " ";
                        tabSubtitle = categoryName + getResources().getStringArray(R.array.actionbar_tab_text)[position];
                    }
                    else {
                        tabSubtitle = getResources().getStringArray(R.array.actionbar_tab_text)[position];
                    }
                }
                else {
                    tabSubtitle = getResources().getStringArray(R.array.actionbar_tab_text)[position];
                }

                Objects.requireNonNull(MainActivity.this.getSupportActionBar()).setTitle(tabSubtitle);

                hideKeyboard(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // nothing
            }
        });

        // Give the TabLayout the ViewPager
				final ColorStateList tabColors;

        // The getColorStateList overload that takes a theme exists only from API 23; older
        // versions use the one-argument form.
        if(Build.VERSION.SDK_INT >= 23) {
            tabColors = getResources().getColorStateList(R.color.tab_icon, getTheme());
        } else {
            tabColors = getResources().getColorStateList(R.color.tab_icon);
        }

        mTabLayout.setVisibility(View.VISIBLE);
        // setupWithViewPager builds the tabs from the adapter, so icons can only be set after this
        // call.
        mTabLayout.setupWithViewPager(vp);
        //Assign icons
        for(int i = 0; i<4; i++){
            Objects.requireNonNull(mTabLayout.getTabAt(i)).setIcon(tabIcons[i]);
            Drawable iconDrawable = Objects.requireNonNull(mTabLayout.getTabAt(i)).getIcon();
            if (iconDrawable != null) {
                // The wrapped drawable takes the tint list on older versions too, and the colour
                // state list lets the icon colour follow the tab's selected state.
                iconDrawable = DrawableCompat.wrap(iconDrawable);
                DrawableCompat.setTintList(iconDrawable, tabColors);
            }
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppUtils.logDebug("MainActivity", "tabSelected: " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppUtils.logDebug("MainActivity", "tabUnselected: " + tab.getPosition());

                // Leaving the expert tab drops its filter, so onPageSelected shows its title
                // without the category prefix the next time.
                if(tab.getPosition() == 1){
                    ExpertTabFragment et = (ExpertTabFragment) pagerAdapter.getItem(1);
                    et.clearFilterArgs();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                AppUtils.logDebug("MainActivity", "tabReselected: " + tab.getPosition());
            }
        });

        // Finally, handle the passed extras for a direct tab selection, if set.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // If extra has value, directly select this tab.
            int tab = extras.getInt("tab_select", 0);

            AppUtils.logDebug("MainActivity", "Direct Tab ", tab);
            Objects.requireNonNull(mTabLayout.getTabAt(tab)).select();
        }
    }

    public void updateNavigationMenu()
    {
        // Selects the expert tab, then has its fragment refresh.
        Objects.requireNonNull(mTabLayout.getTabAt(1)).select();

        getExpertsFragment().refreshThirdTab();
    }

    public void showHomeTab() {
        // Position 0 is the home page.
        Objects.requireNonNull(mTabLayout.getTabAt(0)).select();
    }

    public void showCategoriesTab() {
        // Position 2 is the categories page.
        Objects.requireNonNull(mTabLayout.getTabAt(2)).select();
    }

    public ExpertTabFragment getExpertsFragment() {
        // The cast holds because position 1 of the fragments array is always an ExpertTabFragment.
        return (ExpertTabFragment) pagerAdapter.getItem(1);
    }
}
