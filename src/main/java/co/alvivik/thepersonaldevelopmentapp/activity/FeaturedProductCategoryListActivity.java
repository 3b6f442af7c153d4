/*
 * Displays a FeaturedProductCategoryListFragment, made from the intent extras, in fragment_holder
 * on a first start, and relies on the fragment manager's restored copy after recreation.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.FeaturedProductCategoryListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class FeaturedProductCategoryListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        // The tag text is "f" plus this hash in decimal; it only needs to stay the same between
        // launches for the lookup below to match.
        int id = (getClass().getName() + "FeaturedProductCategoryListFragment").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // super.onCreate has already reattached saved fragments, so after a configuration change
        // the lookup succeeds and this block is skipped.
        boolean fragmentPopped = supportFragmentManager.findFragmentByTag("f" + id) == null;
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            FeaturedProductCategoryListFragment fragment = FeaturedProductCategoryListFragment.newInstance(extras);
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // replace empties fragment_holder of existing fragments before adding this one under
            // the tag.
            transaction.replace(R.id.fragment_holder, fragment, "f" + id);
            transaction.commit();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNavigationMenu();
    }
}
