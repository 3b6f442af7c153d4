/*
 * Shows one EventTalkFragment, built from the launching intent's extras, inside fragment_holder,
 * and adds it only when the fragment manager holds none under this activity's tag.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.EventTalkFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class EventTalkActivity extends BaseActivity {

    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        // The tag is "f" plus the hash of the class name joined to a fixed suffix, so the same
        // class always yields the same tag; a negative hash simply gives a tag starting with "f-".
        int id = (getClass().getName() + "EventTalkActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After a configuration change, super.onCreate has already restored the tagged fragment,
        // so this is false and no second copy is created.
        boolean fragmentPopped = supportFragmentManager.findFragmentByTag("f" + id) == null;
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            // extras is null when the intent carried none, and it is passed on as is.
            EventTalkFragment eventFragment = EventTalkFragment.newInstance(extras);
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_holder, eventFragment, "f" + id);
            transaction.commit();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNavigationMenu();
    }
}
