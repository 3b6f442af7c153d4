/*
 * Shows one event's details by placing an EventInfoFragment, given the intent extras as arguments,
 * into fragment_holder. It adds the fragment only when none exists under its tag.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.EventInfoFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class EventInfoActivity extends BaseActivity {

    private void addContentFragment() {
        Bundle args = getIntent().getExtras();
        String TAG = getClass().getName() + "EventInfoFragment";
        // The class name and suffix hash to a fixed int, so the tag "f" + resId matches across
        // launches and recreation.
        int resId = TAG.hashCode();
        AppUtils.logDebug("FRAG", "id: ", resId);

        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("f" + resId);

        // A restored fragment is found here and reused. Only a first creation commits a new one.
        if (fragment == null) {
            AppUtils.logDebug("FRAG", 'f', resId);

            Fragment eventInfoFragment = EventInfoFragment.newInstance(args);
            FragmentTransaction t = manager.beginTransaction();
            t.replace(R.id.fragment_holder, eventInfoFragment, "f" + resId);
            t.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentFragment();
    }

}
