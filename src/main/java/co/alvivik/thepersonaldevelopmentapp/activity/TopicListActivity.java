/*
 * Places a TopicListFragment in fragment_holder, built from the intent extras, and adds it only if
 * it is not already attached under its tag.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.TopicListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class TopicListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // String.hashCode is fixed for a given string, so every recreation produces this same id.
        int fragmentId = (this.getClass().getName() + "TopicListActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            TopicListFragment pf = TopicListFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace removes any fragment already in the container before adding this one.
            ft.replace(R.id.fragment_holder, pf, "f" + fragmentId);
            ft.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the lookup so saved fragments are restored.
        super.onCreate(savedInstanceState);

        updateNavigationMenu();
    }
}
