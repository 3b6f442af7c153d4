/*
 * Hosts one OriginalContentListFragment in fragment_holder, passing the launching intent's extras,
 * which may be null, straight to its factory.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.OriginalContentListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class OriginalContentListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // The tag is "f" followed by the hash of the full class name plus
        // "OriginalContentListActivity", so it stays the same every time this activity is
        // recreated.
        int fragmentId = (this.getClass().getName() + "OriginalContentListActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only when no fragment with that tag survived from a saved state is a new one created and
        // committed.
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            OriginalContentListFragment ocf = OriginalContentListFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_holder, ocf, "f" + fragmentId);
            ft.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateNavigationMenu();
    }
}
