/*
 * Shows a CardFragment in fragment_holder, built from the intent extras, adding it only when no
 * fragment with the computed tag is present.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.CardFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class TrackCardActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // The full class name is part of the hashed string, so the tag is computed from this
        // activity's own name and stays the same on every recreation.
        int fragmentId = (this.getClass().getName() + "TrackBookActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            CardFragment f = CardFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace clears the container first; commit applies the transaction asynchronously.
            ft.replace(R.id.fragment_holder, f, "f" + fragmentId);
            ft.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateNavigationMenu();
    }
}
