/*
 * Places a VideoListFragment, built from the launching intent's extras, into the fragment_holder
 * container during onCreate. The fragment is tagged with "f" and a hash of the class name joined
 * with "VideoListFragment"; on recreation that tag finds the restored fragment, so the transaction
 * only runs when none exists.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.VideoListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class VideoListActivity extends BaseActivity {
    /*
   * Adds the fragment to the holder unless one with the same tag already exists
   */
    private void updateNavigationMenu() {
        // Extras may be null when the intent carries none; the value is passed to newInstance
        // unchanged.
        Bundle extras = getIntent().getExtras();
        int id = (VideoListActivity.this.getClass().getName() + "VideoListFragment").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag("f" + id) == null) {
            AppUtils.logDebug("FRAG", 'f', id);
            VideoListFragment fragment = VideoListFragment.newInstance(extras);
            FragmentTransaction ft = manager.beginTransaction();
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
