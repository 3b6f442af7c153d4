/*
 * Shows a chapter by placing a ChapterFragment, which receives the intent extras as its arguments,
 * into fragment_holder, unless one is already present under its tag.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ChapterFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class ChapterActivity extends BaseActivity {
    private void addContentFragment() {
        // args is null when the intent was started without extras.
        Bundle args = getIntent().getExtras();
        String TAG = getClass().getName() + "ChapterActivity";
        // The hash gives a stable int, so the tag "f" + resId is the same on every launch and
        // after recreation.
        int resId = TAG.hashCode();
        AppUtils.logDebug("FRAG", "id: ", resId);

        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("f" + resId);

        // A fragment restored after recreation is found by its tag and reused instead of being
        // added again.
        if (fragment == null) {
            AppUtils.logDebug("FRAG", 'f', resId);

            Fragment chapterFragment = ChapterFragment.newInstance(args);
            FragmentTransaction t = manager.beginTransaction();
            t.replace(R.id.fragment_holder, chapterFragment, "f" + resId);
            t.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentFragment();
    }
}
