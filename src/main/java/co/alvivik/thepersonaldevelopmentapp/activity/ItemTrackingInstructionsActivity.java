/*
 * Shows ItemTrackingInstructionsFragment in the fragment holder, built from the launching intent's
 * extras, only on first creation.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ItemTrackingInstructionsFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class ItemTrackingInstructionsActivity extends BaseActivity {

    /**
     * Attaches the screen's fragment unless one with the same tag already exists.
     */
    private void updateNavigationMenu()
    {
        // Retrieve passed extras and use them for the fragment
        Bundle extras = getIntent().getExtras();

        // The hash is the same on every run for this class, giving a stable tag for
        // findFragmentByTag.
        int id = (getClass().getName() + "ItemTrackingInstructionsActivity").hashCode();
        AppUtils.logDebug("FRAG", "id: ", id);

        FragmentManager fm = getSupportFragmentManager();
        String tag = "f" + id;

        if (fm.findFragmentByTag(tag) == null)
        {
            AppUtils.logDebug("FRAG", 'f', id);
            // Extras may be null when the intent carries none.
            ItemTrackingInstructionsFragment f = ItemTrackingInstructionsFragment.newInstance(extras);

            FragmentTransaction ft = fm.beginTransaction();
            // add places the fragment over whatever the holder contains rather than removing it,
            // unlike the replace used by the sibling screens.
            ft.add(R.id.fragment_holder, f, tag);
            ft.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the manager restores the fragment itself, so attaching runs only on
        // first creation; the tag check inside is a second guard.
        if(savedInstanceState == null) {
            updateNavigationMenu();
        }
    }
}
