/*
 * Puts a FeaturedAppsListFragment, created from the intent's extras, into fragment_holder on first
 * launch, and keeps the restored instance on later recreations by looking it up under a fixed tag.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.FeaturedAppsListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class FeaturedAppsListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        // The tag is "f" followed by this hash in decimal, so renaming the class changes it and a
        // fragment saved under the old tag would not be found.
        int id = (getClass().getName() + "FeaturedAppsListFragment").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Once super.onCreate has restored saved fragments, the tagged one is found here and no
        // replacement is made.
        boolean fragmentPopped = supportFragmentManager.findFragmentByTag("f" + id) == null;
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            FeaturedAppsListFragment fragmentresortListFragment = FeaturedAppsListFragment.newInstance(extras);
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // replace removes any fragment already in fragment_holder before adding this one.
            transaction.replace(R.id.fragment_holder, fragmentresortListFragment, "f" + id);
            transaction.commit();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNavigationMenu();
    }
}
