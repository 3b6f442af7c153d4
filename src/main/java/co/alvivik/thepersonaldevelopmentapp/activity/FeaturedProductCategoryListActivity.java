package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.l;
import android.support.v4.app.r;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.FeaturedProductCategoryListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

/**
 * Hosts one FeaturedProductCategoryListFragment in R.id.fragment_holder and hands it the intent
 * extras.
 */
public class FeaturedProductCategoryListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        int id = (getClass().getName() + "FeaturedProductCategoryListFragment").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        l supportFragmentManager = f();
        // The tag check prevents a duplicate fragment from being added when the activity restarts,
        // because the fragment manager has already restored the earlier one.
        boolean fragmentPopped = supportFragmentManager.a("f" + id) == null;
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            FeaturedProductCategoryListFragment fragment = FeaturedProductCategoryListFragment.newInstance(extras);
            r transaction = supportFragmentManager.a();
            transaction.b(R.id.fragment_holder, fragment, "f" + id);
            transaction.c();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNavigationMenu();
    }
}
