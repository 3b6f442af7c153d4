package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.l;
import android.support.v4.app.r;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.FeaturedAppFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

/**
 * Hosts one FeaturedAppFragment in R.id.fragment_holder, built from the intent extras.
 */
public class FeaturedAppActivity extends BaseActivity {

    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        int id = (getClass().getName() + "FeaturedAppFragment").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        l supportFragmentManager = f();
        // The add is skipped when the fragment manager already holds this tag, which avoids
        // duplicates on rotation or process restore.
        boolean fragmentPopped = supportFragmentManager.a("f" + id) == null;
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            FeaturedAppFragment featuredAppFragment = FeaturedAppFragment.newInstance(extras);
            r transaction = supportFragmentManager.a();
            transaction.b(R.id.fragment_holder, featuredAppFragment, "f" + id);
            transaction.c();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNavigationMenu();
    }
}
