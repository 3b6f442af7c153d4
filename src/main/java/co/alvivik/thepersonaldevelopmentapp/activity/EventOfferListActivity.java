/*
 * Shows the offer list by placing an OfferListFragment, given the intent extras as arguments, into
 * fragment_holder, unless one is already registered under its tag.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.OfferListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class EventOfferListActivity extends BaseActivity {

    private void addContentFragment() {
        Bundle args = getIntent().getExtras();
        String TAG = getClass().getName() + "OfferListFragment";
        // Hashing the class name plus "OfferListFragment" gives the same int every time, so the
        // tag is stable.
        int resId = TAG.hashCode();

        AppUtils.logDebug("FRAG", "id: ", resId);

        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("f" + resId);

        // Skips the add after recreation, when the fragment manager has already restored the
        // fragment under this tag.
        if (fragment == null) {
            AppUtils.logDebug("FRAG", 'f', resId);


            Fragment eventOfferListFragment = OfferListFragment.newInstance(args);

            FragmentTransaction t = manager.beginTransaction();
            t.replace(R.id.fragment_holder, eventOfferListFragment, "f" + resId);
            t.commit();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        addContentFragment();

    }
}
