/*
 * Presents one expert across six icon-only tabs backed by a ViewPager, taking the expert from
 * ObjectCache and closing with an error dialog when none is cached. onCreate wires the pager, tabs
 * and listeners first, then saves the expert's client id in shared preferences and, from intent
 * extras, selects a starting tab and gives that page a criteria argument. Leaving the article,
 * journal or question tab pauses that page's player. The favorite menu item is tinted and checked
 * by matching the expert's client id against the stored favorites.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ArticleFragment;
import co.alvivik.thepersonaldevelopmentapp.fragment.JournalFragment;
import co.alvivik.thepersonaldevelopmentapp.fragment.QuestionFragment;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.List;
import java.util.Objects;

public class ExpertActivity extends BaseActivity {

    /**
     * Both views are filled by ButterKnife.bind in onCreate and stay null before that call.
     */
    @BindView(R.id.viewpager) ViewPager mViewPager;
    @BindView(R.id.tabs) TabLayout mTabLayout;

    /**
     * The icon at index i goes on tab i, so this order must match the page array in onCreate; the
     * tint loop reads all six entries.
     */
    private int[] tabIcons = {
            R.drawable.ic_profile_icon,
            R.drawable.ic_video_icon,
            R.drawable.ic_article_icon,
            R.drawable.ic_lesson_icon,
            R.drawable.ic_question_icon,
            R.drawable.ic_offer_icon};

    private Expert expert;
    private String clientId;
    /**
     * Null until setFavoriteMenuItem runs, and updateFavoriteIcon does nothing while it is null.
     */
    private MenuItem favoriteMenuItem;

    /**
     * Refreshes the tint and checked state right away, so the item reflects the favorites as soon
     * as it is handed over.
     */
    public void setFavoriteMenuItem(MenuItem favoriteMenuItem) {
        this.favoriteMenuItem = favoriteMenuItem;
        updateFavoriteIcon();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // The array holds the page the pager shows at each position, including restored ones, so
        // getItem(position) returns that instance; the pausePlayer casts below depend on that.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            private final Fragment[] pages = {
                    new co.alvivik.thepersonaldevelopmentapp.fragment.ProfileFragment(),
                    new co.alvivik.thepersonaldevelopmentapp.fragment.VideoFragment(),
                    new co.alvivik.thepersonaldevelopmentapp.fragment.ArticleFragment(),
                    new co.alvivik.thepersonaldevelopmentapp.fragment.JournalFragment(),
                    new co.alvivik.thepersonaldevelopmentapp.fragment.QuestionFragment(),
                    new co.alvivik.thepersonaldevelopmentapp.fragment.OfferFragment()};

            // FragmentPagerAdapter calls this only when no fragment exists for the position yet;
            // the pause casts and setArguments below also call it directly to reach the live page.
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                pages[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Null titles leave the tabs without text, so only the icons set below identify
                // them.
                return null;
            }
        };
        mViewPager.setAdapter(adapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // NOOP
            }

            @Override
            public void onPageSelected(int position) {
                AppUtils.logDebug("ExpertActivity", "onPageSelected: " + position);

                hideKeyboard(false);
                // The title is taken from a string array indexed by page position, so it needs an
                // entry for each of the six pages; requireNonNull throws if there is no action
                // bar.
                Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getStringArray(R.array.actionbar_experttab_text)[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        ColorStateList tabIconColors;
        // The getColorStateList overload that takes a theme exists from API 23; older devices fall
        // back to the single-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            tabIconColors = getResources().getColorStateList(R.color.tab_icon, getTheme());
        } else {
            tabIconColors = getResources().getColorStateList(R.color.tab_icon);
        }

        // Create TAB Layout
        mTabLayout.setVisibility(View.VISIBLE);
        // Creates one tab per adapter page, so tabs 0 to 5 exist for the loop below, whose fixed
        // bound of 6 equals both pages.length and tabIcons.length.
        mTabLayout.setupWithViewPager(mViewPager);
        // Set and tint the tab icons
        for (int index = 0; index < 6; index++) {
            Objects.requireNonNull(mTabLayout.getTabAt(index)).setIcon(tabIcons[index]);
            Drawable wrappedIcon = Objects.requireNonNull(mTabLayout.getTabAt(index)).getIcon();
            if (wrappedIcon != null) {
                // DrawableCompat.wrap makes the icon tintable on older API levels before the color
                // state list is applied.
                Drawable unwrappedIcon = android.support.v4.graphics.drawable.DrawableCompat.wrap(wrappedIcon);
                android.support.v4.graphics.drawable.DrawableCompat.setTintList(unwrappedIcon, tabIconColors);
            }
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppUtils.logDebug("ExpertActivity", "tabSelected: " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppUtils.logDebug("ExpertActivity", "tabUnselected: " + tab.getPosition());
                // Only positions 2, 3 and 4 pause a player on leaving; each cast assumes the page
                // class at that position, so reordering the pages makes it throw
                // ClassCastException.
                if (tab.getPosition() == 2) {
                    ((ArticleFragment) adapter.getItem(2)).pausePlayer();
                } else if (tab.getPosition() == 3) {
                    ((JournalFragment) adapter.getItem(3)).pausePlayer();
                } else if (tab.getPosition() == 4) {
                    ((QuestionFragment) adapter.getItem(4)).pausePlayer();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                AppUtils.logDebug("ExpertActivity", "tabReselected: " + tab.getPosition());
            }
        });

        // EXPERT
        expert = (Expert) co.alvivik.thepersonaldevelopmentapp.util.ObjectCache.get("expert_key");
        // A null cache entry under "expert_key" leaves clientId null, so the check below shows the
        // error dialog.
        clientId = expert != null ? Long.toString(expert.getClientId()) : null;

        // isEmpty is true for null or an empty string; Long.toString never returns an empty
        // string, so only a missing cached expert reaches this branch.
        if (TextUtils.isEmpty(clientId)) {
            showInfoDialog(getString(R.string.expert_error_title), getString(R.string.expert_error_text), null);
            // finish plus return stops onCreate before the preferences write and tab selection can
            // use the null expert.
            finish();
            return;
        }

        // save id in settings
        SharedPreferences.Editor editor = preferences.edit();
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.putString("client_id_key", clientId);
        editor.apply();

        // Select Tab
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to page 0 when tab_select is absent; a value outside 0 to 5 makes getTabAt
            // return null, and requireNonNull then throws.
            int tabSelect = bundle.getInt("tab_select", 0);
            AppUtils.logDebug("ExpertActivity", "Selected Tab ", tabSelect);
            Objects.requireNonNull(mTabLayout.getTabAt(tabSelect)).select();

            Bundle arguments = new Bundle();
            // For a selected_id of 42 this builds (ID==42); with no selected_id, getLong returns 0
            // and the filter becomes (ID==0).
            arguments.putString("criteria", "(ID==" + bundle.getLong("selected_id") + ")");
            adapter.getItem(tabSelect).setArguments(arguments);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // update favorite selection
        updateFavoriteIcon();
    }

    public void updateNavigationMenu() {
        // Returns to the first page, the profile tab.
        Objects.requireNonNull(mTabLayout.getTabAt(0)).select();
    }

    public Expert getFavoriteEntry() {
        return expert;
    }

    public String getClientId() {
        return clientId;
    }

    public MenuItem getFavoriteMenuItem() {
        return favoriteMenuItem;
    }

    /**
     * Matches by client id and stops at the first hit, and a null favorites list counts as not
     * favorite; expert is read without a null check, so the one loaded in onCreate must be
     * present.
     */
    public void updateFavoriteIcon() {
        if (favoriteMenuItem != null) {
            boolean isFavorite = false;
            List<Expert> favorites = new co.alvivik.thepersonaldevelopmentapp.util.FavoritesManager().getFavorites(this);
            if (favorites != null) {
                for (Expert fe : favorites) {
                    if (fe.getClientId() == expert.getClientId()) {
                        isFavorite = true;
                        break;
                    }
                }
            }

            // SRC_IN paints the icon's opaque pixels in the chosen selected or unselected color
            // while keeping its shape.
            favoriteMenuItem.getIcon().setColorFilter(
                    android.support.v4.content.ContextCompat.getColor(this, isFavorite ? R.color.fav_selected : R.color.fav_unselected),
                    PorterDuff.Mode.SRC_IN);

            // The checked state mirrors the tint, so code reaching the item through
            // getFavoriteMenuItem can read the current favorite state.
            favoriteMenuItem.setChecked(isFavorite);
        }
    }
}
