package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.l;
import android.support.v4.app.r;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ExpertListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

/**
 * Hosts one ExpertListFragment, tagged so it is not re-added after recreation.
 */
public class ExpertListActivity extends BaseActivity {

    private void updateNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        int id = (getClass().getName() + "ExpertListActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);
        l supportFragmentManager = f();
        // A null lookup means no fragment holds the tag yet; only then is a new one built from the
        // intent extras and committed.
        boolean fragmentPopped = supportFragmentManager.a("f" + id) == null;
        if (fragmentPopped) {
            AppUtils.logDebug("FRAG", 'f', id);
            ExpertListFragment expertListFragment = ExpertListFragment.newInstance(extras);
            r transaction = supportFragmentManager.a();
            transaction.b(R.id.fragment_holder, expertListFragment, "f" + id);
            transaction.c();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNavigationMenu();
    }
}
