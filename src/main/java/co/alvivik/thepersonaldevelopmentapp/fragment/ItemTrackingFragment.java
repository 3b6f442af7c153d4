/*
 * Runs the item tracking screen: the user types or scans a six-digit item number, the server
 * checks it, and the screen then shows a name and location form or moves on to a list screen.
 * Progress is kept in the host activity's SharedPreferences under "current_item_*" keys. trackItem
 * stores the id and started flag, loadItemDetails adds item details, and the focus listeners save
 * name and location. openMessageFragment then reads all of these back into fragment arguments.
 * Network callbacks check the activity field before touching the UI. A login prompt with id 80
 * reports back through onResult.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ItemTrackingActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ItemTrackingInstructionsActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.LoginActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.MainActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ScanActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.api.ApiResponse;
import co.alvivik.thepersonaldevelopmentapp.api.ResponseParser;
import co.alvivik.thepersonaldevelopmentapp.model.Item;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements DialogListener so that the login prompt passed to showDialogAsync with this fragment
 * as listener delivers its answer to onResult.
 */
public class ItemTrackingFragment extends Fragment implements AlertDialogFragment.DialogListener {

    @BindView(R.id.scroll)
    NestedScrollView mScroll;
    @BindView(R.id.item_id)
    EditText mItemIdET;
    @BindView(R.id.track_now_btn)
    Button mTrackBtn;
    @BindView(R.id.scan_tv)
    TextView mScanBtn;
    /**
     * Progress indicator that trackItem shows in place of the track button while a request runs.
     */
    @BindView(R.id.progress_send)
    View mVloading;
    /**
     * Second form holding name, location and continue; it becomes visible only in showNextStep.
     */
    @BindView(R.id.next_step)
    View mNextStep1LL;
    @BindView(R.id.descr)
    View mDescrLL;
    @BindView(R.id.name)
    EditText mNameET;
    @BindView(R.id.location)
    EditText mLocationET;
    @BindView(R.id.continue_btn)
    Button mContinueBtn;
    @BindView(R.id.callActionBarText)
    TextView mCallToActionTV;
    /**
     * Set from whichever onAttach runs and cleared in onDetach(); the network callbacks test it for null
     * so a reply that arrives after detach is ignored.
     */
    private BaseActivity activity;


