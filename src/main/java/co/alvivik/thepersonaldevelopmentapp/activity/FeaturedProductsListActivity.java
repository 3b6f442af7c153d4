/*
 * Adds a FeaturedProductsListFragment, built from the intent's extras, to fragment_holder when
 * none is present under this activity's tag, so recreation reuses the restored fragment.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.FeaturedProductsListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class FeaturedProductsListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        // The same class always gives the same hash, which keeps the tag fixed across recreations.
        int id = (getClass().getName() + "FeaturedProductsListFragment").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // False once the restored fragment is back in the manager, which super.onCreate ensures
        // before this runs.
        boolean fragmentPopped = supportFragmentManager.findFragmentByTag("f" + id) == null;
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            // extras is passed on as received and may be null.
            FeaturedProductsListFragment fragmentresortListFragment = FeaturedProductsListFragment.newInstance(extras);
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // replace clears anything already in fragment_holder before adding this fragment.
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
