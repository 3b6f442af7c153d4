/*
 * Collects name, location and message in a dialog, checks that each is non-empty in that order,
 * and posts them with the item id, the stored auth key and today's date. The server reply is
 * parsed into two strings, a message and an id. The outcome goes to the target fragment's
 * SubmitCallback tagged "ADD", and then the dialog dismisses itself. The callback and activity are
 * captured in onAttach, so the dialog must be shown with a target fragment set and with arguments
 * holding "Item_ID". While a request runs, the submit button is swapped for a progress view and
 * restored before dismissal.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.api.ApiResponse;
import co.alvivik.thepersonaldevelopmentapp.api.ResponseParser;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Dialog for adding a tracking entry with name, location and message, posted to the item tracking
 * add endpoint; the result goes to the SubmitCallback taken from getTargetFragment().
 */
public class ItemAddDialogFragment extends DialogFragment {

    /**
     * status true carries the server message on success; false carries either the server's listed
     * errors joined by newlines or the generic content error string.
     */
    interface SubmitCallback {
        void onResult(String sFragmentTag, boolean status, CharSequence data);
    }

    @BindView(R.id.name)
    EditText mName;

    @BindView(R.id.location)
    EditText mLocation;

    @BindView(R.id.message)
    EditText mMessage;

    @BindView(R.id.progress_send)
    View mVloading;

    @BindView(R.id.submit)
    Button mSubmitBtn;

    @BindView(R.id.scroll)
    NestedScrollView mScroll;

    /**
     * Host used for toasts, preferences and the tint color; the request callbacks return early
     * when it is null or finishing.
     */
    private Activity activity;
    /**
     * Taken from getTargetFragment() on attach and kept if already set.
     */
    private SubmitCallback callback;

    private void onMessageFocusChanged(View v, boolean hasFocus) {
        // Runs on both gaining and losing focus, because hasFocus is not checked, and scrolls 200
        // ms later.
        mScroll.postDelayed(this::scrollToBottom, 200);
    }

    private boolean onDialogKey(DialogInterface di, int code, KeyEvent event) {
        if (code == KeyEvent.KEYCODE_BACK) {
            // Back dismisses the dialog through dismiss(), and returning true stops the key being
            // handled further.
            dismiss();
            return true;
        }
        return false;
    }

    private void showSubmitButton() {
        mVloading.setVisibility(View.GONE);
        mSubmitBtn.setVisibility(View.VISIBLE);
    }

    private void scrollToBottom() {
        // Scrolls by the remaining distance to the last child's bottom plus padding. For example,
        // child bottom 1200, padding 20, scrollY 300 and height 600 give 1220 - 900 = 320 px down;
        // a negative result scrolls up.
        View child = mScroll.getChildAt(mScroll.getChildCount() - 1);

        int diff = (child.getBottom() + mScroll.getPaddingBottom())
                           - (mScroll.getScrollY() + mScroll.getHeight());
        mScroll.smoothScrollBy(0, diff);
    }

    private void onExitClick(View v) {
        dismiss();
    }

    private void onSubmitClick(View v) {
        submitItem();
    }

    /**
     * Arguments must be non-null and carry "Item_ID": submitItem reads them through
     * Objects.requireNonNull and reuses the same Bundle for the request.
     */
    public static ItemAddDialogFragment newInstance(Bundle arguments) {
        ItemAddDialogFragment fragment = new ItemAddDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key listener is set here because the dialog from getDialog() exists by this point, not
        // during creation.
        getDialog().setOnKeyListener(this::onDialogKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_tracking_add_dialog, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback == null) {
                // The callback is cast from getTargetFragment(), so whatever getTargetFragment() returns must implement
                // SubmitCallback or attaching throws ClassCastException.
                callback = (SubmitCallback) getTargetFragment();
            }
            this.activity = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (callback == null) {
            callback = (SubmitCallback) getTargetFragment();
        }
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the Holo light dialog theme that uses a minimum width.
        int style = STYLE_NO_TITLE;
        int theme = android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth;
        setStyle(style, theme);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // A transparent window background means only the layout's own background is drawn;
        // getWindow() is required to be non-null.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        mSubmitBtn.setOnClickListener(this::onSubmitClick);

        ImageButton b = v.findViewById(R.id.exit_btn);
        // Tints the exit button's background with the dark color and keeps its alpha.
        b.getBackground().setColorFilter(ContextCompat.getColor(activity, R.color.dark), PorterDuff.Mode.SRC_IN);
        b.setOnClickListener(this::onExitClick);

        mMessage.setOnFocusChangeListener(this::onMessageFocusChanged);
    }

