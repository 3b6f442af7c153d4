/*
 * Checks that opening a OneSignal notification starts MainActivity, or MemberDealsActivity when
 * one action button was pressed. It also checks screens that are normally reached only by intent.
 * The article, video, journal and question screens each load one record through Client_ID and
 * criteria extras, and communities open either an expert list or an expert page. The spotlight
 * screen opens an expert on its own after loading.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import co.alvivik.thepersonaldevelopmentapp.ServerTest;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An opened push notification, and the screens opened only by intent. */
@RunWith(RobolectricTestRunner.class)
public class OpenedScreensTest extends ServerTest {

    @Test
    public void anOpenedNotificationOpensMainOrMemberDeals() {
        // A result with no action taken counts as a plain open and leads to MainActivity.
        OSNotificationOpenResult opened = new OSNotificationOpenResult();
        OneSignal.handleNotificationOpen(opened);
        // The start comes from the notification handler and not from an activity, so it is read
        // from the application's shadow.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        OSNotificationOpenResult button = new OSNotificationOpenResult();
        // Pressing the button with action id1 leads to member deals instead.
        button.action.type = OSNotificationAction.ActionType.ActionTaken;
        button.action.actionID = "id1";
        OneSignal.handleNotificationOpen(button);
        Intent deals = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MemberDealsActivity.class.getName(), deals.getComponent().getClassName());
    }

    @Test
    public void singleRecordScreensShowTheirRecord() throws Exception {
        // Each screen is given Client_ID and a criteria string selecting record 1. The question
        // screen is checked for its answer, not its title.
        assertTrue(shows(open(ArticleActivity.class, "Five Habits of Leaders", "Client_ID", "1", "criteria", "(ID==1)"), "Five Habits of Leaders"));
        assertTrue(shows(open(VideoActivity.class, "Leading with Vision", "Client_ID", "1", "criteria", "(ID==1)"), "Leading with Vision"));
        assertTrue(shows(open(JournalActivity.class, "Know Your Values", "Client_ID", "1", "criteria", "(ID==1)"), "Know Your Values"));
        assertTrue(shows(open(QuestionActivity.class, "How do I lead my first team?", "Client_ID", "1", "criteria", "(ID==1)"), "Start by listening."));
    }

    @Test
    public void communitiesOpenTheirExpertsAndTheSpotlightOpensItsExpert() throws Exception {
        CommunityListActivity communities = open(CommunityListActivity.class, "Wellness Club");
        tap(communities, "Wellness Club");
        Intent intent = next(communities);
        // The tapped community's name travels as the Communities extra, and the expert list shows
        // only that community's experts.
        assertEquals("Wellness Club", intent.getStringExtra("Communities"));
        ExpertListActivity experts = started(ExpertListActivity.class, intent, "Carl Diaz");
        assertTrue(shows(experts, "Fay Green"));
        assertFalse(shows(experts, "Ann Baker"));
        // A second community opens an expert page directly rather than a list.
        tap(communities, "Leaders Circle");
        assertEquals(ExpertActivity.class.getName(), next(communities).getComponent().getClassName());

        ExpertSpotlightActivity spotlight = open(ExpertSpotlightActivity.class, "");
        // The spotlight starts its expert only after its load completes, so the test waits for a
        // queued activity before checking it.
        idleUntil(() -> shadowOf(spotlight).peekNextStartedActivity() != null);
        started(ExpertActivity.class, next(spotlight), "Leadership Coach");
    }
}
