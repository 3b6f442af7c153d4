package co.alvivik.thepersonaldevelopmentapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import co.alvivik.thepersonaldevelopmentapp.activity.*;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest extends ServerTest {
    void open(Class<? extends Activity> c, String... extras) {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        try {
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            idleUntil(() -> false);
            StringBuilder dialogs = new StringBuilder();
            if (a instanceof FragmentActivity) for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f instanceof android.support.v4.app.DialogFragment && f.getArguments() != null) dialogs.append(f.getTag()).append(":").append(f.getArguments().getString("dialog_message")).append(" ");
            }
            if (a instanceof FragmentActivity) for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f instanceof co.alvivik.thepersonaldevelopmentapp.fragment.BaseListFragment2) {
                    co.alvivik.thepersonaldevelopmentapp.fragment.BaseListFragment2 l = (co.alvivik.thepersonaldevelopmentapp.fragment.BaseListFragment2) f;
                    System.out.println("LIST " + f + " adapter=" + (l.getAdapter() == null ? null : l.getAdapter().getItemCount()) + " children=" + l.getRecyclerView().getChildCount() + " h=" + l.getRecyclerView().getHeight());
                }
            }
            Intent next = shadowOf(a).getNextStartedActivity();
            System.out.println("SCREEN " + c.getSimpleName() + " " + texts(a) + " DIALOGS " + dialogs + " NEXT " + next);
        } catch (Throwable t) {
            System.out.println("SCREEN " + c.getSimpleName() + " FAILED " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void explore() throws Exception {
        String[] which = System.getProperty("explore", "").split(",");
        ObjectCache.put(new Expert(1), "expert_key");
        for (String w : which) {
            if (w.isEmpty()) continue;
            String[] parts = w.split(":");
            String[] extras = new String[parts.length - 1];
            System.arraycopy(parts, 1, extras, 0, extras.length);
            open((Class<? extends Activity>) Class.forName("co.alvivik.thepersonaldevelopmentapp.activity." + parts[0]), extras);
        }
    }
}
