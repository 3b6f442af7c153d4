/*
 * Adds an ExpertListFragment, created from the intent extras, to fragment_holder on first launch,
 * and leaves a restored copy in place when the activity is recreated.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ExpertListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class ExpertListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        // The same class always gives the same hash, so the "f" tag is stable across recreations
        // and can find the earlier fragment.
        int id = (getClass().getName() + "ExpertListActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // super.onCreate has already reattached any saved fragments, so on recreation this lookup
        // succeeds and the block is skipped.
        boolean fragmentPopped = supportFragmentManager.findFragmentByTag("f" + id) == null;
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            // extras is passed through unchanged and may be null.
            ExpertListFragment expertListFragment = ExpertListFragment.newInstance(extras);
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_holder, expertListFragment, "f" + id);
            transaction.commit();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNavigationMenu();
    }
}
