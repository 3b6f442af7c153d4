/*
 * Shows a VideoFragment, created from the intent's extras, in the fragment_holder container when
 * the activity is created. Its tag is "f" plus the hash of this class's name and the suffix
 * "VideoActivity", so it stays the same across recreations and a fragment restored by the
 * FragmentManager is reused instead of replaced.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.VideoFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class VideoActivity extends BaseActivity {
    /*
    * Adds the fragment to the holder unless one with the same tag already exists
    */
    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        int id = (VideoActivity.this.getClass().getName() + "VideoActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag("f" + id) == null) {
            AppUtils.logDebug("FRAG", 'f', id);
            VideoFragment fragment = VideoFragment.newInstance(extras);
            FragmentTransaction ft = manager.beginTransaction();
            // replace clears whatever sits in fragment_holder before adding; commit schedules the
            // change rather than running it at once.
            ft.replace(R.id.fragment_holder, fragment, "f" + id);
            ft.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNavigationMenu();
    }
}
