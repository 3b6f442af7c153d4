/*
 * Hosts a VideoFragment, built from the launching intent's extras, in the fragment_holder
 * container. onCreate runs the setup once per creation, and because the fragment carries a tag
 * derived from this class's name, a recreated activity finds the fragment the FragmentManager
 * restored and skips adding another.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.VideoFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class TrainingActivity extends BaseActivity {
    /*
   * Adds the fragment to the holder unless one with the same tag already exists
   */
    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        int id = (TrainingActivity.this.getClass().getName() + "TrainingActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager manager = getSupportFragmentManager();
        // Null on a first launch; after recreation the restored fragment is found here and kept
        // with its state.
        if (manager.findFragmentByTag("f" + id) == null) {
            AppUtils.logDebug("FRAG", 'f', id);
            VideoFragment fragment = VideoFragment.newInstance(extras);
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
