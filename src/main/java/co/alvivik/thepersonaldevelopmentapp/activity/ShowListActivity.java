/*
 * Shows a ShowListFragment inside fragment_holder, built from the intent extras, adding it only
 * when no fragment with the computed tag is present.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ShowListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class ShowListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // The tag comes from the hash of the class name plus "ShowListActivity", prefixed with "f"
        // below; the same string always gives the same hash.
        int fragmentId = (this.getClass().getName() + "ShowListActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            ShowListFragment pf = ShowListFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace detaches any fragment already in the container; commit runs later on the
            // main thread.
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
