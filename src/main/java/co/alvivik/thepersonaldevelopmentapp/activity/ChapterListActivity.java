/*
 * Shows the chapter list by placing a ChapterListFragment, given the intent extras as arguments,
 * into fragment_holder. It adds the fragment only when none exists under its tag yet.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ChapterListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class ChapterListActivity extends BaseActivity {
    private void addContentFragment() {
        Bundle args = getIntent().getExtras();
        String TAG = getClass().getName() + "ChapterListActivity";
        // The same class name always hashes to the same number, so the lookup below finds a
        // fragment restored under the tag "f" + resId.
        int resId = TAG.hashCode();
        AppUtils.logDebug("FRAG", "id: ", resId);

        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("f" + resId);

        // A null result means first creation. replace then puts the new fragment into the holder
        // from BaseActivity's layout.
        if (fragment == null) {
            AppUtils.logDebug("FRAG", 'f', resId);

            Fragment chapterListFragment = ChapterListFragment.newInstance(args);
            FragmentTransaction t = manager.beginTransaction();
            t.replace(R.id.fragment_holder, chapterListFragment, "f" + resId);
            t.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentFragment();
    }

}
