/*
 * Shows experts in three tabbed pages, each an ExpertListFragment, with a toolbar SearchView that
 * filters the page on screen. The pager is built only once the fragment is both resumed and
 * visible to the user: onResume() and setUserVisibleHint() together build it on the first such
 * resume and reload the current page's experts on later ones. Callers add request filters to a
 * Bundle through putFilterArg(); a "Categories1" key limits those reloads to the third page.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.Objects;

public class ExpertTabFragment extends android.support.v4.app.Fragment {
    /**
     * False after onCreate() and onCreateView(), true once onResume() has built the tabs, so each
     * new view gets its pager built exactly once.
     */
    public boolean loaded;
    /**
     * These flags are set to true by the adapter's getItem() when it produces the matching page;
     * nothing in this class sets them back to false.
     */
    protected boolean fullProfileSelected = false;
    protected boolean specialOfferSelected = false;
    protected boolean otherTabSelected = false;
    public boolean hasCategories = false;
    private BaseActivity activity;
    /**
     * Created empty in onCreateView(), so putFilterArg(), getFilterArgs() and clearFilterArgs()
     * need the view to exist first, and a recreated view starts with no arguments.
     */
    private Bundle filterArgs;
    android.support.v4.app.FragmentPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Assigned in onCreateOptionsMenu() and null until then, which is why the tab listener checks
     * it before collapsing.
     */
    SearchView searchView;

    private void setupTabs() {
        // A "Categories1" filter key marks a category search; onResume() then skips reloading the first
        // two tabs.
        if (this.getFilterArgs().containsKey("Categories1")) {
            this.hasCategories = true;
        }
        // Needs the view from onCreateView(), so this method runs only from onResume().
        this.viewPager = Objects.requireNonNull(this.getView()).findViewById(R.id.fragment_viewpager);
        // The three list fragments are created once per adapter and handed back on every
        // getItem(position) call, so each tab keeps one instance and its arguments.
        this.pagerAdapter = new android.support.v4.app.FragmentPagerAdapter(this.getChildFragmentManager()) {
            private final android.support.v4.app.Fragment[] fragments = new android.support.v4.app.Fragment[]{new ExpertListFragment(), new ExpertListFragment(), new ExpertListFragment()};

            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                // Page 0 gets Customer_Type "Full Profile", page 1 gets "Special Offer", and page
                // 2 gets no Customer_Type at all; e.g. getItem(1) returns the second fragment with
                // "Special Offer" written into its arguments.
                ExpertListFragment expertFragment = (ExpertListFragment) this.fragments[position];
                switch (position) {
                    case 0:
                        AppUtils.logDebug("ExpertTabFragment", "getItem: " + position);
                        ExpertTabFragment.this.fullProfileSelected = true;
                        expertFragment.putArgument("Customer_Type", "Full Profile");
                        break;
                    case 1:
                        AppUtils.logDebug("ExpertTabFragment", "getItem: " + position);
                        ExpertTabFragment.this.specialOfferSelected = true;
                        expertFragment.putArgument("Customer_Type", "Special Offer");
                        break;
                    case 2:
                    default:
                        AppUtils.logDebug("ExpertTabFragment", "getItem: " + position);
                        ExpertTabFragment.this.otherTabSelected = true;
                }

                return expertFragment;
            }

            @Override
            public int getCount() {
                return this.fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are read from the string array by page index, so the array needs at least
                // three entries.
                return ExpertTabFragment.this.getResources().getStringArray(R.array.expert_nested_tab_text)[position];
            }
        };
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout = getView().findViewById(R.id.tabs2);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // The second colour, white, is the selected-tab text colour.
        this.tabLayout.setTabTextColors(android.support.v4.content.ContextCompat.getColor(this.activity, R.color.tab_bar_text), android.graphics.Color.WHITE);

        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppUtils.logDebug("ExpertTabFragment", "tabSelected: " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppUtils.logDebug("ExpertTabFragment", "tabUnselected: " + tab.getPosition());
                // Collapses an open search widget when its tab is left, because the query
                // listeners always filter whichever page is current.
                if (ExpertTabFragment.this.searchView != null && !ExpertTabFragment.this.searchView.isIconified()) {
                    ExpertTabFragment.this.searchView.setIconified(true);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                AppUtils.logDebug("ExpertTabFragment", "tabReselected: " + tab.getPosition());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only acts while the fragment is visible to the user; setUserVisibleHint() calls onResume() again once the page
        // becomes visible.
        if (!this.getUserVisibleHint()) {
            return;
        }
        // With a "Categories1" filter, only page 2 reloads: on page 0 nothing happens, on page 2
        // reloadExperts() runs. instantiateItem() hands back the page fragment the child
        // FragmentManager already holds for that position.
        if (!this.loaded) {
            this.setupTabs();
            this.loaded = true;
        } else if (!this.getFilterArgs().containsKey("Categories1") || this.getCurrentPosition() == 2) {
            ((ExpertListFragment) this.pagerAdapter.instantiateItem(this.viewPager, this.getCurrentPosition())).reloadExperts();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Resetting here makes the next visible onResume() build tabs against this fresh view.
        this.loaded = false;
        this.filterArgs = new Bundle();
        return inflater.inflate(R.layout.fragment_tab, group, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Context overload stores the host on every API level; this one stores it only below
        // API 23. Both casts require the host to be a BaseActivity.
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu() is never called and the search widget never exists.
        this.setHasOptionsMenu(true);
        this.loaded = false;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.opt_search, menu);
        this.searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        this.searchView.setQueryHint(this.getResources().getString(R.string.expertlist_search_hint));
        this.searchView.setBackground(this.getResources().getDrawable(R.drawable.search_widget_background));
        // Both callbacks pass the text to the filter of the current page's adapter; submit returns
        // false so the SearchView still runs its default handling, while change returns true to
        // mark the text as handled.
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                ((ExpertListFragment) pagerAdapter.instantiateItem(viewPager, getCurrentPosition())).getAdapter().getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ((ExpertListFragment) pagerAdapter.instantiateItem(viewPager, getCurrentPosition())).getAdapter().getFilter().filter(newText);
                return true;
            }
        });
    }

    public void putFilterArg(String key, String argument) {
        this.filterArgs.putString(key, argument);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true stops the search item's click here; the action view does the rest.
        if (item.getItemId() == R.id.action_search) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public Bundle getFilterArgs() {
        return this.filterArgs;
    }

    public void clearFilterArgs() {
        this.filterArgs.clear();
    }

    public void refreshThirdTab() {
        // Needs setupTabs() to have run; tab index 2 is the page without a Customer_Type argument.
        Objects.requireNonNull(tabLayout.getTabAt(2)).select();
    }

    protected int getCurrentPosition() {
        // Needs viewPager from setupTabs(); onResume() and the query listeners use this index to
        // pick the page.
        return this.viewPager.getCurrentItem();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-enters onResume() only when the fragment is already resumed and has just become
        // visible; a hint that arrives before resume is handled by the ordinary onResume() call.
        if (isVisibleToUser) {
            if (this.isResumed()) {
                this.onResume();
            }
        }
    }
}
