/*
 * Opens MainActivity on a chosen tab through the tab_select extra and checks what taps on each tab
 * start. On the experts tab, type filters, search and the expert's tier decide whether a tap opens
 * the expert page, an offer or a web page. A category tap switches to the filtered experts tab,
 * and every marketplace tile opens its own list screen, some with an extra that picks what the
 * list shows.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SearchView;

import co.alvivik.thepersonaldevelopmentapp.ServerTest;
import co.alvivik.thepersonaldevelopmentapp.fragment.MarketplaceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity's experts, categories and marketplace tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends ServerTest {

    @Test
    public void expertsTabListsByTypeSearchesAndOpensByTier() throws Exception {
        // Tab 1 is the experts list; the default type filter shows one expert and hides the one
        // listed under Special Offer.
        MainActivity main = open(MainActivity.class, "Ann Baker", "tab_select", 1);
        assertTrue(shows(main, "Carl Diaz"));
        assertFalse(shows(main, "Dora Evans"));

        tap(main, "Carl Diaz");
        assertEquals(ExpertActivity.class.getName(), next(main).getComponent().getClassName());

        // Changing the type reloads the list. An expert listed there opens OfferActivity, and its
        // Client_ID travels as the String "3".
        tap(main, "Special Offer");
        idleUntil(() -> shows(main, "Dora Evans"));
        tap(main, "Dora Evans");
        Intent offer = next(main);
        assertEquals(OfferActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("3", offer.getStringExtra("Client_ID"));

        tap(main, "All");
        idleUntil(() -> shows(main, "Ann Baker"));
        SearchView search = find(main, SearchView.class);
        search.setIconified(false);
        // The query is set without submitting, and the list still filters, so the test waits until
        // an expert who does not match is gone.
        search.setQuery("Gus", false);
        idleUntil(() -> !shows(main, "Ann Baker"));
        assertFalse(shows(main, "Ann Baker"));
        // This expert's row opens a website through ACTION_VIEW instead of an in-app screen.
        tap(main, "Gus Hill");
        Intent website = next(main);
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("http://www.gus.example", website.getDataString());
    }

    @Test
    public void aCategoryTapFiltersTheExpertsTab() throws Exception {
        // Tab 2 lists categories. Tapping one moves to tab 1 filtered to that category and puts
        // the category name at the start of the action bar title.
        MainActivity main = open(MainActivity.class, "Leadership", "tab_select", 2);
        tap(main, "Health");
        idleUntil(() -> shows(main, "Carl Diaz"));
        TabLayout tabs = find(main, TabLayout.class);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertFalse(shows(main, "Ann Baker"));
        assertTrue(main.getSupportActionBar().getTitle().toString().startsWith("Health"));
    }

    @Test
    public void marketplaceTilesOpenTheirScreens() throws Exception {
        MainActivity main = open(MainActivity.class, "", "tab_select", 3);
        // Each row gives the tile position, the activity expected, and the extra key and value to
        // check; a null key means that tile's intent carries no extra worth checking.
        Object[][] tiles = {
            {0, TrackItemListActivity.class, "Item_Type", "Card"},
            {1, TrackItemListActivity.class, "Item_Type", "Book"},
            {2, FeaturedProductCategoryListActivity.class, null, null},
            {3, FeaturedAppsListActivity.class, null, null},
            {4, EventOfferListActivity.class, "Offer_Event", "[Yes]"},
            {5, ExperiencesListActivity.class, null, null},
        };
        // a long press shows the tile's name and opens nothing
        longPressRow(main, MarketplaceFragment.class, 0);
        // next yields null here because the long press started no activity.
        assertEquals(null, next(main));
        for (Object[] tile : tiles) {
            tapRow(main, MarketplaceFragment.class, (Integer) tile[0]);
            Intent intent = next(main);
            assertEquals(((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
            if (tile[2] != null) {
                assertEquals(tile[3], intent.getStringExtra((String) tile[2]));
            }
        }
    }
}
