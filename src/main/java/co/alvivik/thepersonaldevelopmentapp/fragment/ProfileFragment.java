/*
 * Shows a profile loaded from the server in a swipe-to-refresh page, with buttons that open the
 * profile's website, email and social links. When the page becomes visible, onResume sends a
 * Client_ID request through loadProfile; a swipe does the same through refreshProfile. The
 * callback copies a 15-item parsed array into the String fields and calls updateViews. Those
 * fields are shared by the callback, updateViews and every click handler, so each handler acts on
 * the last loaded values. The activity reference lives from onAttach to onDetach, and callbacks
 * drop their result when it is gone.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.api.ApiResponse;
import co.alvivik.thepersonaldevelopmentapp.api.ResponseParser;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

import java.util.Objects;

public class ProfileFragment extends android.support.v4.app.Fragment {
    /**
     * Set in onAttach and nulled in onDetach; the network callbacks test it for null or finishing
     * before touching any view.
     */
    private BaseActivity activity;

    /**
     * Every profile field starts as "" rather than null, so updateViews and the handlers can call
     * isEmpty() and trim() before any response arrives.
     */
    private String firstName = "";
    private String lastName = "";
    private String title = "";
    private String bio = "";
    private String business = "";
    private String profileImageUrl = "";
    private String websiteUrl = "";
    private String email = "";
    private String facebookUrl = "";
    private String twitterUrl = "";
    private String twitterScreenName = "";
    private String instagramAppUrl = "";
    private String instagramUrl = "";
    private String youtubeUrl = "";

    private String callToActionText = "";
    private String callToActionUrl = "";
    /**
     * Filled by ButterKnife.bind in onCreateView, so they are usable only from onViewCreated
     * onward.
     */
    @BindView(R.id.swipeContainer) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.title) TextView mTitleTV;
    @BindView(R.id.first_name) TextView mFirstNameTV;
    @BindView(R.id.last_name) TextView mLastNameTV;
    @BindView(R.id.business) TextView mBusinessTV;
    @BindView(R.id.bio) TextView mBioTV;
    @BindView(R.id.profile_image) ImageView mProfileImage;
    @BindView(R.id.callActionBarText) TextView mCallToActionTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_fragment, container, false);
        // Binding must happen before onViewCreated, which reads mSwipeRefreshLayout and calls
        // updateViews on the bound views.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API levels below 23 the host is stored here as well; onAttach(Context) sets the same
        // field.
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a BaseActivity and throws ClassCastException otherwise.
        activity = (BaseActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshProfile);

        view.findViewById(R.id.callActionBar).setOnClickListener(this::openCallToAction);

        // SRC_IN keeps each button background's shape and replaces its colors with R.color.medium;
        // the same tint and wiring repeat for all six buttons.
        ImageButton websiteButton = view.findViewById(R.id.websiteConnect);
        websiteButton.getBackground().setColorFilter(android.support.v4.content.ContextCompat.getColor(activity,R.color.medium), PorterDuff.Mode.SRC_IN);
        websiteButton.setOnClickListener(this::openWebsite);

        ImageButton emailButton = view.findViewById(R.id.emailConnect);
        emailButton.getBackground().setColorFilter(android.support.v4.content.ContextCompat.getColor(activity,R.color.medium), PorterDuff.Mode.SRC_IN);
        emailButton.setOnClickListener(this::sendEmail);

        ImageButton facebookButton = view.findViewById(R.id.facebookConnect);
        facebookButton.getBackground().setColorFilter(android.support.v4.content.ContextCompat.getColor(activity,R.color.medium), PorterDuff.Mode.SRC_IN);
        facebookButton.setOnClickListener(this::openFacebook);

        ImageButton twitterButton = view.findViewById(R.id.twitterConnect);
        twitterButton.getBackground().setColorFilter(android.support.v4.content.ContextCompat.getColor(activity,R.color.medium), PorterDuff.Mode.SRC_IN);
        twitterButton.setOnClickListener(this::openTwitter);

        ImageButton instagramButton = view.findViewById(R.id.instagramConnect);
        instagramButton.getBackground().setColorFilter(android.support.v4.content.ContextCompat.getColor(activity,R.color.medium), PorterDuff.Mode.SRC_IN);
        instagramButton.setOnClickListener(this::openInstagram);

        ImageButton youtubeButton = view.findViewById(R.id.youtubeConnect);
        youtubeButton.getBackground().setColorFilter(android.support.v4.content.ContextCompat.getColor(activity,R.color.medium), PorterDuff.Mode.SRC_IN);
        youtubeButton.setOnClickListener(this::openYoutube);
        // On first creation every field is empty, so the title and business rows are hidden and
        // the default image shows until data arrives.
        updateViews();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager page that becomes visible while already resumed gets no new onResume from the
        // framework, so it is called here to set the title and reload.
        if(isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume() is also called from setUserVisibleHint() when the page becomes visible, so it returns early unless
        // getUserVisibleHint() holds.
        if(!getUserVisibleHint())
            return;
        // Throws NullPointerException if the host has no support action bar.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_profile_text);
        // The loading dialog appears only while callToActionUrl is still empty, which is before a
        // load that carried one; later visits reload without it.
        if(TextUtils.isEmpty(callToActionUrl)) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
        }
        Bundle params = new Bundle();
        // Assumes the host is an ExpertActivity; every visible resume starts a new fetch.
        params.putString("Client_ID", ((ExpertActivity)activity).getClientId());
        loadProfile(params);
    }

    private void openCallToAction(View view) {
        // Both values must be present; with either missing the tap does nothing.
        if(TextUtils.isEmpty(callToActionUrl)||TextUtils.isEmpty(callToActionText)) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(callToActionUrl)));
    }

    private void openWebsite(View view) {
        // Blank input such as "  " trims to "" and shows a toast; any other value passes the
        // second check and opens as a URI.
        if (TextUtils.isEmpty(websiteUrl.trim()))
            Toast.makeText(activity,getString(R.string.profile_no_media),Toast.LENGTH_SHORT).show();
        else if (!TextUtils.isEmpty(websiteUrl))
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl)));
    }

    private void sendEmail(View view) {
        if (TextUtils.isEmpty(email.trim()))
            Toast.makeText(activity,getString(R.string.profile_no_media),Toast.LENGTH_SHORT).show();
        else if (!TextUtils.isEmpty(email)) {
            // ACTION_SENDTO with a mailto: URI limits the chooser to email apps; the address is
            // appended unencoded.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            startActivity(Intent.createChooser(intent, "Send mail..."));
        }
    }

    private void openFacebook(View view) {
        if (TextUtils.isEmpty(facebookUrl.trim()))
            Toast.makeText(activity,getString(R.string.profile_no_media),Toast.LENGTH_SHORT).show();
        else if (!TextUtils.isEmpty(facebookUrl))
            try {
                // Wraps the web URL in an app scheme; when startActivity throws, for example
                // because no app handles the scheme, the catch opens the plain URL instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + facebookUrl));
                startActivity(intent);
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
            }
    }

    private void openTwitter(View view) {
        if (TextUtils.isEmpty(twitterUrl.trim()))
            Toast.makeText(activity,getString(R.string.profile_no_media),Toast.LENGTH_SHORT).show();
        else
        if(!TextUtils.isEmpty(twitterUrl))
            try {
                // Uses the screen name cut from twitterUrl in loadProfile, with the full URL as
                // the fallback.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + twitterScreenName)));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl)));
            }
    }

    private void openInstagram(View view) {
        // The toast depends on instagramAppUrl, which is empty when instagramUrl is empty or has
        // no '/'.
        if (TextUtils.isEmpty(instagramAppUrl.trim()))
            Toast.makeText(activity,getString(R.string.profile_no_media),Toast.LENGTH_SHORT).show();
        else
        if(!TextUtils.isEmpty(instagramUrl))
            try {
                // getPackageInfo throws when that package is not installed, which moves control to
                // the catch and the web URL.
                Objects.requireNonNull(getActivity()).getPackageManager().getPackageInfo("com.instagram.android", 0);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(instagramAppUrl)));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl)));
            }
    }

    private void openYoutube(View view) {
        if (TextUtils.isEmpty(youtubeUrl.trim()))
            Toast.makeText(activity,getString(R.string.profile_no_media),Toast.LENGTH_SHORT).show();
        else
        if(!TextUtils.isEmpty(youtubeUrl))
            try {
                // setPackage limits the intent to that one app; if it is missing, startActivity
                // throws and the catch opens the URL without a package.
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(youtubeUrl)).setPackage("com.google.android.youtube"));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(youtubeUrl)));
            }
    }

    /**
     * Title and business rows are set to GONE when empty so they take no space; name, bio and
     * call-to-action text are set even when empty.
     */
    private void updateViews() {
        if (!title.isEmpty()) {
            mTitleTV.setVisibility(View.VISIBLE);
            mTitleTV.setText(title);
        } else
            mTitleTV.setVisibility(View.GONE);
        mFirstNameTV.setText(firstName);
        mLastNameTV.setText(lastName);
        if (!business.isEmpty()) {
            mBusinessTV.setVisibility(View.VISIBLE);
            mBusinessTV.setText(business);
        } else
            mBusinessTV.setVisibility(View.GONE);
        mBioTV.setText(bio);
        mCallToActionTV.setText(callToActionText);
        // While loading the placeholder shows, and on failure, including an empty URL, the error
        // image shows; dontAnimate avoids a crossfade.
        Glide
                .with(getActivity())
                .load(profileImageUrl)
                .placeholder(R.drawable.default_profile)
                .error(R.drawable.default_profile)
                .dontAnimate()
                .centerCrop()
                .into(mProfileImage);
    }

    private void loadProfile(Bundle params) {
        // The response may arrive after the fragment is detached, which is why both callbacks
        // check activity first.
        ApiClient.getInstance().get("/api/json/thepda/view/Profile_Report", params, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(final String payload) {
                if(activity!=null&&!activity.isFinishing()) {
                    if (payload != null) {
                        //set the payload as the message of the response object and let the parser handle the parsing.
                        ApiResponse response = new ApiResponse(2);
                        response.setMessage(payload);
                        ResponseParser.parse(response);
                        // Only a result of exactly 15 items is accepted; index 5 is never read,
                        // and each cast throws ClassCastException if an item is not a String.
                        if (response.getData().length == 15) {
                            firstName = (String) response.getData()[0];
                            lastName = (String) response.getData()[1];
                            title = (String) response.getData()[2];
                            business = (String) response.getData()[3];
                            bio = (String) response.getData()[4];
                            profileImageUrl = (String) response.getData()[6];
                            email = (String) response.getData()[7];
                            websiteUrl = (String) response.getData()[8];
                            twitterUrl = (String) response.getData()[9];
                            // Takes the text after the last '/': "a/b/c" gives "c"; with no '/',
                            // lastIndexOf returns -1 and the whole URL is kept.
                            twitterScreenName = twitterUrl.isEmpty() ? "" : twitterUrl.substring(twitterUrl.lastIndexOf('/') + 1);
                            youtubeUrl = (String) response.getData()[10];
                            instagramUrl = (String) response.getData()[11];
                            // Inserts "/_u/" before the last path segment: "a/b/c" becomes
                            // "a/b/_u/c"; with no '/' the value is "".
                            instagramAppUrl = instagramUrl.lastIndexOf('/') < 0 ? "" : instagramUrl.substring(0, instagramUrl.lastIndexOf('/')) + "/_u/" + instagramUrl.substring(instagramUrl.lastIndexOf('/') + 1);
                            facebookUrl = (String) response.getData()[12];
                            callToActionText = (String) response.getData()[13];
                            callToActionUrl = (String) response.getData()[14];
                            updateViews();
                        } else {
                            // With any other count the first item, if any, is logged, and the
                            // earlier field values stay on screen.
                            if (response.getData().length > 0)
                                AppUtils.logDebug("ProfileFragment", "Parser: ", response.getData()[0]);
                            activity.showWarningDialog(getString(R.string.no_content_title), getString(R.string.no_profile_data_text), null);
                        }
                    } else {
                        // A success callback with a null payload is shown as the same error as
                        // onError.
                        AppUtils.logDebug("ProfileFragment", "Payload error: ", "No Payload but a status code of 200");//status code of 200, but no payload
                        activity.showWarningDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }
                    // Runs after every payload outcome, so the spinner and message dialog are
                    // handled whether parsing worked or not.
                    if (mSwipeRefreshLayout.isRefreshing())
                        mSwipeRefreshLayout.setRefreshing(false);
                    activity.scheduleMessageDialogUpdate();
                }
            }

            @Override
            public void onError(String message, String troubleshooting, int errorCode) {
                if(activity!=null&&!activity.isFinishing()) {
                    // Mirrors the success path's cleanup before showing the error, so the spinner
                    // never stays on after a failed request.
                    if (mSwipeRefreshLayout.isRefreshing())
                        mSwipeRefreshLayout.setRefreshing(false);
                    activity.scheduleMessageDialogUpdate();
                    activity.showWarningDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }
            }
        });
    }

    private void refreshProfile() {
        // Offline, no request is sent and no callback will come, so the spinner is stopped here.
        if(!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Sends the same request as onResume but shows no loading dialog, since the swipe spinner
        // already shows progress.
        Bundle params = new Bundle();
        params.putString("Client_ID", ((ExpertActivity)activity).getClientId());
        loadProfile(params);
    }
}
