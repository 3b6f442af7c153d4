/*
 * Shows one OriginalContentCategoryListFragment in the fragment_holder container, built from this
 * activity's intent extras, and adds it only when no copy is already attached.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.OriginalContentCategoryListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class OriginalContentCategoryListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        // Init Fragment
        Bundle bundle = getIntent().getExtras();
        // The same input always yields the same tag, since String.hashCode is fixed for a given
        // string; a negative hash simply makes a tag such as "f-" plus digits.
        int fragmentId = (this.getClass().getName() + "OriginalContentListFragment").hashCode();
        AppUtils.logDebug("FRAG", "id: ", fragmentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // On recreation the manager restores the tagged fragment during the base onCreate, so this
        // check stops a second copy being added.
        if (fragmentManager.findFragmentByTag("f" + fragmentId) == null) {
            AppUtils.logDebug("FRAG", 'f', fragmentId);
            OriginalContentCategoryListFragment ocf = OriginalContentCategoryListFragment.newInstance(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_holder, ocf, "f" + fragmentId);
            ft.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateNavigationMenu();
    }
}
