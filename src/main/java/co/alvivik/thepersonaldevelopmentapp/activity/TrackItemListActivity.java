/*
 * Hosts a TrackItemListFragment in fragment_holder, passing the intent extras unchanged, and uses
 * a stable tag so recreation reuses the restored fragment.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.TrackItemListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class TrackItemListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // The String hash of the class name plus "TrackItemListActivity" is identical on every run
        // and may be negative.
        int fragmentId = (this.getClass().getName() + "TrackItemListActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Without this check, a new fragment would replace the restored one and drop its saved
        // state.
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            TrackItemListFragment f = TrackItemListFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_holder, f, "f" + fragmentId);
            ft.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate restores saved fragments before the lookup.
        super.onCreate(savedInstanceState);

        updateNavigationMenu();
    }
}
