/*
 * Displays a SpotlightDateListFragment in fragment_holder, created from the starting intent's
 * extras, which may be null and are passed on as they are.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.SpotlightDateListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class SpotlightDateListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // The id comes from String.hashCode, so it is stable across runs; a negative value yields
        // a tag such as "f-" plus digits.
        int fragmentId = (this.getClass().getName() + "SpotlightDateListActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            SpotlightDateListFragment fragment = SpotlightDateListFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_holder, fragment, "f" + fragmentId);
            ft.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so that restored fragments exist before the lookup.
        super.onCreate(savedInstanceState);

        updateNavigationMenu();
    }
}
