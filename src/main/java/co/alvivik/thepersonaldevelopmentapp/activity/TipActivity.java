/*
 * Shows a TipFragment in fragment_holder, built from the intent extras, only when no fragment with
 * its tag has been restored.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.TipFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class TipActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // The same input string gives the same hash each time, so this tag survives activity
        // recreation.
        int fragmentId = (this.getClass().getName() + "TipFragment").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            TipFragment pf = TipFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace swaps out any existing content of the container; commit applies it
            // asynchronously.
            ft.replace(R.id.fragment_holder, pf, "f" + fragmentId);
            ft.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate restores saved fragments before the check below.
        super.onCreate(savedInstanceState);

        updateNavigationMenu();
    }
}
