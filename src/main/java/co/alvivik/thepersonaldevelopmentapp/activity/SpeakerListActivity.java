/*
 * Hosts an ExpertListFragment in fragment_holder, giving it the intent extras, and guards against
 * adding a second one after recreation.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ExpertListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class SpeakerListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // The hash of the class name and the suffix "SpeakerListActivity" is deterministic, so the
        // same tag results on every launch.
        int fragmentId = (this.getClass().getName() + "SpeakerListActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment restored from saved state keeps this tag, so it is found here and kept.
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            ExpertListFragment pf = ExpertListFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_holder, pf, "f" + fragmentId);
            ft.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateNavigationMenu();
    }
}
