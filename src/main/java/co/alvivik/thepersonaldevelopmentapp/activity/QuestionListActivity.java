/*
 * Places a QuestionListFragment, built from the intent extras, into fragment_holder the first time
 * the activity is created.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.QuestionListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class QuestionListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // The same class name and suffix always give the same String hash, so the tag "f" plus
        // this id matches the one a restored fragment carries.
        int fragmentId = (this.getClass().getName() + "QuestionListFragment").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            QuestionListFragment qf = QuestionListFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_holder, qf, "f" + fragmentId);
            ft.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate must come first; it restores any saved fragments that the tag lookup
        // then finds.
        super.onCreate(savedInstanceState);

        updateNavigationMenu();
    }
}
