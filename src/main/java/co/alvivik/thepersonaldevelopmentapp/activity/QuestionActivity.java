/*
 * Displays a QuestionFragment inside fragment_holder, giving it the intent extras, and relies on a
 * stable tag to avoid duplicates after recreation.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.QuestionFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class QuestionActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // Hashing the class name with a fixed suffix gives a deterministic int; the "f" prefix
        // below turns it into the fragment tag.
        int fragmentId = (this.getClass().getName() + "QuestionActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            QuestionFragment qf = QuestionFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace removes whatever fragment already sits in the container; commit applies the
            // transaction asynchronously on the main thread.
            ft.replace(R.id.fragment_holder, qf, "f" + fragmentId);
            ft.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateNavigationMenu();
    }
}
