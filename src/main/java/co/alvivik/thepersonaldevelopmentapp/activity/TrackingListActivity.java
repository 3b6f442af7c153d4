/*
 * Puts a TrackingListFragment into the fragment_holder container when the activity is created,
 * handing it the launching intent's extras. The fragment is tagged with "f" plus a hash of the
 * class name, so after a recreation the FragmentManager's restored copy is found by that tag and
 * no second one is added.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.TrackingListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class TrackingListActivity extends BaseActivity {
    /*
   * Adds the fragment to the holder unless one with the same tag already exists
   */
    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        // The tag text is fixed for this class, so it matches across recreations; hashCode may be
        // negative, which only adds a minus sign to the tag.
        int id = (TrackingListActivity.this.getClass().getName() + "TrackingListActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag("f" + id) == null) {
            AppUtils.logDebug("FRAG", 'f', id);
            TrackingListFragment fragment = TrackingListFragment.newInstance(extras);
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