    public void submitItem() {
        // The same preferences object is used later in the response callback to check and store
        // keys.
        SharedPreferences preferences = activity.getSharedPreferences("CommunityAppPREFS", Context.MODE_PRIVATE);

        String itemId = Objects.requireNonNull(getArguments()).getString("Item_ID");
        String authKey = preferences.getString("authkey", "");

        // Each field is trimmed before checking, so whitespace-only input counts as empty;
        // validation stops at the first empty field, so only one toast appears.
        String name = mName.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activity, "Name field is required", Toast.LENGTH_LONG).show();
            return;
        }

        String locat = mLocation.getText().toString().trim();

        if (TextUtils.isEmpty(locat)) {
            Toast.makeText(activity, "Location field is required", Toast.LENGTH_LONG).show();
            return;
        }

        String msg = mMessage.getText().toString().trim();

        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(activity, "Message field is required", Toast.LENGTH_LONG).show();
            return;
        }


        // The date is formatted as a two-digit day, a US English three-letter month and a
        // four-digit year, joined by hyphens.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        sdf.setLenient(false);
        String dateAdded = sdf.format(new Date());


        // Parameters go into the arguments Bundle itself, so any other argument entries are posted
        // too, and these fields stay in the fragment's arguments afterwards.
        Bundle params = getArguments();
        params.putString("Item_ID", itemId);
        params.putString("Member_ID", authKey);
        params.putString("Name", name);
        params.putString("Location", locat);
        params.putString("Message", msg);
        params.putString("Date_Added", dateAdded);
        params.putString("Client_ID", "0");

        // Hides the submit button behind the progress view until a callback runs, so a second tap
        // cannot resend.
        mVloading.setVisibility(View.VISIBLE);
        mSubmitBtn.setVisibility(View.GONE);

        ApiClient.getInstance().post(
                "/api/liveyourlist/json/thepda/form/Item_Trackings/record/add",
                params,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (data != null) {
                            ApiResponse response = new ApiResponse(10);
                            response.setMessage(data);
                            ResponseParser.parse(response);
                            // Only a two-element result is accepted: the message at index 0 and an
                            // id at index 1.
                            if (response.getData().length == 2) {

                                final String msg = (String) response.getData()[0];
                                final String authKey = (String) response.getData()[1];

                                // Success is detected by the substring "Success" anywhere in the
                                // message.
                                if (msg.contains("Success")) {
                                    // Without a stored auth key, remember the member id returned by the server
                                    if (Objects.equals(preferences.getString("authkey", ""), "")) {
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("item_tracking_update_member_id", authKey);
                                        editor.apply();
                                    }

                                    callback.onResult("ADD", true, msg);
                                } else {
                                    // The failure message is split on commas and its first segment
                                    // dropped, e.g. "Error, Name invalid, Bad location" becomes
                                    // "Name invalid\nBad location\n".
                                    String[] list = msg.split(",");
                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 1; i < list.length; i++) {
                                        sb.append(list[i].trim());
                                        sb.append("\n");
                                    }

                                    callback.onResult("ADD", false, sb);
                                }
                            } else {
                                AppUtils.logDebug("ItemAddDialogFragment", "Parsing error: ", response.getData().length == 0 ? "empty" : response.getData()[0]);
                                callback.onResult("ADD", false, getString(R.string.content_get_error));
                            }
                        } else {
                            AppUtils.logDebug("ItemAddDialogFragment", "Payload error: ", "No Payload but a status code of 200");
                            callback.onResult("ADD", false, getString(R.string.content_get_error));
                        }
                        // Restores the button and then dismisses, after the callback has already
                        // received the result.
                        showSubmitButton();
                        dismiss();
                    }

                    @Override
                    public void onError(String err1, String err2, int status) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // On a request error the button is restored and the generic error reported
                        // before dismissal.
                        showSubmitButton();
                        callback.onResult("ADD", false, getString(R.string.content_get_error));
                        dismiss();
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
