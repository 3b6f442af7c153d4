/*
 * Attaches a navigation drawer to a BaseActivity and routes drawer menu choices to other screens.
 * The constructor finds drawer_layout and nav_view, links an ActionBarDrawerToggle to the
 * activity's toolbar, restyles part of the menu, and then picks a hamburger or a back arrow from
 * the activity's class and intent extras. The backArrowShown flag is shared between setupDrawer
 * and setBackNavigationEnabled, so a later call does not replace a back listener that is already
 * installed. onNavigationItemSelected turns a menu id into an Intent, starts it, then closes the
 * drawer. The activity's layout and toolbar must exist before construction.
 */
package co.alvivik.thepersonaldevelopmentapp.navigation;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.AboutUsActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.AccountActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ArticleActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ArticleListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.CardActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ChapterActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ChapterListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.DailySpotlightActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.EducatorActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.EventActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.EventInfoActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.EventOfferListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.EventTalkActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ExperiencesActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ExperiencesListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.FavoriteListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.FeaturedAppActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.FeaturedAppsListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.FeaturedProductActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.FeaturedProductCategoryListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.FeaturedProductsListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.GalleryActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.GalleryListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ItemTrackingAuthorListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ItemTrackingInstructionsActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.JournalActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.JournalListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.JournalResultsActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.JournalResultsListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.LoginActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.MainActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.MemberDealsActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.OfferActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.OriginalContentActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.OriginalContentCategoryListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.OriginalContentListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.QuestionActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.QuestionListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.RegisterActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ShowActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ShowEpisodeActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ShowEpisodeListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ShowListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.SpeakerListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TipActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TipListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TopicListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TrackCardActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TrackItemListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TrackaItemInfoActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.TrainingActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.VideoActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.VideoListActivity;