    @Override
    public void onDetach() {
        // Cleared before super so that any network callback arriving afterwards sees null and
        // returns without touching views.
        activity = null;
        super.onDetach();

    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Only versions below M assign here; the Context overload below assigns the same field
        // unconditionally.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = (BaseActivity) activity;
        }

    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Relies on onAttach having set activity, since it runs before onCreate. Every creation of
        // the fragment resets "current_item_last" to 0.
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putInt("current_item_last", 0);
        editor.apply();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.opt_track_instructions, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // requireNonNull throws if the host has no support action bar; the next line reuses that
        // bar without a check.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_item_tracking_text);
        activity.getDrawerHelper().setBackNavigationEnabled(false);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer_icon);

        // Recover saved item being tracked
        restoreSavedItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_tracking_fragment, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shared listener; only the track button uses it.
        View.OnClickListener trackClickListener = view1 -> onTrackClick(view1);

        View callActionBar = view.findViewById(R.id.callActionBar);
        callActionBar.setOnClickListener(view1 -> onCallToActionClick(view1));

        mTrackBtn.setOnClickListener(trackClickListener);


        // getCompoundDrawablesRelative returns four slots (start, top, end, bottom) with null for
        // unset ones. SRC_IN recolours each present icon with the medium colour while keeping its
        // shape.
        for (Drawable drawable : mScanBtn.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(android.support.v4.content.ContextCompat.getColor(activity, R.color.medium),
                        PorterDuff.Mode.SRC_IN));
            }
        }

        mScanBtn.setOnClickListener(view1 -> onScanClick(view1));

        mContinueBtn.setOnClickListener(view1 -> onContinueClick(view1));

        mItemIdET.setOnEditorActionListener((v, actionId, event) -> onItemIdEditorAction(v, actionId, event));

        mNameET.setOnFocusChangeListener((view1, hasFocus) -> onNameFocusChange(view1, hasFocus));

        mLocationET.setOnFocusChangeListener((view1, hasFocus) -> onLocationFocusChange(view1, hasFocus));

        mLocationET.setOnEditorActionListener((v, actionId, event) -> onLocationEditorAction(v, actionId, event));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; only RESULT_OK is handled, and other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            String code = data.getStringExtra("intent_barcode");

            // matches needs the whole string to be exactly six digits. For example, "123456" is
            // tracked at once, while "12345a" or "1234567" shows the invalid barcode warning.
            if (code.matches("\\d{6}")) {
                mItemIdET.setText(code);
                trackItem();
            } else {
                activity.showWarningDialog(getString(R.string.item_tracking_invalid_barcode_title),
                        getString(R.string.item_tracking_invalid_barcode_text),
                        null);
            }
        }
    }

    @Override
    public void onResult(String payload, boolean successful, CharSequence errorMessage) {
        // Called for the login prompt. When not successful, it sets "current_item_login" and
        // replaces this activity with LoginActivity. When successful, it opens the list if the
        // item was already started, otherwise the form.
        if(!successful){
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putBoolean("current_item_login", true);
            editor.apply();

            Intent i = new Intent(activity, LoginActivity.class);
            activity.finish();
            activity.startActivity(i);
        }else{
            if(activity.preferences.getBoolean("current_item_started",false)){
                // If item has already been started, open List Fragment
                openListFragment();
            }else {
                // Else show already prefilled form
                showNextStep();
            }
        }
    }

    /**
     * The default branch also returns true, so every menu item counts as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.track_instructions:
                Intent i = new Intent(activity, ItemTrackingInstructionsActivity.class);
                activity.startActivity(i);
                return true;
            default:
                return true;
        }
    }

    private boolean onLocationEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done key on the keyboard in the location field acts like the continue button.
        if(actionId == EditorInfo.IME_ACTION_DONE){
            openMessageFragment();
            return true;
        }
        return false;
    }

    private void onContinueClick(View view) {
        openMessageFragment();
    }

    /**
     * Locks the id field, track and scan controls, and dims the track button to half opacity, so
     * the id can no longer change. It then swaps the description for the second form and focuses
     * the name field.
     */
    private void showNextStep(){


        mItemIdET.setEnabled(false);
        mTrackBtn.setEnabled(false);
        mScanBtn.setEnabled(false);

        mTrackBtn.setAlpha(0.5f);

        // Hide description and show second form
        mNextStep1LL.setVisibility(View.VISIBLE);
        mDescrLL.setVisibility(View.GONE);
        mNameET.requestFocus();
    }

    /**
     * A scroll is scheduled on every focus change, gaining or losing. The 200 ms delay presumably
     * lets layout settle, for example after the keyboard opens.
     */
    private void onLocationFocusChange(View view, boolean hasFocus) {
        mScroll.postDelayed(() -> scrollToBottom(), 200);
        // Saving on focus loss lets restoreSavedItem refill the field on the next onResume.
        if(!hasFocus){
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("current_item_location", mLocationET.getText().toString());
            editor.apply();
        }

    }



    /**
     * Scrolls so the bottom of the last child, plus padding, meets the bottom of the viewport.
     * Example: child bottom 1500, padding 20, scrollY 400, height 800 gives 1520 - 1200 = 320 px
     * down. A negative diff scrolls up.
     */
    private void scrollToBottom(){
        int bottom = mScroll.getChildAt(mScroll.getChildCount() - 1).getBottom() + mScroll.getPaddingBottom();

        // Calculate the scrolldiff
        int diff = (bottom - (mScroll.getScrollY() + mScroll.getHeight()));

        mScroll.smoothScrollBy(0, diff);
    }

    /**
     * Same computation as scrollToBottom, used by the name field.
     */
    private void scrollToEnd(){
        int bottom = mScroll.getChildAt(mScroll.getChildCount() - 1).getBottom() + mScroll.getPaddingBottom();

        // Calculate the scrolldiff
        int diff = (bottom - (mScroll.getScrollY() + mScroll.getHeight()));

        mScroll.smoothScrollBy(0, diff);
    }

    private void onNameFocusChange(View view, boolean hasFocus) {

        mScroll.postDelayed(() -> scrollToEnd(), 200);
        // Saving the name on focus loss keeps it for restoreSavedItem.
        if(!hasFocus){
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("current_item_name", mNameET.getText().toString());
            editor.apply();
        }
    }

    /**
     * Builds the message screen's arguments from the three fields plus the details saved by
     * loadItemDetails. Absent keys fall back to "" or 0 for the client id. The host must be an
     * ItemTrackingActivity for the cast to succeed.
     */
    private void openMessageFragment(){
        Bundle args = new Bundle();
        args.putString("Item_ID", mItemIdET.getText().toString());
        args.putString("Started_By", mNameET.getText().toString());
        args.putString("Started_Where", mLocationET.getText().toString());
        args.putString("Image_URL", activity.preferences.getString("current_item_image",""));
        args.putString("Item_Type", activity.preferences.getString("current_item_type",""));
        args.putInt("Client_ID", activity.preferences.getInt("current_item_client_id", 0));
        args.putString("Customer_Type", activity.preferences.getString("current_item_customer_type",""));
        args.putString("Authors", activity.preferences.getString("current_item_author",""));

        ItemTrackingMessageFragment frag = new ItemTrackingMessageFragment();
        frag.setArguments(args);
        ((ItemTrackingActivity)activity).showFragment(frag);
    }
    private void openListFragment(){
        // Clear prefs
        SharedPreferences.Editor editor = activity.preferences.edit();
        // Removing the id and started flag stops restoreSavedItem from reopening the form. Name,
        // location and item details are kept.
        editor.remove("current_itemid");
        editor.remove("current_started_itemid");
        editor.remove("current_item_started");
        editor.apply();

        ItemTrackingListFragment frag = new ItemTrackingListFragment();
        Bundle b = new Bundle();
        // The list receives the id from the text field, not from preferences.
        b.putString("Item_ID", mItemIdET.getText().toString());
        frag.setArguments(b);
        ((ItemTrackingActivity)activity).showFragment(frag);
    }

    private boolean onItemIdEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done key on the keyboard in the id field acts like the track button.
        if(actionId == EditorInfo.IME_ACTION_DONE){
            trackItem();
            return true;
        }
        return false;
    }

    private void restoreSavedItem(){
        // The saved id acts as the marker. Without it nothing is restored and the first step stays
        // as it is.
        if(activity.preferences.contains("current_itemid")){
            mItemIdET.setText(activity.preferences.getString("current_itemid", ""));
            mNameET.setText(activity.preferences.getString("current_item_name",""));
            mLocationET.setText(activity.preferences.getString("current_item_location", ""));
            showNextStep();
        }
    }

    private void onScanClick(View view) {
        startScan();
    }

    private void startScan() {
        // Clear previous value
        mItemIdET.setText("");
        Intent startScan = new Intent(activity, ScanActivity.class);
        // Request code 1 is sent, but onActivityResult does not look at it.
        startActivityForResult(startScan, 1);
    }

    private void onTrackClick(View view) {
        trackItem();
    }


    private void trackItem() {
        Editable itemId = mItemIdET.getText();
        // A missing Editable is treated as an empty string, which then fails the length check.
        final String itemIdStr = itemId == null ? "" : itemId.toString();
        // The length is taken after trimming. For example, "12345" (5) shows the error toast,
        // while "123456" proceeds.
        if(itemIdStr.trim().length() != 6){
            Toast.makeText(activity, getString(R.string.item_tracking_id_error_text), Toast.LENGTH_LONG).show();
            return;
        }
        // Enters the loading state: spinner shown, track button hidden, scan disabled. hideLoading
        // undoes this on each exit path.
        activity.hideKeyboard(false);
        mVloading.setVisibility(View.VISIBLE);
        mTrackBtn.setVisibility(View.GONE);
        mScanBtn.setEnabled(false);
        Bundle b = new Bundle();
        b.putString("Item_ID", itemIdStr);

        ApiClient.getInstance().get("/api/json/thepda/view/Item_Tracking_Report",
                b, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (activity != null && !activity.isFinishing()) {
                    if (result != null) {
                        ApiResponse apiResponse = new ApiResponse(8);
                        apiResponse.setMessage(result);
                        //This parses through what was done/executed.
                        ResponseParser.parse(apiResponse);
                        // Expects exactly two parsed values, a validity flag and a started flag,
                        // both cast to Boolean.
                        if(apiResponse.getData().length == 2) {
                            Boolean validNumber = (Boolean)apiResponse.getData()[0];
                            Boolean isStarted = (Boolean)apiResponse.getData()[1];
                            // Cases: valid and not started clears everything and shows an error.
                            // Not valid and not started saves the id and loads details. Started,
                            // valid or not, saves the id and started id, then opens the list or
                            // asks for login.
                            if(validNumber && !isStarted){
                                clearTrackingPrefs();
                                AppUtils.logDebug("ItemTrackingFragment","Found Tracking number but was not started: ",itemIdStr);
                                hideLoading();
                                activity.showInfoDialog(getString(R.string.error_title),
                                        getString(R.string.content_get_error),
                                        null
                                );
                            }else {

                                // Set item ID prefs even when not started yet
                                SharedPreferences.Editor editor = activity.preferences.edit();
                                editor.putString("current_itemid", itemIdStr);
                                editor.putBoolean("current_item_started", isStarted);
                                if(isStarted){
                                    // If it has already been started, remember the started item ID
                                    editor.putString("current_started_itemid", itemIdStr);
                                }
                                editor.apply();

                                if (!isStarted) {
                                    // If item not started, get the item details then take the user to the start form
                                    loadItemDetails();
                                } else {
                                    // If it has already been started, go to next step which asks for login (if applicable)
                                    hideLoading();

                                    // An absent or empty "authkey" means no login. Dialog id 80
                                    // carries the title, message and both button labels, and the
                                    // answer comes back through onResult.
                                    if(Objects.equals(activity.preferences.getString("authkey", ""), "")){
                                        Bundle bRetry = new Bundle();
                                        bRetry.putString("dialog_title", getString(R.string.item_tracking_login_title));
                                        bRetry.putString("dialog_message", getString(R.string.item_tracking_login_message));
                                        bRetry.putString("dialog_lt_btn", getString(R.string.item_tracking_login_button));
                                        bRetry.putString("dialog_rt_btn", getString(R.string.item_tracking_no_button_login));
                                        activity.showDialogAsync(80,
                                                bRetry, true, ItemTrackingFragment.this);
                                    }else{
                                        openListFragment();
                                    }
                                }
                            }
                        }else{
                            // Any other number of parsed values is handled as a parse failure.
                            hideLoading();
                            // Logs the first element, or "empty" if the parsed data has none.
                            AppUtils.logDebug("ItemTrackingFragment","Parsing error: ", apiResponse.getData().length == 0 ? "empty" : apiResponse.getData()[0]);
                            activity.showInfoDialog(getString(R.string.error_title),
                                    getString(R.string.content_get_error),
                                    null
                            );
                        }
                    } else {
                        hideLoading();
                        AppUtils.logDebug("ItemTrackingFragment","Payload error: ","No Payload but a status code of 200");
                        activity.showInfoDialog(getString(R.string.error_title),
                                getString(R.string.content_get_error),
                                null
                        );
                    }
                }
            }

            @Override
            public void onError(String errorType, String error, int statusCode) {
                // Transport or server errors restore the buttons and show the generic error;
                // preferences are left as they were.
                if (activity != null && !activity.isFinishing()) {
                    hideLoading();
                    activity.showInfoDialog(getString(R.string.error_title),
                            getString(R.string.content_get_error),
                            null
                    );
                }
            }
        });
    }

    private void onCallToActionClick(View view) {

        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP with NEW_TASK brings MainActivity to the front, clearing activities above it,
        // and asks for tab 3.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab_select", 3);
        activity.startActivity(intent);
    }


    /**
     * Does not re-enable the id field or track button that showNextStep disabled.
     */
    private void hideLoading() {
        // Reset button state
        mVloading.setVisibility(View.GONE);
        mTrackBtn.setVisibility(View.VISIBLE);
        mScanBtn.setEnabled(true);
    }

    /**
     * Drops every key the tracking flow writes, including name, location and the login flag.
     * "current_started_itemid" is not among them.
     */
    private void clearTrackingPrefs(){
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.remove("current_itemid");
        editor.remove("current_item_login");
        editor.remove("current_item_started");
        editor.remove("current_item_last");
        editor.remove("current_item_name");
        editor.remove("current_item_location");
        editor.remove("current_item_image");
        editor.remove("current_item_type");
        editor.remove("current_item_msg");
        editor.remove("current_item_client_id");
        editor.remove("current_item_customer_type");
        editor.remove("current_item_author");
        editor.remove("item_tracking_list");
        editor.apply();
    }

    /**
     * The id comes from preferences, where trackItem stored it only after the six-character check.
     */
    private void loadItemDetails(){
        // Get item start number to identify which item type it is

        final Integer itemNum = Integer.parseInt(activity.preferences.getString("current_itemid","").trim());

        Bundle params = new Bundle();
        // The server is asked for items whose end number is at least the id; for example, 123456
        // sends "(End_Number>=123456)".
        params.putString("criteria", "(End_Number>=" + itemNum + ")");

        ApiClient.getInstance().get("/api/json/thepda/view/Items_Report",
                params, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (activity != null && !activity.isFinishing()) {
                    hideLoading();
                    if (result != null) {
                        try {
                            ArrayList<Item> items = Item.parseItems(result);
                            Item currItem = null;
                            int count = 0;
                            // Picks the first returned item whose start number is at or below the
                            // id. With the server filter, this means a range that contains the id,
                            // taken in the server's order. For example, a range of 100000–199999
                            // matches 123456.
                            for(Item iItem : items){
                                count = iItem.getStartNumber();
                                if(count <= itemNum){
                                    currItem = iItem;
                                    break;
                                }
                            }

                            if(currItem != null) {
                                SharedPreferences.Editor editor = activity.preferences.edit();
                                editor.putString("current_item_image", currItem.getFrontUrl());
                                editor.putString("current_item_type", currItem.getType());
                                // The client id is narrowed to int before it is stored.
                                editor.putInt("current_item_client_id", (int) currItem.getClientId());
                                editor.putString("current_item_customer_type", currItem.getCustomerType());
                                editor.putString("current_item_author", currItem.getAuthors());
                                editor.apply();

                                // If item start number found, go to the next step which asks for login
                                if(Objects.equals(activity.preferences.getString("authkey", ""), "")){
                                    // With no auth key the login prompt is shown; with one, the
                                    // form opens directly.
                                    Bundle bRetry = new Bundle();
                                    bRetry.putString("dialog_title", getString(R.string.item_tracking_login_title));
                                    bRetry.putString("dialog_message", getString(R.string.item_tracking_login_message));
                                    bRetry.putString("dialog_lt_btn", getString(R.string.item_tracking_login_button));
                                    bRetry.putString("dialog_rt_btn", getString(R.string.item_tracking_no_button_login));
                                    activity.showDialogAsync(80, bRetry, true, ItemTrackingFragment.this);

                                }else{
                                    showNextStep();
                                }
                            }else{
                                //Item number not setup
                                AppUtils.logDebug("ItemTrackingFragment","Tracking Number not setup: " + itemNum);
                                // No range covered the id, so the saved id is cleared and a
                                // not-found warning is shown.
                                clearTrackingPrefs();
                                activity.showWarningDialog(getString(R.string.item_tracking_not_found_title),
                                        getString(R.string.item_tracking_not_found_text),
                                        null);
                            }
                            // Skips the shared failure path below. That path is reached only by a
                            // parse exception or a null result.
                            return;
                        } catch (Exception ex) {
                            AppUtils.logDebug("ItemTrackingFragment","Parser: ", ex);

                        }
                    } else {
                        AppUtils.logDebug("ItemTrackingFragment","Payload error: ","No Payload but a status code of 200");
                    }
                    // Common failure path: saved state is cleared so no half-loaded item is
                    // restored later.
                    clearTrackingPrefs();
                    activity.showInfoDialog(getString(R.string.error_title),
                            getString(R.string.content_get_error),
                            null
                    );
                }
            }

            @Override
            public void onError(String errorType, String error, int statusCode) {
                if (activity != null && !activity.isFinishing()) {
                    hideLoading();
                    // Unlike trackItem's error path, this one also clears the saved id.
                    clearTrackingPrefs();
                    activity.showInfoDialog(getString(R.string.error_title),
                            getString(R.string.content_get_error),
                            null
                    );
                }
            }
        });
    }
}
