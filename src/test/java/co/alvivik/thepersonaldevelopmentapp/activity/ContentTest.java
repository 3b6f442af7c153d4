/*
 * Robolectric tests that walk the app's content screens: member deals, tips, topics, daily and
 * dated spotlights, original content and events. Each test opens a screen with the inherited
 * helpers and taps rows or buttons. It takes the intent that was just started with next() and
 * checks its target and extras, then feeds that same intent to started() to open the following
 * screen. The chain of screens is therefore checked end to end. The member tests first call logIn
 * to store an authkey. The late-reply test changes a server record and puts it back in a finally
 * block.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.ServerTest;
import co.alvivik.thepersonaldevelopmentapp.fragment.DailySpotlightFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Offers, tips, topics, spotlights, original content and events. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends ServerTest {

    /**
     * Compares the intent's target class name with the expected screen. When extra is null, only
     * the target is checked. For example, the trainings button has a null extra, so only
     * EducatorActivity is asserted.
     */
    private static void assertOpened(Intent intent, Class<?> screen, String extra, String value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (extra != null) {
            assertEquals(value, intent.getStringExtra(extra));
        }
    }

    /**
     * Login state here is only the "authkey" preference. The value "100" is also what the tracking
     * button must pass as Member_ID.
     */
    private static void logIn() {
        preferences().edit().putString("authkey", "100").apply();
    }

    @Test
    public void memberDealsButtonsOpenTheirListsAndAnOfferOpens() throws Exception {
        // Must run before the deals screen opens, so that the screen and its tracking intent see
        // authkey "100".
        logIn();
        MemberDealsActivity deals = open(MemberDealsActivity.class, "Offers");
        // The five arrays are parallel: index i pairs a button with the screen, extra name and
        // value its click must produce. For example, index 3 (trackings_btn) expects
        // TrackingListActivity with Member_ID "100".
        int[] buttons = {R.id.offers_btn, R.id.tips_btn, R.id.event_offers_btn, R.id.trackings_btn, R.id.trainings_btn};
        Class<?>[] screens = {OfferListActivity.class, TipListActivity.class, OfferListActivity.class, TrackingListActivity.class, EducatorActivity.class};
        String[] extras = {"Member_Deal", "Members_Only", "Offer_Event", "Member_ID", null};
        String[] values = {"[Yes]", "[Yes]", "[Yes]", "100", null};
        Intent memberOffers = null;
        for (int i = 0; i < buttons.length; i++) {
            deals.findViewById(buttons[i]).performClick();
            Intent intent = next(deals);
            assertOpened(intent, screens[i], extras[i], values[i]);
            // Keeps only the first intent (offers_btn, Member_Deal "[Yes]"), so the offer list can
            // be opened later. For the other indexes the ternary leaves memberOffers unchanged.
            memberOffers = i == 0 ? intent : memberOffers;
        }
        OfferListActivity offers = started(OfferListActivity.class, memberOffers, "Free Coaching Call");
        // The list opened from the member-deal intent must leave out "Budget Planner Bundle".
        assertFalse(shows(offers, "Budget Planner Bundle"));
        tap(offers, "Free Coaching Call");
        OfferActivity offer = started(OfferActivity.class, next(offers), "Free Coaching Call for members");
        assertTrue(shows(offer, "Free Coaching Call"));
    }

    @Test
    public void membersOnlyTipsShowOnlyToAMember() throws Exception {
        // Opened before logIn, the list shows public tips but must not show the members-only tip.
        TipListActivity tips = open(TipListActivity.class, "Plan Tomorrow Tonight");
        assertFalse(shows(tips, "The Members Morning Routine"));
        logIn();
        // After logIn, opening with Members_Only "[Yes]" lists the members' tip.
        TipListActivity memberTips = open(TipListActivity.class, "The Members Morning Routine", "Members_Only", "[Yes]");
        tap(memberTips, "The Members Morning Routine");
        Intent intent = next(memberTips);
        // The tapped tip is passed on as a criteria string that selects record ID 3.
        assertEquals("(ID==3)", intent.getStringExtra("criteria"));
        started(TipActivity.class, intent, "The Members Morning Routine: h");
    }

    @Test
    public void aReplyThatComesAfterTheUserLeftShowsItsMessageOnReturn() throws Exception {
        // Built through a controller rather than open(), so the test can pause, stop, start and
        // resume this same instance.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipListActivity.class).putExtra("Client_ID", "2");
        ActivityController<TipListActivity> tips = Robolectric.buildActivity(TipListActivity.class, intent).setup();
        idleUntil(() -> shows(tips.get(), "Drink Water First"));
        // Marks the second Tips_Hacks record inactive, so the refresh reply has no tips left. The
        // finally block restores "Yes" even if an assertion fails.
        JsonObject tip = server.records("Tips_Hacks").get(1).getAsJsonObject();
        tip.addProperty("Active", "No");
        try {
            // the user pulls to refresh and leaves before the reply, which has no tips left, comes
            startPull(tips.get());
            // Stopping before the reply arrives makes the reply land while the screen is not in
            // the foreground.
            tips.pause().stop();
            String none = tips.get().getString(R.string.no_tips_list_text);
            idleUntil(() -> dialogs(tips.get()).contains(none));
            tips.start().resume();
            // After the screen comes back, the no-tips message must still be among its dialogs.
            assertTrue(dialogs(tips.get()).contains(none));
        } finally {
            tip.addProperty("Active", "Yes");
        }
    }

    @Test
    public void aTopicOpensItsVideosArticlesAndOriginalContent() throws Exception {
        TopicListActivity topics = open(TopicListActivity.class, "Productivity");
        // Tapping the topic opens its sections. Each section tap must start a list whose Topic
        // extra is the topic's name.
        tap(topics, "Productivity");
        tap(topics, "Articles");
        Intent articles = next(topics);
        assertOpened(articles, ArticleListActivity.class, "Topic", "Productivity");
        tap(topics, "Videos");
        assertOpened(next(topics), VideoListActivity.class, "Topic", "Productivity");
        tap(topics, "Original Content");
        assertOpened(next(topics), OriginalContentListActivity.class, "Topic", "Productivity");
        // The articles intent captured first is used after the others. The list it opens must be
        // filtered to the topic, so "Five Habits of Leaders" must not appear.
        ArticleListActivity list = started(ArticleListActivity.class, articles, "Leading Remote Teams");
        assertFalse(shows(list, "Five Habits of Leaders"));
    }

    @Test
    public void dailySpotlightTilesOpenTheirLists() throws Exception {
        DailySpotlightActivity spotlight = open(DailySpotlightActivity.class, "");
        Class<?>[] screens = {VideoListActivity.class, ArticleListActivity.class, JournalListActivity.class,
            QuestionListActivity.class, ShowListActivity.class, TipListActivity.class};
        // A long press on the first tile must start nothing, so next() is expected to return null.
        longPressRow(spotlight, DailySpotlightFragment.class, 0);
        assertEquals(null, next(spotlight));
        // Tiles 0 to 5 map in order to the screens array. Each intent carries Spotlight_Date as a
        // boolean true, not as a date.
        for (int i = 0; i < screens.length; i++) {
            tapRow(spotlight, DailySpotlightFragment.class, i);
            Intent intent = next(spotlight);
            assertOpened(intent, screens[i], null, null);
            assertTrue(intent.getBooleanExtra("Spotlight_Date", false));
        }
    }

    @Test
    public void aSpotlightDateOpensThatDaysArticles() throws Exception {
        MainActivity main = open(MainActivity.class, "Grow a little every day");
        // The action-bar button on the main screen leads to the list of spotlight dates.
        main.findViewById(R.id.callActionBar).performClick();
        SpotlightDateListActivity dates = started(SpotlightDateListActivity.class, next(main), "10-Apr-2024");
        // A date in 2099 must not be listed among the dates.
        assertFalse(shows(dates, "2099"));
        tap(dates, "10-Apr-2024");
        tap(dates, "Articles");
        Intent intent = next(dates);
        // Unlike the daily spotlight, this path passes Spotlight_Date as a string holding the
        // tapped date.
        assertOpened(intent, ArticleListActivity.class, "Spotlight_Date", "10-Apr-2024");
        ArticleListActivity list = started(ArticleListActivity.class, intent, "Leading Remote Teams");
        assertFalse(shows(list, "Five Habits of Leaders"));
    }

    @Test
    public void originalContentOpensTheOfferOrTheExpertByType() throws Exception {
        OriginalContentCategoryListActivity categories = open(OriginalContentCategoryListActivity.class, "Talks");
        // The category row shows its subcategory text in the subcategory view.
        assertEquals("Short talks", ((TextView) categories.findViewById(R.id.subcategory)).getText().toString());
        tap(categories, "Talks");
        OriginalContentListActivity list = started(OriginalContentListActivity.class, next(categories), "Brave Conversations");
        assertFalse(shows(list, "On Rest"));
        tap(list, "Brave Conversations");
        OriginalContentActivity offerItem = started(OriginalContentActivity.class, next(list), "Brave Conversations explained.");
        // This item leads to an offer, so its action bar opens OfferActivity with Client_ID "3".
        // The second item below leads to ExpertActivity instead.
        offerItem.findViewById(R.id.callActionBar).performClick();
        assertOpened(next(offerItem), OfferActivity.class, "Client_ID", "3");

        tap(list, "Why Vision Matters");
        OriginalContentActivity expertItem = started(OriginalContentActivity.class, next(list), "Why Vision Matters explained.");
        expertItem.findViewById(R.id.callActionBar).performClick();
        started(ExpertActivity.class, next(expertItem), "Leadership Coach");
    }

    @Test
    public void eventsHideExpiredOnesAndLeadToTheSpeakersTalk() throws Exception {
        EventActivity events = open(EventActivity.class, "Growth Summit");
        // The first tab lists current events but not the expired "Old Summit".
        assertFalse(shows(events, "Old Summit"));
        TabLayout tabs = find(events, TabLayout.class);
        tabs.getTabAt(1).select();
        idleUntil(() -> shows(events, "Leadership Live"));
        assertTrue(shows(events, "Leadership Live"));
        tabs.getTabAt(2).select();
        idleUntil(() -> shows(events, "Money Webinar"));
        assertTrue(shows(events, "Money Webinar"));
        // Switching tabs 0, 2, 0 in a row, then waiting for "Growth Summit", checks that the first
        // tab ends up showing its own events.
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        tabs.getTabAt(0).select();
        idleUntil(() -> shows(events, "Growth Summit"));
        tap(events, "Growth Summit");
        EventInfoActivity info = started(EventInfoActivity.class, next(events), "About Growth Summit.");
        info.findViewById(R.id.callActionBar).performClick();
        Intent intent = next(info);
        // The info screen's action bar opens the speakers of this event, named in
        // Speaker_Participation.
        assertOpened(intent, SpeakerListActivity.class, "Speaker_Participation", "Growth Summit");
        SpeakerListActivity speakers = started(SpeakerListActivity.class, intent, "Dora Evans");
        assertFalse(shows(speakers, "Carl Diaz"));
        // After pull-to-refresh the list must still be filtered to the event's speakers.
        pullToRefresh(speakers);
        assertTrue(shows(speakers, "Dora Evans"));
        tap(speakers, "Dora Evans");
        Intent talk = next(speakers);
        // Dora Evans's talk carries Client_ID "3" and its action bar leads to the offer. Ann
        // Baker's talk below leads to the expert instead.
        assertOpened(talk, EventTalkActivity.class, "Client_ID", "3");
        EventTalkActivity offerTalk = started(EventTalkActivity.class, talk, "Courage at Work");
        offerTalk.findViewById(R.id.callActionBar).performClick();
        assertOpened(next(offerTalk), OfferActivity.class, "Client_ID", "3");
        tap(speakers, "Ann Baker");
        EventTalkActivity expertTalk = started(EventTalkActivity.class, next(speakers), "Leading Through Change");
        expertTalk.findViewById(R.id.callActionBar).performClick();
        started(ExpertActivity.class, next(expertTalk), "Leadership Coach");
    }
}
