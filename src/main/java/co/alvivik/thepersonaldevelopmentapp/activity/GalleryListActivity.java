/*
 * Places a GalleryListFragment, created from the intent extras, into fragment_holder on first
 * launch, and reuses the restored instance after recreation through a stable tag.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.GalleryListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class GalleryListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        // The tag is "f" plus this hash in decimal, and it stays the same across launches of the
        // same class.
        int id = (getClass().getName() + "GalleryListActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // super.onCreate has already restored any saved fragment, so after rotation this is false
        // and no duplicate is made.
        boolean fragmentPopped = supportFragmentManager.findFragmentByTag("f" + id) == null;
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            GalleryListFragment galleryListFragment = GalleryListFragment.newInstance(extras);
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // replace removes existing fragments in fragment_holder before adding this one.
            transaction.replace(R.id.fragment_holder, galleryListFragment, "f" + id);
            transaction.commit();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNavigationMenu();
    }
}
