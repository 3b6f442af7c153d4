/*
 * Shows a RegisterFragment in fragment_holder, built from the starting intent's extras, adding it
 * only if no fragment with the computed tag exists yet.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.RegisterFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class RegisterActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Fragment register
        Bundle bundle = getIntent().getExtras();
        // The id is the hash of the class name plus "RegisterActivity"; it can be negative, in
        // which case the tag reads "f-" and digits.
        int fragmentId = (this.getClass().getName() + "RegisterActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment restored after rotation keeps its tag, so it is reused instead of replaced.
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            RegisterFragment rf = RegisterFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_holder, rf, "f" + fragmentId);
            ft.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateNavigationMenu();
    }
}
