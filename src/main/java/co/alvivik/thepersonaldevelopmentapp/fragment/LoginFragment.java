/*
 * Lets a member sign in with email and password, and shows a call-to-action label whose text and
 * link come from the server. Each resume and each pull-to-refresh requests the login screen
 * report, keeps its three values in fields, saves the text and URL to preferences, and refreshes
 * the label. A login click checks the inputs, shows a spinner and requests the members report.
 * When that report returns a non-blank auth key, the member's details are saved, tagged in
 * OneSignal and confirmed by a dialog, and the dialog's result (onResult) picks the next screen
 * from two preference flags. The host activity is stored on attach and cleared in onDestroyView,
 * and every network callback returns early once it is null or finishing.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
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
import co.alvivik.thepersonaldevelopmentapp.activity.MemberDealsActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.RegisterActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.api.ApiResponse;
import co.alvivik.thepersonaldevelopmentapp.api.ResponseParser;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.onesignal.OneSignal;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the dialog listener so that the login success dialog, started with this fragment as
 * its listener, reports its outcome to onResult.
 */
public class LoginFragment extends Fragment implements AlertDialogFragment.DialogListener {

    /**
     * These views are filled by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.swipeContainer) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.email) EditText mEmailET;
    @BindView(R.id.password) EditText mPasswordET;
    @BindView(R.id.login) Button mLoginBtn;
    @BindView(R.id.progress_send) View mVloading;
    @BindView(R.id.callActionBarText) TextView mCallToActionTV;
    @BindView(R.id.scroll) NestedScrollView mScroll;

    /**
     * The host cast to BaseActivity. A host of any other type fails with ClassCastException on
     * attach. It is set to null in onDestroyView, and the callbacks test for that null.
     */
    private BaseActivity activity;

    /**
     * These three values start empty and are filled only by a successful login screen load. The
     * register screen receives them in whatever state they are in.
     */
    private String aboutAccount = "";
    private String callToActionText = "";
    private String callToActionUrl = "";



    /**
     * Runs when the field gains focus and when it loses it, because hasFocus is ignored. The
     * scroll is posted 200 ms later on the scroll view rather than done at once.
     */
    private void onPasswordFocusChange(View v, boolean hasFocus) {
        mScroll.postDelayed(this::scrollToBottom, 200L);
    }

