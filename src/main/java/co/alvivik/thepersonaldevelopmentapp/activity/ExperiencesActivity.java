/*
 * Hosts a single ExperiencesFragment, created from the intent extras, in fragment_holder; onCreate
 * runs this setup only after super.onCreate has restored any saved fragments.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ExperiencesFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class ExperiencesActivity extends BaseActivity {

    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        // The same class always produces the same hash here, and that stable tag is what lets an
        // already attached fragment be found again.
        int id = (getClass().getName() + "ExperiencesActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        boolean fragmentPopped = supportFragmentManager.findFragmentByTag("f" + id) == null;
        // True on a first launch and false after recreation, when the restored fragment already
        // carries the tag, so nothing is replaced.
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            // The extras may be null if the intent had none.
            ExperiencesFragment experiencesFragment = ExperiencesFragment.newInstance(extras);
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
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
