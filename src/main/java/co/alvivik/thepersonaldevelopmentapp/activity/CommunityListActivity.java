/*
 * Shows the community list by placing a CommunityListFragment, given the intent extras as
 * arguments, into fragment_holder. It adds the fragment only when none is already registered under
 * its tag.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.CommunityListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class CommunityListActivity extends BaseActivity {

    private void addContentFragment() {
        Bundle args = getIntent().getExtras();
        String TAG = getClass().getName() + "CommunityListActivity";
        // String hashCode is stable for the same text, so after recreation the tag "f" + resId
        // matches the one used on first launch.
        int resId = TAG.hashCode();
        AppUtils.logDebug("FRAG", "id: ", resId);


        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("f" + resId);

        // When the fragment manager has restored the fragment, this lookup finds it and no
        // duplicate is committed.
        if (fragment == null) {
            AppUtils.logDebug("FRAG", 'f', resId);

            Fragment communityListFragment = CommunityListFragment.newInstance(args);
            FragmentTransaction t = manager.beginTransaction();
            t.replace(R.id.fragment_holder, communityListFragment, "f" + resId);
            t.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentFragment();
    }
}
