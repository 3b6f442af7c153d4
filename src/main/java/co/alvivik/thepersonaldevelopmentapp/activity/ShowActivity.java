/*
 * Hosts one ShowFragment in fragment_holder, created from the intent extras, which go to the
 * factory unchanged even when null.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ShowFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class ShowActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // The class name plus a fixed suffix gives a hash that is identical on every launch,
        // making "f" plus this id a reusable tag.
        int fragmentId = (this.getClass().getName() + "ShowActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // If the fragment manager already restored a fragment with this tag, nothing new is
        // committed.
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            ShowFragment pf = ShowFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_holder, pf, "f" + fragmentId);
            ft.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateNavigationMenu();
    }
}
