/*
 * Displays an ExpertSpotlightFragment built from the intent extras in fragment_holder, creating it
 * only when no fragment with this activity's tag is present.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ExpertSpotlightFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class ExpertSpotlightActivity extends BaseActivity {

    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        // The hashed string joins the class name with the fragment's name; the result only has to
        // stay the same between launches so the tag lookup below matches.
        int id = (getClass().getName() + "ExpertSpotlightFragment").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // On recreation the restored fragment already holds this tag, so the lookup finds it and
        // no new instance replaces it.
        boolean fragmentPopped = supportFragmentManager.findFragmentByTag("f" + id) == null;
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            ExpertSpotlightFragment eventFragment = ExpertSpotlightFragment.newInstance(extras);
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // replace clears any fragments already in fragment_holder before adding this one under
            // the tag.
            transaction.replace(R.id.fragment_holder, eventFragment, "f" + id);
            transaction.commit();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNavigationMenu();
    }
}
