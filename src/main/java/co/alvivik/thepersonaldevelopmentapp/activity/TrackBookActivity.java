/*
 * Displays a TrackBookFragment in fragment_holder, created from the starting intent's extras,
 * guarded by a tag that is the same on every recreation.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.TrackBookFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class TrackBookActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // The id is the hash of the class name plus "TrackBookActivity"; a negative result
        // produces a tag like "f-" and digits.
        int fragmentId = (this.getClass().getName() + "TrackBookActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // If a tagged fragment was restored from saved state, it is kept and nothing is committed.
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            TrackBookFragment f = TrackBookFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_holder, f, "f" + fragmentId);
            ft.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateNavigationMenu();
    }
}
