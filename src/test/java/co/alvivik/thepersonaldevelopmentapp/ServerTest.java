package co.alvivik.thepersonaldevelopmentapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.MainActivity;
import co.alvivik.thepersonaldevelopmentapp.fragment.BaseListFragment2;

import dataserver.DataServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Base of the job tests: the data server stand-in runs for the class and api.base.url points at it.
 * The screen is tall, so that whole lists show.
 */
@Config(qualifiers = "w400dp-h2000dp")
public abstract class ServerTest {
    /**
     * The server is shared by every test in the class; it starts once before them and stops once
     * after them.
     */
    protected static DataServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = DataServer.fromProject();
        System.setProperty("api.base.url", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // The property is cleared so that a later test class cannot reach the stopped server.
        System.clearProperty("api.base.url");
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper clock by 50 ms, and 200 rounds give 10 s. The 20 ms real
        // sleep per round lets server threads answer, adding up to 4 s of wall time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // A final idle runs any tasks the last round posted, even when the condition already held.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen with the extras given as name, value pairs, and waits for the text to show; fails if it doesn't. */
    protected static <A extends Activity> A open(Class<A> screen, String waitFor, Object... extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras must come in name, value pairs with String names; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) {
                intent.putExtra((String) extras[i], (int) (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra((String) extras[i], (long) (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra((String) extras[i], (boolean) (Boolean) value);
            } else {
                // Any other type is cast to String, so a value of another type throws
                // ClassCastException.
                intent.putExtra((String) extras[i], (String) value);
            }
        }
        return started(screen, intent, waitFor);
    }

    /** Starts the screen with the intent the app gave, and waits for the text to show; fails if it doesn't. */
    protected static <A extends Activity> A started(Class<A> screen, Intent intent, String waitFor) throws InterruptedException {
        // setup drives the screen through create, start, resume and visible before the wait
        // begins.
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        idleUntil(() -> shows(activity, waitFor));
        // idleUntil returns quietly when time runs out, so the text is checked again here.
        if (!shows(activity, waitFor)) {
            throw new AssertionError(screen.getSimpleName() + " shows no \"" + waitFor + "\" but " + texts(activity));
        }
        return activity;
    }

    /**
     * The expert page as the experts tab opens it for the expert's row; the archive lists by
     * Client_ID are opened after it, as the app holds the last expert opened.
     */
    protected static ExpertActivity expertPage(String name, String waitFor) throws Exception {
        // This waits until the expert's name appears in the list before the row is tapped.
        MainActivity main = open(MainActivity.class, name, "tab_select", 1);
        tap(main, name);
        // The intent the tap produced is replayed, so the expert page gets the same extras it
        // would get in the app.
        return started(ExpertActivity.class, next(main), waitFor);
    }

    /** Taps the view showing just the text (else one holding it), or the nearest clickable view around it. */
    protected static void tap(Activity activity, String text) {
        // An exact match is tried first, so a longer text that only contains the target is not
        // tapped instead.
        View view = find(activity.getWindow().getDecorView(), text, true);
        view = view != null ? view : find(activity.getWindow().getDecorView(), text, false);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(activity));
        }
        // If no ancestor is clickable, the click lands on the top view.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item of the toolbar's options menu, as a tap on it does. */
    protected static void menu(Activity activity, int itemId) {
        shadowOf(Looper.getMainLooper()).idle();
        // performIdentifierAction returns false when the menu has no item with that id.
        if (!find(activity, Toolbar.class).getMenu().performIdentifierAction(itemId, 0)) {
            throw new AssertionError("no menu item " + itemId);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the drawer's item, as a tap on it does. */
    protected static void drawer(Activity activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the first visible list down, as a swipe that starts a refresh does. */
    protected static void pullToRefresh(Activity activity) throws Exception {
        SwipeRefreshLayout layout = startPull(activity);
        idleUntil(() -> !layout.isRefreshing());
    }

    /** Starts the pull's refresh without waiting for its reply. */
    protected static SwipeRefreshLayout startPull(Activity activity) throws Exception {
        SwipeRefreshLayout layout = find(activity, SwipeRefreshLayout.class);
        // The refresh listener is reached through the private mListener field, so renaming that
        // field breaks this.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing does not notify the listener, so the listener is called directly. Setting
        // refreshing first means the reply's setRefreshing(false) ends the pull.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        return layout;
    }

    /** The app's preferences, where the logged-in member's authkey stands. */
    protected static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CommunityAppPREFS", Context.MODE_PRIVATE);
    }

    /** Types the text into the field of the screen. */
    protected static void type(Activity activity, int field, String text) {
        type(activity.getWindow().getDecorView(), field, text);
    }

    /** Types the text into the field under the view. */
    protected static void type(View root, int field, String text) {
        ((EditText) root.findViewById(field)).setText(text);
    }

    /** The next screen the activity started, with its extras. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The messages of the dialogs the activity shows. */
    protected static List<String> dialogs(FragmentActivity activity) {
        List<String> out = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only dialogs with arguments are listed; one with no "dialog_message" appears as
            // "null".
            if (fragment instanceof DialogFragment && fragment.getArguments() != null) {
                out.add(String.valueOf(fragment.getArguments().getString("dialog_message")));
            }
        }
        return out;
    }

    /** The fragment of the type that the activity shows, nested ones included. */
    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // The list grows while it is walked by index, so nested fragments are checked after all
        // the top-level ones, breadth first.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return type.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The laid-out row at the position of the list fragment of the type. */
    private static View row(FragmentActivity activity, Class<? extends BaseListFragment2> list, int position) {
        RecyclerView view = fragment(activity, list).getRecyclerView();
        // The RecyclerView is measured and laid out here so that its rows exist. A row outside the
        // 4000-pixel height has no holder, and the line below then throws NullPointerException.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at the position of the list fragment of the type. */
    protected static void tapRow(FragmentActivity activity, Class<? extends BaseListFragment2> list, int position) {
        row(activity, list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the row at the position past the long-press time, then lifts the finger. */
    protected static void longPressRow(FragmentActivity activity, Class<? extends BaseListFragment2> list, int position) {
        View row = row(activity, list, position);
        long down = SystemClock.uptimeMillis();
        // The touch lands 10 pixels into the row, which stays inside its bounds.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The looper advances 200 ms past the long-press timeout, so the long press fires before
        // the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first visible view of the type on the screen. */
    protected static <V extends View> V find(Activity activity, Class<V> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /** The dialog showing the message, once it shows. */
    protected static Dialog dialog(FragmentActivity activity, String message) throws InterruptedException {
        idleUntil(() -> dialogs(activity).contains(message));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getArguments() != null
                    && message.equals(fragment.getArguments().getString("dialog_message"))) {
                return ((DialogFragment) fragment).getDialog();
            }
        }
        throw new AssertionError("no dialog \"" + message + "\" in " + dialogs(activity));
    }

    /** Taps OK on the dialog showing the message. */
    protected static void confirm(FragmentActivity activity, String message) throws InterruptedException {
        Dialog dialog = dialog(activity, message);
        // Dialogs with their own layout expose left_btn. Otherwise the dialog must be an
        // AlertDialog, or the cast throws.
        View left = dialog.findViewById(R.id.left_btn);
        (left != null ? left : ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <V extends View> V find(View view, Class<V> type) {
        // Hidden subtrees are skipped, and the first match in child order wins.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only a TextView can match; other views are searched through their children.
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every visible text under the activity's window, dialogs left out. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    protected static boolean shows(Activity activity, String text) {
        // The match is a substring match, so "Book" also matches "Books".
        return texts(activity).stream().anyMatch(t -> t.contains(text));
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
