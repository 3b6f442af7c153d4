/*
 * Puts an ExperiencesListFragment, built from the intent's extras, into fragment_holder the first
 * time, and reuses the restored one on later recreations through a fixed tag lookup.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ExperiencesListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class ExperiencesListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        // The tag is "f" followed by this hash in decimal; any class name change alters it, so a
        // fragment restored under the old tag would no longer be found.
        int id = (getClass().getName() + "ExperiencesListActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A restored fragment is already in the manager once super.onCreate returns, so the lookup
        // finds it and skips creating another.
        boolean fragmentPopped = supportFragmentManager.findFragmentByTag("f" + id) == null;
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            ExperiencesListFragment experiencesFragment = ExperiencesListFragment.newInstance(extras);
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // replace removes whatever fragments already sit in fragment_holder before adding this
            // one.
            transaction.replace(R.id.fragment_holder, experiencesFragment, "f" + id);
            transaction.commit();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNavigationMenu();
    }
}
