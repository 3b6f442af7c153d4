/*
 * A fragment that collects a free-text message for an item tracking record and posts it to the
 * server. The message goes with the fragment's arguments, the stored auth key and today's date.
 * The text is kept as a draft in the host's shared preferences whenever the field loses focus, and
 * is restored on each resume. On a success reply it clears the stored tracking state and hands the
 * same argument bundle to the confirmation fragment; otherwise it shows a warning or error dialog.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ItemTrackingActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.api.ApiResponse;
import co.alvivik.thepersonaldevelopmentapp.api.ResponseParser;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class ItemTrackingMessageFragment extends android.support.v4.app.Fragment {

    /**
     * Bound by ButterKnife in onCreateView; binding fails if the inflated layout lacks any of
     * these required ids.
     */
    @BindView(R.id.message) EditText mMessageET;
    @BindView(R.id.submit) Button mSubmitBtn;
    @BindView(R.id.scroll) NestedScrollView mScroll;

    /**
     * Host activity cast to BaseActivity; set in onAttach and cleared in onDetach, so the network
     * callbacks test it for null before touching the UI.
     */
    private BaseActivity activity;

    /**
     * Writes the current text under "current_item_msg" only when focus is lost, so a draft typed
     * and left behind survives until restoreDraft reads it back on the next resume.
     */
    private void saveDraft(View view, boolean isFocused) {
        if (!isFocused) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("current_item_msg", mMessageET.getText().toString());
            editor.apply();
        }
    }

    private void onSubmitClick(View view) {
        submitMessage();
    }

    private void restoreDraft() {
        // Falls back to an empty field when no draft is stored, which is also the case after a
        // successful submit removes the key.
        mMessageET.setText(activity.preferences.getString("current_item_msg", ""));
    }

    /**
     * Validates the text, adds three fields to the argument bundle and posts it; the parsed reply
     * decides between the confirmation screen and a dialog.
     */
    private void submitMessage() {
        Editable editable = mMessageET.getText();
        String text = editable == null ? "" : editable.toString();
        // Whitespace-only text counts as empty: a toast is shown and nothing is sent.
        if (text.trim().length() == 0) {
            Toast.makeText(activity, getString(R.string.item_tracking_no_message_text), Toast.LENGTH_LONG).show();
            return;
        }
        // The non-lenient US-locale pattern gives the day, an English three-letter month and a
        // four-digit year, joined by hyphens.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        df.setLenient(false);
        String currentDate = df.format(new Date());
        Bundle parameters = getArguments();
        // The fragment's own arguments bundle is filled in place, so these keys stay in it and
        // later reach the confirmation fragment too. Missing arguments throw here, and an absent
        // auth key is sent as an empty string.
        Objects.requireNonNull(parameters).putString("Member_ID", activity.preferences.getString("authkey", ""));
        parameters.putString("Message", text);
        parameters.putString("Started_Date", currentDate);

        // The loading dialog opened here is followed by scheduleMessageDialogUpdate in both
        // callbacks.
        activity.showMessageDialog(getString(R.string.general_loading_message));
        ApiClient.getInstance().post("/api/liveyourlist/json/thepda/form/Item_Trackings/record/add",
                parameters, new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The fragment may have been detached, or the host may be finishing, by
                        // the time the reply arrives; then the reply is dropped.
                        if (activity != null && !activity.isFinishing()) {
                            if (response != null) {
                                ApiResponse apiResponse = new ApiResponse(9);
                                apiResponse.setMessage(response);
                                ResponseParser.parse(apiResponse);
                                // The parsed data must hold exactly two entries, the status text
                                // and a member id; any other count is treated as a parse error.
                                if (apiResponse.getData().length == 2) {
                                    String status = (String) apiResponse.getData()[0];
                                    String updateMemberId = (String) apiResponse.getData()[1];
                                    // Any status containing "Success" anywhere counts as success.
                                    if (status.contains("Success")) {
                                        // The returned member id is stored only when no auth key
                                        // is saved.
                                        if (Objects.equals(activity.preferences.getString("authkey", ""), "")) {
                                            SharedPreferences.Editor editor = activity.preferences.edit();
                                            editor.putString("item_tracking_update_member_id", updateMemberId);
                                            editor.apply();
                                        }
                                        // Clears every stored piece of the in-progress item,
                                        // including the draft and the cached list, so a new
                                        // tracking flow starts empty.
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

                                        mMessageET.setText("");

                                        ItemTrackingConfirmationFragment fragment = new ItemTrackingConfirmationFragment();
                                        // args is the same bundle as the fragment's arguments, so
                                        // the confirmation fragment receives everything sent to
                                        // the server as well as these three keys.
                                        Bundle args = getArguments();
                                        args.putString("Item_ID", getArguments().getString("Item_ID"));
                                        args.putString("Image_URL", getArguments().getString("Image_URL"));
                                        args.putString("Item_Type", getArguments().getString("Item_Type"));
                                        // showFragment requires the host to be an
                                        // ItemTrackingActivity; the cast throws otherwise.
                                        fragment.setArguments(args);
                                        ((ItemTrackingActivity) activity).showFragment(fragment);
                                    } else {
                                        // The first comma-separated part is skipped and each later
                                        // one becomes a trimmed line. For example, "Failed, Name
                                        // missing, Bad date" yields "Name missing\nBad date\n",
                                        // which fills the format string.
                                        String[] errors = status.split(",");
                                        StringBuilder formatError = new StringBuilder();
                                        for (int i = 1; i < errors.length; i++) {
                                            formatError.append(errors[i].trim());
                                            formatError.append("\n");
                                        }
                                        String message = String.format(getResources().getString(R.string.item_tracking_unsuccessfull_msg),
                                                formatError);
                                        activity.showWarningDialog(getString(R.string.item_tracking_unsuccessfull_title), message, null);
                                    }
                                } else {
                                    // Logs the first data entry, or "empty" when parsing produced
                                    // none.
                                    AppUtils.logDebug("ItemTrackingMessageFragment", "Parsing error: ", apiResponse.getData().length == 0 ? "empty" : apiResponse.getData()[0]);
                                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                                }
                            } else {
                                // A null body after a successful call is reported the same way as
                                // a parse error.
                                AppUtils.logDebug("ItemTrackingMessageFragment", "Payload error: ", "No Payload but a status code of 200");
                                activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                            }
                            // Runs after every handled reply, whichever dialog was shown.
                            activity.scheduleMessageDialogUpdate();

                        }
                    }

                    @Override
                    public void onError(String message, String details, int code) {
                        if (activity != null && !activity.isFinishing()) {
                            // The message, details and code are not shown; the user sees the
                            // generic error dialog.
                            activity.scheduleMessageDialogUpdate();
                            activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_tracking_msg_fragment, container, false);
        // Fills the three @BindView fields from the inflated view; they must be bound before
        // onViewCreated wires the listeners.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, overwriting the field with the stored draft.
        restoreDraft();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Context overload below also assigns the field; this one acts only on API levels
        // below M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Relies on activity having been set in onAttach, which runs before onCreate.
        super.onCreate(savedInstanceState);

        // set last completed step
        SharedPreferences.Editor editor = activity.preferences.edit();
        // Records 2 as the last completed step each time the fragment is created, including
        // recreation.
        editor.putInt("current_item_last", 2);
        editor.apply();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws if the host has no action bar; the unchecked getSupportActionBar call two lines
        // down relies on this check.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_item_message_text);
        activity.getDrawerHelper().setBackNavigationEnabled(true);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);
        mSubmitBtn.setOnClickListener(v -> onSubmitClick(v));
        // Draft saving is tied to focus changes, not to each keystroke.
        mMessageET.setOnFocusChangeListener((v, hasFocus) -> saveDraft(v, hasFocus));
    }

    @Override
    public void onDetach() {
        // Nulling the host lets pending network callbacks see the detach and skip their work.
        activity = null;
        super.onDetach();
    }
}
