/*
 * A support-library fragment that collects first name, last name, email and password, checks them
 * locally, and posts them to a member-registration endpoint through ApiClient. Fragment arguments
 * supply an about text plus a call-to-action text and URL, which onViewCreated reads and shows. On
 * a well-formed success reply, the auth key and user details go into the host activity's
 * preferences, tags are sent to OneSignal, and a success dialog opens with this fragment as its
 * listener. onResult then picks the next activity from preference flags and finishes the host. The
 * host reference is set in onAttach and cleared in onDetach, and the network callbacks check it
 * before touching the UI.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ItemTrackingActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.MainActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.api.ApiResponse;
import co.alvivik.thepersonaldevelopmentapp.api.ResponseParser;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends android.support.v4.app.Fragment 
        implements AlertDialogFragment.DialogListener
{
    
    /**
     * The view fields stay null until ButterKnife.bind runs in onCreateView, so none of them may
     * be used earlier.
     */
    @BindView(R.id.email)
    EditText mEmailET;
    @BindView(R.id.password)
    EditText mPasswordET;
    @BindView(R.id.first_name)
    EditText mFirstNameET;
    @BindView(R.id.last_name)
    EditText mLastNameET;
    @BindView(R.id.loading)
    View mVloading;
    @BindView(R.id.register)
    Button mRegisterBtn;
    @BindView(R.id.descrtxt)
    TextView mDescrTV;
    @BindView(R.id.callActionBarText)
    TextView mCallToActionTV;
    @BindView(R.id.scroll)
    NestedScrollView mScroll;

    /**
     * This is the host activity, cast to BaseActivity on attach and set to null on detach. The
     * network callbacks test it for null and isFinishing before they use it.
     */
    private BaseActivity activity;
    /**
     * These start as empty strings and stay empty until onViewCreated copies the arguments in, so
     * bindContent and the click check never see null.
     */
    private String aboutText = "";
    private String ctaText = "";
    private String ctaUrl = "";

    /**
     * This runs on any focus change, gained or lost. postDelayed queues the scroll on the view's
     * UI thread to run 200 ms later instead of at once.
     */
    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        this.mScroll.postDelayed(this::scrollToBottom, 200);
    }

    private void onCallToActionClick(View v) {
        // The URL opens only when both the text and the URL were supplied; if either is empty, the
        // click does nothing.
        if(!TextUtils.isEmpty(this.ctaUrl) && !TextUtils.isEmpty(this.ctaText)) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(this.ctaUrl));
            RegisterFragment.this.startActivity(intent);
        }
    }

    /**
     * Callers must pass non-null extras. With null, no arguments are set, and the requireNonNull
     * on getArguments in onViewCreated throws.
     */
    public static RegisterFragment newInstance(Bundle extras) {
        RegisterFragment fragment = new RegisterFragment();
        if(extras != null) fragment.setArguments(extras);
        return fragment;
    }

    private void bindContent() {
        this.mDescrTV.setText(this.aboutText);
        this.mCallToActionTV.setText(this.ctaText);
    }

    private void onRegisterClick(View v) {
        this.registerMember();
    }

    private void registerMember() {
        Editable firstNameInput = this.mFirstNameET.getText();
        Editable lastNameInput = this.mLastNameET.getText();
        Editable emailInput = this.mEmailET.getText();
        Editable passwordInput = this.mPasswordET.getText();
        // A null Editable becomes an empty string, so the checks below always get a non-null
        // String.
        final String first_name = (firstNameInput == null) ? "" :
                firstNameInput.toString();
        final String last_name = (lastNameInput == null) ? "" :
                lastNameInput.toString();
        final String email = (emailInput == null) ? "" : emailInput.toString();
        final String password = (passwordInput == null) ? "": passwordInput.toString();

        // Fields holding only whitespace count as empty. The untrimmed values are still what get
        // sent and stored.
        if(first_name.trim().length() == 0 || last_name.trim().length() == 0
                || email.trim().length() == 0 || password.trim().length() == 0) {
            Toast.makeText(this.activity, this.getString(R.string.registration_validation_error),
                    Toast.LENGTH_LONG).show();

            return;
        }

        final Pattern emailPattern = Pattern.compile("^.+@.+\\..+$");

        if(!emailPattern.matcher(email).matches()) {
            Toast.makeText(this.activity, this.getString(R.string.login_bad_email_error),
                    Toast.LENGTH_LONG).show();

            return;
        }

        // The loading view replaces the button, so the form can't be submitted again while the
        // request is pending. hideLoading reverses this.
        mVloading.setVisibility(View.VISIBLE);
        this.mRegisterBtn.setVisibility(View.GONE);

        Bundle args = new Bundle();
        args.putString("First_Name", first_name);
        args.putString("Last_Name", last_name);
        args.putString("Email", email);
        args.putString("Password", password);

        // Make a request
        ApiClient.getInstance().post("/api/liveyourlist/json/thepda/form/Members/record/add", args,
                new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String payload) {
                // Only the null-payload log below uses this prefix.
                String typeError = "Payload error: ";

                // The reply may arrive after the fragment detached (activity is null) or while the
                // host is finishing. In that case it is dropped, and hideLoading is skipped too.
                if (activity != null && !activity.isFinishing()) {
                    if (payload != null) {
                        // The response is built expecting six fields. A reply counts as
                        // well-formed only when exactly six values come back: element 0 is the
                        // account status and element 1 is the auth key.
                        ApiResponse response = new ApiResponse(6);
                        response.setMessage(payload);
                        ResponseParser.parse(response);

                        if (response.getData().length == 6) {
                            String account = (String) response.getData()[0];
                            String auth = (String) response.getData()[1];
                            // A status containing "Success" anywhere counts as success. Any other
                            // status takes the error-list branch.
                            if (account.contains("Success")) {
                                SharedPreferences.Editor editor = activity.preferences.edit();
                                editor.putString("authkey", auth);
                                editor.putString("firstname_key", first_name);
                                editor.putString("lastname_key", last_name);
                                editor.putString("username_key", email);
                                // Any previously saved password is removed, so the stored
                                // credentials are the auth key plus the names and email.
                                editor.remove("password_key");
                                editor.apply();

                                JSONObject user = new JSONObject();

                                try {
                                    user.put("FirstName", first_name);
                                    user.put("LastName", last_name);
                                    user.put("Email", email);
                                } catch (JSONException e) {
                                    // A JSONException is only printed, and sendTags still runs
                                    // with whatever fields were put before the failure.
                                    e.printStackTrace();
                                }

                                com.onesignal.OneSignal.sendTags(user);

                                Bundle args = new Bundle();
                                args.putString("dialog_title",
                                        RegisterFragment.this.getString(
                                                R.string.registration_successfull_title));
                                args.putString("dialog_message",
                                        RegisterFragment.this.getString(
                                                R.string.registration_successfull_msg));
                                // Dialog id 30 is shown with this fragment as its listener, so
                                // onResult runs when it closes.
                                RegisterFragment.this.activity
                                        .showDialogAsync(
                                           30, args, true, RegisterFragment.this);
                            } else {
                                // The status is comma-separated. The first element is skipped, and
                                // each remaining one is trimmed and put on its own line. For
                                // example, "Failed, Email taken, Weak password" gives "Email
                                // taken\nWeak password\n".
                                String[] errorList = account.split(",");
                                StringBuilder errorMessageBuilder =
                                        new StringBuilder();

                                for (int i = 1; i < errorList.length; i++) {
                                    errorMessageBuilder.append(errorList[i].trim());
                                    errorMessageBuilder.append("\n");
                                }

                                // The joined error lines fill the format placeholder in the
                                // localized message.
                                String message = String.format(
                                        RegisterFragment.this.getResources().getString(
                                                R.string.registration_unsuccessfull_msg),
                                        errorMessageBuilder);
                                activity.showWarningDialog(RegisterFragment.this.getString(
                                                R.string.registration_unsuccessfull_title)
                                ,
                                        message, null);
                            }
                        } else {
                            // Any count other than six is treated as an unparseable reply, and the
                            // user sees the generic content error.
                            AppUtils.logDebug("RegisterFragment", "Parser: ",
                                    response.getData()[0]);
                            activity.showInfoDialog(RegisterFragment.this.getString(R.string.error_title),
                                    RegisterFragment.this.getString(R.string.content_get_error), null);
                        }
                    } else {
                        AppUtils.logDebug("RegisterFragment", typeError,
                                "No Payload but a status code of 200");
                        activity.showInfoDialog(RegisterFragment.this.getString(R.string.error_title),
                                RegisterFragment.this.getString(R.string.content_get_error), null);
                    }
                    // This runs after every branch above, so the button returns whenever the host
                    // is still alive.
                    hideLoading();
                }
            }

            @Override
            public void onError(String title, String message, int statusCode) {
                // The title, message and status code from the client are ignored, and the generic
                // content error is always shown.
                if(activity != null && !activity.isFinishing()) {
                    hideLoading();
                    activity.showInfoDialog(RegisterFragment.this.getString(R.string.error_title),
                            RegisterFragment.this.getString(R.string.content_get_error), null);
                }
            }
        });
    }

    private void hideLoading() {
        this.mVloading.setVisibility(View.GONE);

        this.mRegisterBtn.setVisibility(View.VISIBLE);
    }

    private void scrollToBottom() {
        // This takes the last child of the scroll view, which is its content, as the reference for
        // the content bottom.
        View lastChild = this.mScroll.getChildAt(this.mScroll.getChildCount() - 1);
        int bottom = lastChild.getBottom() + this.mScroll.getPaddingBottom();
        int sy = this.mScroll.getScrollY();
        int sh = this.mScroll.getHeight();
        // delta is the gap between the viewport bottom and the content bottom plus the padding.
        // For example, a child bottom of 1200, padding 20, scrollY 300 and height 700 give 1220 -
        // 1000 = 220 px down. A negative delta scrolls up.
        int delta = bottom - (sy + sh);

        this.mScroll.smoothScrollBy(0, delta);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.registration_fragment, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The field is set here only below API level M. onAttach(Context) sets it on every level,
        // so on newer levels that overload supplies the reference.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This throws ClassCastException if the host is not a BaseActivity, because the rest of
        // the fragment relies on its preferences and dialog helpers.
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This needs the host to have a support action bar and the fragment to have arguments;
        // requireNonNull throws NullPointerException otherwise. Arguments are read here, after the
        // views are bound, and bindContent must come last to show them.
        Objects.requireNonNull(this.activity.getSupportActionBar())
                .setHomeAsUpIndicator(R.drawable.ic_back_icon);
        // getSupportActionBar is called again without a null check; requireNonNull on the line
        // above has already thrown if it returned null.
        this.activity.getSupportActionBar().setTitle(R.string.actionbar_account_registration_text);
        this.aboutText = Objects.requireNonNull(this.getArguments())
                .getString("About_Account", "");
        this.ctaText = this.getArguments().getString("call_to_action_text", "");
        this.ctaUrl = this.getArguments().getString("call_to_action_url", "");
        this.mRegisterBtn.setOnClickListener(this::onRegisterClick);
        view.findViewById(R.id.callActionBar).setOnClickListener(v ->
                onCallToActionClick(v));
        this.mPasswordET.setOnFocusChangeListener((v, hasFocus) ->
                onPasswordFocusChanged(v, hasFocus));
        this.bindContent();
    }

    @Override
    public void onDetach() {
        // Clearing the field is what lets a late network callback see a null activity and skip its
        // UI work.
        this.activity = null;
        super.onDetach();
    }

    @Override
    public void onResult(String tag, boolean cancelled, CharSequence result) {
        // Only a confirmed dialog navigates. A cancelled one leaves the user on this screen.
        if(!cancelled) {
            Intent intent;

            // The flags are checked in order, and only the first one set is consumed.
            // current_item_login is just removed, while item_tracking_list is swapped for
            // item_tracking_update_member so that ItemTrackingActivity can act on it.
            if(this.activity.preferences.getBoolean("current_item_login", false)) {
                SharedPreferences.Editor editor = this.activity.preferences.edit();
                editor.remove("current_item_login");
                editor.apply();
                intent = new Intent(this.activity, ItemTrackingActivity.class);
            } else if(this.activity.preferences.getBoolean("item_tracking_list", false)) {
                SharedPreferences.Editor editor = this.activity.preferences.edit();
                editor.remove("item_tracking_list");
                editor.putBoolean("item_tracking_update_member", true);
                editor.apply();
                intent = new Intent(this.activity, ItemTrackingActivity.class);
            } else {
                // If no flag is set, MainActivity opens with CLEAR_TOP, which drops any instance
                // of it above the new one in the task.
                intent = new Intent(this.activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // The host is finished before the next activity starts, so back navigation does not
            // return to the registration screen.
            this.activity.finish();
            this.activity.startActivity(intent);
        }
    }
}
