/*
 * Shows the daily spotlight by placing a DailySpotlightFragment, given the intent extras as
 * arguments, into fragment_holder, unless one already exists under its tag.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.DailySpotlightFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class DailySpotlightActivity extends BaseActivity {

    private void addContentFragment() {
        Bundle args = getIntent().getExtras();
        String TAG = getClass().getName() + "DailySpotlightFragment";
        // The tag is "f" plus this hash. It stays the same across launches and recreation because
        // the class name does not change.
        int resId = TAG.hashCode();

        AppUtils.logDebug("FRAG", "id: ", resId);

        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("f" + resId);

        // Adds the fragment only on first creation. A restored fragment is found by its tag and
        // kept as is.
        if (fragment == null) {
            AppUtils.logDebug("FRAG", 'f', resId);

            Fragment dailySpotLightFragment = DailySpotlightFragment.newInstance(args);
            FragmentTransaction t = manager.beginTransaction();
            t.replace(R.id.fragment_holder, dailySpotLightFragment, "f" + resId);
            t.commit();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addContentFragment();
    }
}
