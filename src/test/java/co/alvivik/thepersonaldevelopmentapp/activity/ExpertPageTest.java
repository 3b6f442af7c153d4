/*
 * Drives the expert page against the test data server. Each test opens a page through the experts
 * tab, moves through its tabs, menus, drawer and archive lists, and checks the texts shown, the
 * intents started and the favourites kept. Server records are changed in place only inside
 * try/finally, so later tests see the original data. The cache test resets a static singleton by
 * reflection before building a page with no intent.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.ServerTest;
import co.alvivik.thepersonaldevelopmentapp.util.FavoritesManager;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The expert page's tabs, favourites, articles and videos. */
@RunWith(RobolectricTestRunner.class)
public class ExpertPageTest extends ServerTest {

    private static void selectTab(ExpertActivity page, int position, String waitFor) throws Exception {
        // Selecting a tab makes the page load that tab's content. The wait polls for the expected
        // text, and the assert then fails with that text as its message if it never shows.
        find(page, TabLayout.class).getTabAt(position).select();
        idleUntil(() -> shows(page, waitFor));
        assertTrue(waitFor, shows(page, waitFor));
    }

    @Test
    public void expertPageTabsShowTheExpertsNewestRecords() throws Exception {
        // Positions one to five are the tabs after the profile. Each wait text is one of this
        // expert's records in the server data, checked in tab order.
        ExpertActivity page = expertPage("Ann Baker", "Leadership Coach");
        selectTab(page, 1, "Team Rituals");
        selectTab(page, 2, "Leading Remote Teams");
        selectTab(page, 3, "Set a Goal");
        selectTab(page, 4, "How do I give feedback?");
        selectTab(page, 5, "Leadership Workshop 20% Off");
    }

    @Test
    public void aTabWithNoContentWarnsAndGoesBackToTheProfile() throws Exception {
        ExpertActivity page = expertPage("Carl Diaz", "Health Coach");
        TabLayout tabs = find(page, TabLayout.class);
        // Tab 5 has nothing for this expert, so the page is expected to warn and select tab 0
        // again; both the switch back and the dialog are checked.
        tabs.getTabAt(5).select();
        idleUntil(() -> tabs.getSelectedTabPosition() == 0);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertFalse(dialogs(page).isEmpty());
    }

    @Test
    public void aPageRestoredWithNoExpertInMemoryClosesWithAnError() throws Exception {
        // a new process starts with an empty cache
        Field cache = ObjectCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        // The field is static, so the receiver is null; once it is cleared, the page finds no
        // expert during setup and finishes.
        cache.set(null, null);
        ExpertActivity page = Robolectric.buildActivity(ExpertActivity.class).setup().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theStarAddsAndRemovesAFavorite() throws Exception {
        ExpertActivity page = expertPage("Ann Baker", "Leadership Coach");
        // The first star tap adds the expert. The drawer then opens the favourites list, which
        // must show the name and open the expert page when the name is tapped.
        menu(page, R.id.favorites);
        drawer(page, R.id.nav_favorites);
        Intent intent = next(page);
        assertEquals(FavoriteListActivity.class.getName(), intent.getComponent().getClassName());
        FavoriteListActivity favorites = started(FavoriteListActivity.class, intent, "Ann Baker");
        tap(favorites, "Ann Baker");
        assertEquals(ExpertActivity.class.getName(), next(favorites).getComponent().getClassName());

        // A second star tap removes the favourite. An empty wait text matches as soon as any text
        // shows, so the real check is the empty view and the missing name.
        menu(page, R.id.favorites);
        FavoriteListActivity none = open(FavoriteListActivity.class, "");
        idleUntil(() -> none.findViewById(R.id.empty_view).isShown());
        assertTrue(none.findViewById(R.id.empty_view).isShown());
        assertFalse(shows(none, "Ann Baker"));
    }

    @Test
    public void aFavoriteNoLongerAFullProfileIsRemovedWithAWarning() throws Exception {
        ExpertActivity page = expertPage("Carl Diaz", "Health Coach");
        menu(page, R.id.favorites);
        // The second Experts record is changed in place. The finally block must restore Full
        // Profile, or later tests would see the special offer type.
        JsonObject carl = server.records("Experts").get(1).getAsJsonObject();
        carl.addProperty("Customer_Type", "Special Offer");
        try {
            FavoriteListActivity favorites = open(FavoriteListActivity.class, "Carl Diaz");
            tap(favorites, "Carl Diaz");
            String warning = favorites.getString(R.string.error_not_full_expert_text);
            idleUntil(() -> dialogs(favorites).contains(warning));
            assertTrue(dialogs(favorites).contains(warning));
            // A favourite that is no longer a full profile opens nothing and is also dropped from
            // stored favourites.
            assertEquals(null, next(favorites));
            assertTrue(new FavoritesManager().getFavorites(favorites).isEmpty());
        } finally {
            carl.addProperty("Customer_Type", "Full Profile");
        }
    }

    @Test
    public void anArticleOpensTheExpertPageOnThatArticle() throws Exception {
        ExpertActivity expert = expertPage("Ann Baker", "Leadership Coach");
        menu(expert, R.id.article_archive);
        Intent articles = next(expert);
        // The archive intent carries Ann Baker's Client_ID as the string 1, and the video archive
        // below carries the same value.
        assertEquals("1", articles.getStringExtra("Client_ID"));
        ArticleListActivity list = started(ArticleListActivity.class, articles, "Leading Remote Teams");
        assertFalse(shows(list, "Sleep"));
        menu(list, R.id.video_archive);
        Intent archive = next(list);
        assertEquals(VideoListActivity.class.getName(), archive.getComponent().getClassName());
        assertEquals("1", archive.getStringExtra("Client_ID"));
        tap(list, "Five Habits of Leaders");
        Intent intent = next(list);
        // Tapping an article opens the expert page on tab 2 with the article's id selected; both
        // the page text and the tab position are checked.
        assertEquals(2, intent.getIntExtra("tab_select", 0));
        assertEquals(1L, intent.getLongExtra("selected_id", 0));
        ExpertActivity page = started(ExpertActivity.class, intent, "Five Habits of Leaders");
        assertEquals(2, find(page, TabLayout.class).getSelectedTabPosition());
    }

    @Test
    public void aVideoOpensTheExpertPageAndItsPosterPlaysIt() throws Exception {
        // The page is opened first even though it is not used, because the video list reads the
        // last expert opened.
        expertPage("Ann Baker", "Leadership Coach");
        VideoListActivity list = open(VideoListActivity.class, "Team Rituals", "Client_ID", "1");
        tap(list, "Team Rituals");
        Intent intent = next(list);
        assertEquals(1, intent.getIntExtra("tab_select", 0));
        ExpertActivity page = started(ExpertActivity.class, intent, "Team Rituals");
        page.findViewById(R.id.feature_video).performClick();
        Intent play = next(page);
        assertEquals(VideoPlayingActivity.class.getName(), play.getComponent().getClassName());
        // The poster starts the player with an embed URL, and the player's WebView must load
        // exactly that URL.
        assertEquals("https://www.youtube.com/embed/vid2", play.getStringExtra("intent_video"));
        VideoPlayingActivity player = Robolectric.buildActivity(VideoPlayingActivity.class, play).setup().get();
        assertEquals("https://www.youtube.com/embed/vid2", shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