    /**
     * With no connection no request starts, so the refresh spinner has to be stopped here or it
     * would keep spinning.
     */
    private void onRefresh() {
        if (!activity.isNetworkConnected()) {
            Toast.makeText(
                    activity
                    , getString(R.string.error_no_connection)
                    , Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        loadLoginScreen(null);
    }

    private void onLoginClicked(View view) {
        login();
    }

    /**
     * A null bundle leaves the fragment's arguments unset, and any other bundle becomes the
     * arguments as given.
     */
    public static LoginFragment newInstance(Bundle intent) {
        LoginFragment f = new LoginFragment();
        if (intent != null) {

            f.setArguments(intent);
        }
        return f;
    }

    /**
     * Only the label text changes here. The link URL is read from the field when the label is
     * clicked.
     */
    private void updateCallToAction() {
        mCallToActionTV.setText(callToActionText);

    }

    /**
     * Nothing opens until both text and URL have been loaded, so an empty URL is never handed to
     * the view intent.
     */
    private void onCallActionClicked(View view) {
        if (TextUtils.isEmpty(callToActionUrl) || TextUtils.isEmpty(callToActionText))
            return;

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(callToActionUrl));
        startActivity(i);
    }

    private void login() {
        Editable emailET = mEmailET.getText();
        Editable passwordET = mPasswordET.getText();

        final String email = (emailET == null) ? "" : emailET.toString();
        final String password = (passwordET == null) ? "" : passwordET.toString();

        // Whitespace-only input counts as empty here, but the email and password are sent as
        // typed, untrimmed.
        if (email.trim().length() == 0 || password.trim().length() == 0) {
            Toast.makeText(
                    activity
                    , getString(R.string.login_email_error)
                    , Toast.LENGTH_LONG).show();
            return;
        }

        // check the email address pattern
        Pattern p = Pattern.compile("^.+@.+\\..+$");
        Matcher m = p.matcher(email);
        if (!m.matches()) {
            Toast.makeText(
                    activity
                    , getString(R.string.login_bad_email_error)
                    , Toast.LENGTH_LONG).show();
            return;
        }

        // from now on the request will be async, so show loading
        mVloading.setVisibility(View.VISIBLE);
        // Hiding the button blocks a second submit while the request is pending. hideProgress
        // brings it back.
        mLoginBtn.setVisibility(View.GONE);

        // log in
        final Bundle intent = new Bundle();
        // The credentials go to the members report as request parameters under the keys Email and
        // Password.
        intent.putString("Email", email);
        intent.putString("Password", password);

        // Both callbacks first check the activity, because the fragment may have been destroyed
        // while the request was running.
        ApiClient.getInstance().get("/api/json/thepda/view/Members_Report", intent, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responsePayload) {
                // check if the screen is still there
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // check the payload
                if (responsePayload != null) {
                    final ApiResponse response = new ApiResponse(5);
                    response.setMessage(responsePayload);
                    ResponseParser.parse(response);
                    hideProgress();

                    // data verification
                    if (response.getData().length == 3) {
                        // The reply must hold exactly three values, in the order auth key, first
                        // name, last name. Any other count takes the error branch, which logs the
                        // first value or "empty".
                        final String authKey = (String) response.getData()[0];
                        final String firstName = (String) response.getData()[1];
                        final String lastName = (String) response.getData()[2];

                        // A blank auth key counts as a failed login and shows a warning instead of
                        // saving anything.
                        if (!authKey.trim().equals( "") ) {
                            // The entered email is saved as the username and any stored password
                            // entry is removed. apply() writes the changes in the background.
                            final SharedPreferences.Editor editor = activity.preferences.edit();
                            editor.putString("authkey", authKey);
                            editor.putString("firstname_key", firstName);
                            editor.putString("lastname_key", lastName);
                            editor.putString("username_key", email);
                            editor.remove("password_key");
                            editor.apply();

                            // onesignal add tags
                            JSONObject tagsObject = new JSONObject();

                            // A JSONException from put is only printed, and the tags are still
                            // sent with whatever was added before it.
                            try {
                                tagsObject.put("FirstName",firstName);
                                tagsObject.put("LastName",lastName);
                                tagsObject.put("Email", email);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            OneSignal.sendTags(tagsObject);



                            // The message is chosen in the same order onResult uses,
                            // current_item_login first, then item_tracking_list, then the default.
                            // That keeps the message in step with the screen that opens next.
                            final Bundle data = new Bundle();
                            data.putString("dialog_title", getString(R.string.login_successfull_title));
                            data.putString("dialog_message",
                                    activity.preferences.getBoolean("current_item_login", false) ? getString(R.string.login_successfull_msg2) :
                                        activity.preferences.getBoolean("item_tracking_list", false) ? getString(R.string.login_successfull_msg3) :
                                                getString(R.string.login_successfull_msg));
                            // Passing LoginFragment.this as the listener is what routes the
                            // dialog's result back to onResult.
                            activity.showDialogAsync(30, data, true, LoginFragment.this);
                        } else {
                            // no auth key received
                            activity.showWarningDialog(
                                    getString(R.string.login_unsuccessfull_title)
                                    , getString(R.string.login_unsuccessfull_msg)
                                    , null);
                        }
                    } else {
                        // Error
                        AppUtils.logDebug("LoginFragment", "Parsing error: ", response.getData().length == 0 ? "empty" : response.getData()[0]);
                        // A wrong value count, a null payload and onError all show the same
                        // generic error dialog.
                        activity.showInfoDialog(
                                getString(R.string.error_title)
                                , getString(R.string.content_get_error)
                                , null);
                    }
                } else {
                    // handle errors
                    AppUtils.logDebug("LoginFragment", "Payload error: ", "No Payload but a status code of 200");
                    activity.showInfoDialog(
                            getString(R.string.error_title)
                            , getString(R.string.content_get_error)
                            , null);
                }
                // hide progress
                hideProgress();

            } // onSuccess

            @Override
            public void onError(String errorText, String errorMoreInfo, int statusCode) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // hide progress
                hideProgress();

                activity.showInfoDialog(
                        getString(R.string.error_title)
                        , getString(R.string.content_get_error)
                        , null);
            } // onError
        });
    }

    /**
     * The values passed are empty until a login screen load has succeeded.
     */
    private void onRegisterClicked(View view) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("About_Account", aboutAccount);
        intent.putExtra("call_to_action_text", callToActionText);
        intent.putExtra("call_to_action_url", callToActionUrl);
        activity.startActivity(intent);
    }



    /**
     * Undoes the loading state set in login(). It is called on every completed login request.
     */
    private void hideProgress() {
        mVloading.setVisibility(View.GONE);
        mLoginBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Works out the gap between the visible bottom and the end of the content. For example, a
     * child bottom of 1200 plus bottom padding of 16 gives 1216. With scrollY 300 and height 800
     * the view shows up to 1100, so it scrolls by 116.
     */
    private void scrollToBottom() {
        // distance from the visible bottom to the end of the content
        View child = mScroll.getChildAt(mScroll.getChildCount() - 1);
        int bottom = child.getBottom() + mScroll.getPaddingBottom();
        int sy = mScroll.getScrollY();
        int sh = mScroll.getHeight();
        int delta = bottom - (sy + sh);

        mScroll.smoothScrollBy(0, delta );
    }

    /**
     * Both callers pass null, so the report is requested without parameters.
     */
    private void loadLoginScreen(Bundle intent){
        ApiClient.getInstance().get("/api/json/thepda/view/Login_Screen_Report",intent,new ApiClient.ResponseCallback(){

            @Override
            public void onSuccess(String responsePayload) {
                // check if the screen is still there
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if(responsePayload != null){
                    final ApiResponse response = new ApiResponse(3);
                    response.setMessage(responsePayload);
                    ResponseParser.parse(response);

                    // Data verification
                    if(response.getData().length == 3){
                        // The values arrive in the order text, URL, about. Only the text and URL
                        // are saved to preferences, and the about text stays in memory for the
                        // register screen.
                        callToActionText = (String) response.getData()[0];
                        callToActionUrl = (String) response.getData()[1];
                        aboutAccount = (String) response.getData()[2];

                        final SharedPreferences.Editor editor = activity.preferences.edit();
                        editor.putString("callactiontext_key",callToActionText);
                        editor.putString("callactionurl_key", callToActionUrl);
                        editor.apply();
                        updateCallToAction();

                    }else {
                        // parsing error
                        AppUtils.logDebug("LoginFragment", "Parser: ", response.getData().length == 0 ? "empty" : response.getData()[0]);
                        activity.showInfoDialog(
                                getString(R.string.error_title)
                                , getString(R.string.content_get_error)
                                , null);
                    }
                } else {
                    // Payload error
                    AppUtils.logDebug("LoginFragment", "Payload error: ", "No Payload but a status code of 200");
                    activity.showInfoDialog(
                            getString(R.string.error_title)
                            , getString(R.string.content_get_error)
                            , null);
                }


                // stop the refresh indicator
                if (mSwipeRefreshLayout.isRefreshing()) {
                    // The spinner runs only after a pull-to-refresh, so it is stopped only when it
                    // is actually refreshing.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Reached on success and on error alike, so it follows each completed load
                // whatever the outcome.
                activity.scheduleMessageDialogUpdate();
        }
        @Override
        public void onError(String errorText, String errorMoreInfo, int statusCode) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // stop the refresh indicator
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            activity.scheduleMessageDialogUpdate();

            activity.showInfoDialog(
                    getString(R.string.error_title)
                    , getString(R.string.content_get_error)
                    , null);
        }
    });
    }

    @Override
    public void onResume() {
        // The loading message shows only while the URL is still empty, which covers the first load
        // and any load that returned an empty URL. The report is requested again on every resume.
        super.onResume();

        // request the data
        if (TextUtils.isEmpty(callToActionUrl))
            activity.showMessageDialog(getString(R.string.general_loading_message));

        loadLoginScreen(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);
        // Binding here makes the @BindView fields usable from onViewCreated onward.
        ButterKnife.bind(this, view);
        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a BaseActivity.
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup the action bar
        Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);
        // The line before throws when there is no action bar, so this second lookup runs only when
        // one exists.
        activity.getSupportActionBar().setTitle(R.string.actionbar_member_login_text);

        // setup views
        mSwipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        // Listeners are wired after binding, and the register button and the call-to-action bar
        // are looked up by id, not bound.
        view.findViewById(R.id.register).setOnClickListener(this::onRegisterClicked);
        view.findViewById(R.id.callActionBar).setOnClickListener(this::onCallActionClicked);
        mLoginBtn.setOnClickListener(this::onLoginClicked);
        mPasswordET.setOnFocusChangeListener(this::onPasswordFocusChange);

        // show the current call to action text
        updateCallToAction();
    }

    @Override
    public void onResult(String tag, boolean isCanceled, CharSequence result) {
        // A cancelled dialog leaves the user on the login screen. Otherwise the login activity
        // finishes and the chosen screen starts.
        if (!isCanceled) {

            // open the item tracking screen if the login was started from there, else the deals screen
            Intent intent = null;

            // Each flag is removed when it is used, so the redirect happens only once. The item
            // tracking list case also sets item_tracking_update_member for the screen it opens.
            if (activity.preferences.getBoolean("current_item_login", false)){
                final SharedPreferences.Editor editor = activity.preferences.edit();
                editor.remove("current_item_login");
                editor.apply();
                intent = new Intent(activity, ItemTrackingActivity.class);
            }else if(activity.preferences.getBoolean("item_tracking_list", false)){
                final SharedPreferences.Editor editor = activity.preferences.edit();
                editor.remove("item_tracking_list");
                editor.putBoolean("item_tracking_update_member", true);
                editor.apply();
                intent = new Intent(activity, ItemTrackingActivity.class);
            }else{
                intent = new Intent(activity, MemberDealsActivity.class);
            }


            // end the login screen
            activity.finish();
            // start the appropriate screen
            activity.startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the activity makes later network callbacks return early instead of touching
        // views that have been destroyed.
        activity = null;
        super.onDestroyView();
    }
}
