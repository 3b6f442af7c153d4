/*
 * Shows a GalleryFragment in fragment_holder and lets the sensor choose the screen orientation; on
 * a restored launch, onCreate skips both steps and leaves the restored fragment as it is.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.GalleryFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class GalleryActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // FULL_SENSOR lets the sensor pick among all four orientations, including reverse portrait
        // and reverse landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        Bundle extras = getIntent().getExtras();
        // The hash gives a tag that stays the same each time this class runs the setup.
        int id = (getClass().getName() + "GalleryFragment").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        boolean fragmentPopped = supportFragmentManager.findFragmentByTag("f" + id) == null;
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            GalleryFragment galleryFragment = GalleryFragment.newInstance(extras);
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // add, unlike replace, leaves anything already in fragment_holder in place, so the tag
            // check above is what prevents a second gallery from being stacked on top.
            transaction.add(R.id.fragment_holder, galleryFragment, "f" + id);
            transaction.commit();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start runs the setup; on recreation the fragment manager restores the
        // gallery fragment itself.
        if (savedInstanceState == null) {
            updateNavigationMenu();
        }
    }
}
