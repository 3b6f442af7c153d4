/*
 * Shows a card screen by placing a CardFragment, built from the launching intent's extras, into
 * BaseActivity's fragment_holder. It skips this if a fragment already sits under its tag.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.CardFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class CardActivity extends BaseActivity {
    private void addContentFragment() {
        Bundle args = getIntent().getExtras();
        String TAG = getClass().getName() + "CardFragment";
        // The tag is "f" plus the hash of the class name and a suffix. A negative hash simply
        // gives a tag like "f-" followed by digits.
        int resId = TAG.hashCode();
        AppUtils.logDebug("FRAG", "id: ", resId);

        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("f" + resId);

        // After recreation the fragment manager restores the fragment under this tag, so skipping
        // here avoids a second copy.
        if (fragment == null) {
            AppUtils.logDebug("FRAG", 'f', resId);

            Fragment cardFragment = CardFragment.newInstance(args);
            FragmentTransaction t = manager.beginTransaction();
            t.replace(R.id.fragment_holder, cardFragment, "f" + resId);
            t.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentFragment();
    }

}