public class DrawerController implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The host screen. It is the Context for intents and colors, the source of the drawer views,
     * and the target of back presses.
     */
    private final BaseActivity activity;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * True while the toolbar shows a back arrow whose click listener was set by this class. It is
     * written by setupDrawer and both read and written by setBackNavigationEnabled.
     */
    private boolean backArrowShown = false;

    /**
     * Sets up the drawer right away, so findViewById and getToolbar must already return views. A
     * missing drawer_layout or nav_view makes setupDrawer fail on the null result.
     */
    public DrawerController(BaseActivity activity) {
        this.activity = activity;

        setupDrawer();
    }

    /**
     * The unused View parameter gives this method the OnClickListener shape, so it can be passed
     * as this::navigateBack. It is used by setBackNavigationEnabled.
     */
    private void navigateBack(View view) {
        activity.onBackPressed();
    }

    /**
     * Same behaviour as navigateBack. It is the method reference that setupDrawer installs for
     * screens that start with a back arrow.
     */
    private void navigateBackFromArrow(View view) {
        activity.onBackPressed();
    }

    private void setupDrawer() {
        // Adding our drawer
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout,      // DrawerLayout object
                activity.getToolbar(),  // Toolbar object
                R.string.navigation_drawer_open,    // "open drawer" description
                R.string.navigation_drawer_close);  // "close drawer" description
        drawerLayout.addDrawerListener(drawerToggle);
        // Matches the toggle icon to the drawer's current open or closed state. Without it the
        // icon may not match the drawer until the first open or close.
        drawerToggle.syncState();
        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Only items from index 2 up to size minus 4 are restyled, so the first two and the last
        // three keep their titles. For example, a 12-item menu gives length 9 and restyles indices
        // 2 to 8. A menu of 5 items or fewer leaves the loop empty.
        int length = navigationView.getMenu().size() - 3;
        for (int i = 2; i < length; i++) {
            MenuItem item;
            item = navigationView.getMenu().getItem(i);
            // Building from toString() uses the plain text of the title, so spans already on the
            // title are replaced by the ones added below.
            SpannableString s = new SpannableString(item.getTitle().toString());
            // Only indices 3 to 6 get a color, each from its own resource. Index 2 and any index
            // from 7 upward are made bold only.
            switch (i) {
                case 3:
                    s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.daily_menu)), 0, s.length(), 0);
                    break;
                case 4:
                    s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.expert_menu)), 0, s.length(), 0);
                    break;
                case 5:
                    s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.marketplace_menu)), 0, s.length(), 0);
                    break;
                case 6:
                    s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.original_menu)), 0, s.length(), 0);
                    break;
            }
            // Bold covers the whole title of every item in the loop's range, colored or not.
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
            item.setTitle(s);
        }
        // Because && binds tighter than ?:, the extras null check is tested before containsKey is
        // called. The result is true only for the three list screens when they were opened with a
        // "Topic" extra.
        boolean isDetails = ((activity instanceof VideoListActivity) || activity instanceof ArticleListActivity || activity instanceof GalleryListActivity)
                && activity.getIntent().getExtras() != null ?
                activity.getIntent().getExtras().containsKey("Topic") : false;
        // Same pattern as isDetails over a wider set of list screens, keyed on a "Spotlight_Date"
        // extra. The same list screen opened without that extra keeps the hamburger.
        boolean isSpotlightDetails = ((activity instanceof VideoListActivity) || (activity instanceof ArticleListActivity)
                || (activity instanceof JournalListActivity) || (activity instanceof QuestionListActivity)
                || (activity instanceof GalleryListActivity) || (activity instanceof ShowListActivity)
                || (activity instanceof TipListActivity))
                && activity.getIntent().getExtras() != null ?
                activity.getIntent().getExtras().containsKey("Spotlight_Date") : false;
        // instanceof also matches subclasses of the listed activities. Any match, or either
        // details flag, shows a back arrow instead of the drawer indicator.
        if ((activity instanceof LoginActivity)
                || (activity instanceof RegisterActivity)
                || (activity instanceof AccountActivity)
                || (activity instanceof EventInfoActivity)
                || (activity instanceof EventTalkActivity)
                || (activity instanceof SpeakerListActivity)
                || (activity instanceof OfferActivity)
                || (activity instanceof ExpertListActivity)
                || (activity instanceof TipActivity)
                || (activity instanceof OriginalContentActivity)
                || (activity instanceof VideoActivity)
                || (activity instanceof ArticleActivity)
                || (activity instanceof JournalResultsActivity)
                || (activity instanceof JournalActivity)
                || (activity instanceof QuestionActivity)
                || (activity instanceof GalleryActivity)
                || (activity instanceof OriginalContentListActivity)
                || (activity instanceof CardActivity)
                || (activity instanceof TrackCardActivity)
                || (activity instanceof FeaturedAppActivity)
                || (activity instanceof FeaturedProductsListActivity)
                || (activity instanceof FeaturedProductActivity)
                || (activity instanceof TrackItemListActivity)
                || (activity instanceof FeaturedProductCategoryListActivity)
                || (activity instanceof FeaturedAppsListActivity)
                || (activity instanceof EventOfferListActivity)
                || (activity instanceof ExperiencesListActivity)
                || (activity instanceof ExperiencesActivity)
                || (activity instanceof ItemTrackingAuthorListActivity)
                || (activity instanceof ItemTrackingInstructionsActivity)
                || (activity instanceof TrackaItemInfoActivity)
                || (activity instanceof ChapterActivity)
                || (activity instanceof ShowActivity)
                || (activity instanceof ShowEpisodeListActivity)
                || (activity instanceof ShowEpisodeActivity)
                || (activity instanceof TrainingActivity)
                || isDetails
                || isSpotlightDetails) {
            // Turning the drawer indicator off makes the toggle show the toolbar's own navigation
            // icon. Clicks then go to the listener set on the next line instead of opening the
            // drawer.
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerToggle.setToolbarNavigationClickListener(this::navigateBackFromArrow);
            backArrowShown = true;
        } else {
            backArrowShown = false;
        }
    }

    /**
     * Switches the toolbar icon at runtime. Enabling always hides the drawer indicator but sets
     * navigateBack only when no back listener exists yet, so one from setupDrawer stays in place.
     * Disabling brings back the indicator, clears the listener and resets the flag, so a later
     * enable installs navigateBack again.
     */
    public void setBackNavigationEnabled(boolean enabled) {
        if (enabled) {
            drawerToggle.setDrawerIndicatorEnabled(false);

            if (!backArrowShown) {
                drawerToggle.setToolbarNavigationClickListener(this::navigateBack);
                backArrowShown = true;
            }
        } else {
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerToggle.setToolbarNavigationClickListener(null);
            backArrowShown = false;
        }
    }

    /**
     * drawerLayout is set in the constructor, and the null check makes this return false rather
     * than throw. Only the drawer on the start edge is checked.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Intent intent = null;
        // The ids are compared in an if/else chain, so the first match decides the target and at
        // most one Intent is built.
        int id = menuItem.getItemId();
        if (id == R.id.nav_login) {
            intent = new Intent(activity, LoginActivity.class);
        } else if (id == R.id.nav_home) {
            intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP with NEW_TASK brings an existing MainActivity to the front and removes the
            // screens above it. Home passes no tab extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // finish() only asks for this screen to end, so the startActivity call below still
            // runs from it.
            activity.finish();
        } else if (id == R.id.nav_marketplace) {
            intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Marketplace and experts reuse the home route but add a "tab_select" int, 3 for
            // marketplace and 1 for experts.
            intent.putExtra("tab_select", 3);
            activity.finish();
        } else if (id == R.id.nav_experts) {
            intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("tab_select", 1);
            activity.finish();
        } else if (id == R.id.nav_featured) {
            // The remaining items start their screen with no flags and do not finish the current
            // one, so Back returns to it.
            intent = new Intent(activity, EducatorActivity.class);
        } else if (id == R.id.nav_journal) {
            intent = new Intent(activity, JournalResultsListActivity.class);
        } else if (id == R.id.nav_member_deals) {
            intent = new Intent(activity, MemberDealsActivity.class);
        } else if (id == R.id.nav_topics) {
            intent = new Intent(activity, TopicListActivity.class);
        } else if (id == R.id.nav_tips) {
            intent = new Intent(activity, TipListActivity.class);
        } else if (id == R.id.nav_events) {
            intent = new Intent(activity, EventActivity.class);
        } else if (id == R.id.nav_favorites) {
            intent = new Intent(activity, FavoriteListActivity.class);
        } else if (id == R.id.nav_about_us) {
            intent = new Intent(activity, AboutUsActivity.class);
        } else if (id == R.id.nav_original) {
            intent = new Intent(activity, OriginalContentCategoryListActivity.class);
        } else if (id == R.id.nav_daily_spotlight) {
            intent = new Intent(activity, DailySpotlightActivity.class);
        }else if (id == R.id.nav_chapters) {
            intent = new Intent(activity, ChapterListActivity.class);
        }else if (id == R.id.nav_shows) {
            intent = new Intent(activity, ShowListActivity.class);
        }

        // The new screen starts first, and only then is the start drawer closed, if the layout
        // exists.
        activity.startActivity(intent);
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // Returning false tells NavigationView not to show the tapped item as selected, so no menu
        // entry stays highlighted.
        return false;
    }

    /**
     * Public way for the host to close the start drawer. It does nothing if the drawer layout is
     * null.
     */
    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }
}
