/*
 * Runs an item-tracking flow as fragments swapped in one holder, using shared preferences to
 * choose the starting screen and to hold progress. onCreate reads the stored step and item fields
 * and builds the matching fragment, which showFragment tags with its class's simple name.
 * onBackPressed matches those tags to decide whether to clear the stored progress and close, go
 * back one step, or restart at the first tracking screen.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ItemTrackingFragment;
import co.alvivik.thepersonaldevelopmentapp.fragment.ItemTrackingListFragment;
import co.alvivik.thepersonaldevelopmentapp.fragment.ItemTrackingMessageFragment;

import java.util.Objects;

public class ItemTrackingActivity extends BaseActivity {
    /**
     * Every screen, including the first, goes onto the back stack under its class simple name,
     * which is the tag onBackPressed compares against.
     */
    public void showFragment(Fragment fragment) {
        String fragTag = fragment.getClass().getSimpleName();
        FragmentTransaction ftxn = getSupportFragmentManager().beginTransaction();
        ftxn.replace(R.id.fragment_holder, fragment, fragTag);
        ftxn.addToBackStack(null);
        // Unlike commit, this does not throw if the activity's state is already saved; the
        // transaction may then be lost when the activity is recreated.
        ftxn.commitAllowingStateLoss();
        hideKeyboard(false);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard(false);
        // The first fragment in the manager's list is treated as the one on screen.
        String fragName = getSupportFragmentManager().getFragments().get(0).getTag();

        // Skip the fragment Glide attaches to the manager
        if (Objects.requireNonNull(fragName).equals("com.bumptech.glide.manager")) {
            fragName = getSupportFragmentManager().getFragments().get(1).getTag();
        }

        // Leaving from the list or confirmation screen removes the stored started-item id, start
        // flag and step before closing, so the next onCreate sees step 0 unless other code stores
        // them again.
        if (Objects.requireNonNull(fragName).equals("ItemTrackingListFragment") ||
                fragName.equals("ItemTrackingConfirmationFragment")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("current_started_itemid");
            editor.remove("current_item_started");
            editor.remove("current_item_last");
            editor.apply();

            finish();
        } else {
            // Pops one back-stack entry, so the counts below are read after the pop.
            super.onBackPressed();

            // Because showFragment stacks even the first screen, popping it leaves zero entries
            // and an empty holder: from the tracking screen the activity closes, from the message
            // screen a new tracking screen is shown instead.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0 &&
                    fragName.equals("ItemTrackingFragment")) {
                finish();
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 0 && fragName.equals("ItemTrackingMessageFragment")) {
                ItemTrackingFragment fragment = new ItemTrackingFragment();
                showFragment(fragment);
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each flag is removed only when it is stored as true.
        if(preferences.getBoolean("current_item_login", false)){
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("current_item_login");
            editor.apply();
        }

        if(preferences.getBoolean("item_tracking_list", false)){
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("item_tracking_list");
            editor.apply();
        }

        // Example: step 0 with the start flag true becomes 3 and opens the list for
        // current_started_itemid; step 2 opens the message screen with the stored item fields;
        // step 0 without the flag opens the tracking screen. Other nonzero values match no case
        // and leave fragment null.
        int last = preferences.getInt("current_item_last", 0);
        if(preferences.getInt("current_item_last", 0) == 0 && preferences.getBoolean("current_item_started", false)){
            last = 3;
        }

        Fragment fragment = null;
        Bundle bundle = new Bundle();
        if(last != 0){
            switch (last){
                case 2:
                    bundle.putString("Item_ID", preferences.getString("current_itemid", ""));
                    bundle.putString("Started_By", preferences.getString("current_item_name", ""));
                    bundle.putString("Started_Where", preferences.getString("current_item_location", ""));
                    bundle.putString("Image_URL", preferences.getString("current_item_image", ""));
                    bundle.putString("Item_Type", preferences.getString("current_item_type",""));
                    bundle.putInt("Client_ID", preferences.getInt("current_item_client_id", 0));
                    bundle.putString("Customer_Type", preferences.getString("current_item_customer_type", ""));
                    bundle.putString("Authors", preferences.getString("current_item_author", ""));
                    fragment = new ItemTrackingMessageFragment();
                    fragment.setArguments(bundle);
                    break;

                case 3:
                    bundle.putString("Item_ID", preferences.getString("current_started_itemid", ""));
                    fragment = new ItemTrackingListFragment();
                    fragment.setArguments(bundle);
                    break;
            }
        }
        else {
            fragment = new ItemTrackingFragment();
        }

        // On recreation the manager restores the earlier fragments itself, so a new one is shown
        // only on first creation.
        if(fragment != null && savedInstanceState == null){
            showFragment(fragment);
        }
    }
}
