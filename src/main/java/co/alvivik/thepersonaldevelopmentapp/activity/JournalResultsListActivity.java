/*
 * Shows JournalResultsListFragment in the fragment holder, built from the launching intent's
 * extras.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.JournalResultsListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class JournalResultsListActivity extends BaseActivity {

    /**
     * Attaches the screen's fragment unless one with the same tag already exists.
     */
    private void updateNavigationMenu()
    {
        // Retrieve passed extras and use them for the fragment
        Bundle extras = getIntent().getExtras();

        // The hash of a fixed string is the same on each run, so the tag matches a fragment the
        // manager restored after recreation.
        int id = (getClass().getName() + "JournalResultsListFragment").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);

        FragmentManager fm = getSupportFragmentManager();
        String tag = "f" + id;

        if (fm.findFragmentByTag(tag) == null)
        {
            AppUtils.logDebug("FRAG", 'f', id);
            // May be passed null when the intent has no extras.
            JournalResultsListFragment f = JournalResultsListFragment.newInstance(extras);

            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_holder, f, tag);
            ft.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called on every creation, including recreation, which the tag check covers.
        updateNavigationMenu();
    }
}
