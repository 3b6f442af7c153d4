/*
 * Hosts a FeaturedProductFragment, built from the intent extras, inside fragment_holder, creating
 * it only when no fragment carries this activity's tag.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.FeaturedProductFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class FeaturedProductActivity extends BaseActivity {

    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        // A stable hash of the class name and a fixed suffix, so each launch of this activity
        // computes the same tag.
        int id = (getClass().getName() + "FeaturedProductFragment").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // On recreation the restored fragment already has the tag, so this is false and a second
        // copy is not added.
        boolean fragmentPopped = supportFragmentManager.findFragmentByTag("f" + id) == null;
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            // extras may be null if the intent carried no extras; it is passed through unchanged.
            FeaturedProductFragment featuredProductFragment = FeaturedProductFragment.newInstance(extras);
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_holder, featuredProductFragment, "f" + id);
            transaction.commit();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNavigationMenu();
    }
}
