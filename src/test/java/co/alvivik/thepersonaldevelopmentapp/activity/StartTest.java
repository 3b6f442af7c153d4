/*
 * Covers the app's start. The launcher intent shows LoadingActivity, which starts MainActivity and
 * finishes within three seconds, and MainActivity has four tabs. Home shows only the newest
 * welcome record, and pull-to-refresh reloads it from the server. When requests fail, the content
 * error dialog is shown. Each test that changes the shared server records or the api.base.url
 * property puts them back in a finally block, so later tests see the original state.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.ServerTest;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start, LoadingActivity then MainActivity's Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

    @Test
    public void launcherFadesInAndOpensMainActivityWithFourTabs() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        // Advances the main looper's clock by three seconds, which is enough for the fade to end
        // and MainActivity to be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent intent = next(loading);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        MainActivity main = started(MainActivity.class, intent, "Grow a little every day");
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
    }

    @Test
    public void homeShowsTheNewestWelcomeAndPullToRefreshReloadsIt() throws Exception {
        // Only the newest welcome record is shown; the older one is absent.
        MainActivity main = open(MainActivity.class, "Grow a little every day");
        assertTrue(shows(main, "New talks from our experts this week"));
        assertFalse(shows(main, "Welcome to an older start"));
        main.findViewById(R.id.welcome_video).performClick();
        assertEquals("https://www.youtube.com/embed/welcome01", next(main).getStringExtra("intent_video"));

        // Copies the second welcome record and gives it ID 3 and a new title, so after a reload it
        // is the newest. Appended to two records, it sits at index 2, which the finally block
        // removes.
        JsonObject newer = server.records("Welcome_Screen").get(1).getAsJsonObject().deepCopy();
        newer.addProperty("ID", "3");
        newer.addProperty("Welcome_Title", "A fresh welcome");
        server.records("Welcome_Screen").add(newer);
        try {
            SwipeRefreshLayout refresh = main.findViewById(R.id.swipeContainer);
            // The refresh listener is private and is normally called only after a user swipe, so
            // the test reads it by reflection and calls onRefresh itself.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Turning refreshing on first lets the test check that the reload turns it off again.
            refresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            idleUntil(() -> shows(main, "A fresh welcome"));
            assertTrue(shows(main, "A fresh welcome"));
            assertFalse(refresh.isRefreshing());
        } finally {
            server.records("Welcome_Screen").remove(2);
        }
    }

    @Test
    public void aLoadErrorShowsItsDialog() throws Exception {
        String base = System.getProperty("api.base.url");
        // Appending /missing sends every request to a path that does not exist; the finally block
        // restores the base so later tests reach the server.
        System.setProperty("api.base.url", base + "/missing");
        try {
            MainActivity main = open(MainActivity.class, "");
            idleUntil(() -> dialogs(main).contains(main.getString(R.string.content_get_error)));
            assertTrue(dialogs(main).contains(main.getString(R.string.content_get_error)));
        } finally {
            System.setProperty("api.base.url", base);
        }
    }
}
