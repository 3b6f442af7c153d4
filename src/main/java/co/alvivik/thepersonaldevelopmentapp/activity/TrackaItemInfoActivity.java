/*
 * Displays a TrackaItemInfoFragment in fragment_holder, built from the starting intent's extras,
 * and adds it only when no tagged copy already exists.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.TrackaItemInfoFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class TrackaItemInfoActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // The id is derived deterministically from the class name and "TrackaItemInfoActivity";
        // the "f" prefix below makes it a tag, for example "f-" plus digits when the hash is
        // negative.
        int fragmentId = (this.getClass().getName() + "TrackaItemInfoActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            TrackaItemInfoFragment f = TrackaItemInfoFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace removes whatever the container holds; the commit takes effect
            // asynchronously.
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
