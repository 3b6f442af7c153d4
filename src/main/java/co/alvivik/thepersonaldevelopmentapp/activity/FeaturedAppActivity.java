/*
 * Shows a FeaturedAppFragment, built from the intent extras, in fragment_holder, and creates it
 * only when the fragment manager has none under the stable tag.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.FeaturedAppFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class FeaturedAppActivity extends BaseActivity {

    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        // The same class always yields the same hash, so the tag survives recreation and
        // identifies the fragment added earlier.
        int id = (getClass().getName() + "FeaturedAppFragment").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After a restore, super.onCreate has already put the tagged fragment back, so this is
        // false and the existing one stays.
        boolean fragmentPopped = supportFragmentManager.findFragmentByTag("f" + id) == null;
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            // extras may be null when the intent carried none, and it is handed over unchanged.
            FeaturedAppFragment featuredAppFragment = FeaturedAppFragment.newInstance(extras);
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_holder, featuredAppFragment, "f" + id);
            transaction.commit();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNavigationMenu();
    }
}
