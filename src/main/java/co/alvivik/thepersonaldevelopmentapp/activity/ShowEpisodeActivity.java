/*
 * Displays a ShowEpisodeFragment built from the launching intent's extras inside fragment_holder,
 * guarded so that recreation does not add it twice.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ShowEpisodeFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class ShowEpisodeActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // The id is the String hash of the class name plus "ShowEpisodeActivity"; the hash may be
        // negative, giving a tag like "f-" followed by digits.
        int fragmentId = (this.getClass().getName() + "ShowEpisodeActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            ShowEpisodeFragment pf = ShowEpisodeFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace clears the container before adding; the transaction is committed
            // asynchronously.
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
