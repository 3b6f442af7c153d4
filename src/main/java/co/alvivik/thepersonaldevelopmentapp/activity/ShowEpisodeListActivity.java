/*
 * Places a ShowEpisodeListFragment in fragment_holder, passing along the intent extras, and skips
 * this when a tagged copy already exists.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ShowEpisodeListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class ShowEpisodeListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // Because String.hashCode is fixed for a given string, every recreation of this activity
        // computes the same id and tag.
        int fragmentId = (this.getClass().getName() + "ShowEpisodeListActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Without this check, a new fragment would replace the restored one and its saved state
        // would be lost.
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            ShowEpisodeListFragment pf = ShowEpisodeListFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_holder, pf, "f" + fragmentId);
            ft.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class restores saved fragments here, before the tag lookup runs.
        super.onCreate(savedInstanceState);

        updateNavigationMenu();
    }
}
