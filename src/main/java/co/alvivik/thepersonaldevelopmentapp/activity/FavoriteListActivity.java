/*
 * Places a FavoriteListFragment, fed the intent's extras, into fragment_holder on a first start,
 * and reuses the restored instance after recreation through a fixed tag.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.FavoriteListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class FavoriteListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        // The tag is "f" plus this hash written in decimal; a negative hash still works, since the
        // tag is only compared as a string.
        int id = (getClass().getName() + "FavoriteListFragment").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // False once super.onCreate has restored the tagged fragment, which keeps a duplicate from
        // stacking up after rotation.
        boolean fragmentPopped = supportFragmentManager.findFragmentByTag("f" + id) == null;
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            FavoriteListFragment favoriteListFragment = FavoriteListFragment.newInstance(extras);
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // replace drops any fragments already in fragment_holder before adding this one.
            transaction.replace(R.id.fragment_holder, favoriteListFragment, "f" + id);
            transaction.commit();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNavigationMenu();
    }
}
