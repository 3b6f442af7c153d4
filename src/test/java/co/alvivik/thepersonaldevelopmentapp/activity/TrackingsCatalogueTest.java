/*
 * Covers a logged-in member's trackings and the card and book lists of the marketplace tab. The
 * member path goes from MemberDealsActivity to the tracking list and then to the tracking screen
 * for one number. The catalogue path opens tile 0 for cards and tile 1 for books from the same
 * MainActivity. It checks that each list shows only its own type, opens the matching detail screen
 * and links to the info page for that item type.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.ServerTest;
import co.alvivik.thepersonaldevelopmentapp.fragment.MarketplaceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member's trackings, and the cards and books of the marketplace with their info page. */
@RunWith(RobolectricTestRunner.class)
public class TrackingsCatalogueTest extends ServerTest {

    @Test
    public void aMembersTrackingOpensItsList() throws Exception {
        // Stores an authkey first, as this class has no setup of its own, so the deals screen
        // treats the user as a member.
        preferences().edit().putString("authkey", "100").apply();
        MemberDealsActivity deals = open(MemberDealsActivity.class, "");
        deals.findViewById(R.id.trackings_btn).performClick();
        // The tracking list shows the member's tracked numbers; tapping one opens its notes.
        TrackingListActivity trackings = started(TrackingListActivity.class, next(deals), "123456");
        tap(trackings, "123456");
        ItemTrackingActivity list = started(ItemTrackingActivity.class, next(trackings), "Started by Pat in Austin");
        assertTrue(shows(list, "Started by Pat in Austin"));
    }

    @Test
    public void cardsAndBooksListTheirItemsAndOpenThem() throws Exception {
        MainActivity main = open(MainActivity.class, "", "tab_select", 3);
        // Marketplace tile 0 lists cards and leaves books out.
        tapRow(main, MarketplaceFragment.class, 0);
        TrackItemListActivity cards = started(TrackItemListActivity.class, next(main), "Kindness Card");
        assertFalse(shows(cards, "Small Wins"));
        tap(cards, "Courage Card");
        Intent card = next(cards);
        assertEquals(TrackCardActivity.class.getName(), card.getComponent().getClassName());
        started(TrackCardActivity.class, card, "About Courage Card.");
        // The list's call-to-action bar opens the info page for the listed type, carried as
        // Item_Type.
        cards.findViewById(R.id.callActionBar).performClick();
        Intent info = next(cards);
        assertEquals("Card", info.getStringExtra("Item_Type"));
        started(TrackaItemInfoActivity.class, info, "Pass the card on and follow its journey.");

        // The same MainActivity is reused, and tile 1 lists books, each of which opens
        // TrackBookActivity.
        tapRow(main, MarketplaceFragment.class, 1);
        TrackItemListActivity books = started(TrackItemListActivity.class, next(main), "Small Wins");
        assertFalse(shows(books, "Kindness Card"));
        tap(books, "Small Wins");
        Intent book = next(books);
        assertEquals(TrackBookActivity.class.getName(), book.getComponent().getClassName());
        started(TrackBookActivity.class, book, "About Small Wins.");
    }
}
