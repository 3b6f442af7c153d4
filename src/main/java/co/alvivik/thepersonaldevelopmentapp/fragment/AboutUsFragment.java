/*
 * Fetches the about-us report from the server and fills a scrolling page with it: a title and
 * text, either a still image or a video thumbnail, up to three app entries, and a call-to-action
 * bar. Views are bound in onCreateView. onViewCreated then wires the listeners and binds the empty
 * defaults. Every onResume and every swipe-to-refresh requests the report again. A response with
 * the expected shape overwrites the sixteen string fields, which bindContent reads to set texts,
 * visibility and image loads. The attached BaseActivity, held in a field from attach to detach,
 * supplies the action bar, dialogs, network check and activity starts.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.VideoPlayingActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.api.ApiResponse;
import co.alvivik.thepersonaldevelopmentapp.api.ResponseParser;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

import java.util.Objects;

/**
 * <p>
 * Shows the about us infos and app list.
 * <p>
 * The content is loaded from the server, here we also take care of the call to action link and (optional) the video play
 */

public class AboutUsFragment extends android.support.v4.app.Fragment {

    /**
     * Tag passed to AppUtils.logDebug for every debug line in this class.
     */
    private static final String LOG_TAG = "AboutUsFragment";
    // Layout Related Variables
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.about_title)
    TextView mAboutTitleTV;
    @BindView(R.id.about_text)
    TextView mAboutTextTV;
    @BindView(R.id.movie_backdrop)
    ImageView mMovieBackdrop;
    /**
     * Frame holding the video thumbnail; bindContent makes it visible only when videoId is
     * non-empty, and clicks on it go to onVideoClick.
     */
    @BindView(R.id.about_videoFL)
    View mAboutVideoFL;
    @BindView(R.id.about_image)
    ImageView mAboutImage;
    /**
     * Row for the first app, hidden whenever app1Title is empty; the app2 and app3 rows follow the
     * same rule.
     */
    @BindView(R.id.app1_LL)
    View mApp1LL;
    @BindView(R.id.app1_title)
    TextView mApp1TitleTV;
    @BindView(R.id.app1_descr)
    TextView mApp1DescrTV;
    @BindView(R.id.app1_image)
    ImageView mApp1Image;
    @BindView(R.id.app2_LL)
    View mApp2LL;
    @BindView(R.id.app2_title)
    TextView mApp2TitleTV;
    @BindView(R.id.app2_descr)
    TextView mApp2DescrTV;
    @BindView(R.id.app2_image)
    ImageView mApp2Image;
    @BindView(R.id.app3_LL)
    View mApp3LL;
    @BindView(R.id.app3_title)
    TextView mApp3TitleTV;
    @BindView(R.id.app3_descr)
    TextView mApp3DescrTV;
    @BindView(R.id.app3_image)
    ImageView mApp3Image;
    @BindView(R.id.callActionBarText)
    TextView mCallToActionTV;
    // Internal Variables
    private BaseActivity activity;
    /**
     * Content fields start as empty strings rather than null, so bindContent can run in
     * onViewCreated before any response without its isEmpty calls throwing.
     */
    private String aboutTitle = "";
    private String aboutText = "";
    private String videoUrl = "";
    private String videoId = "";
    private String imageUrl = "";
    private String app1Title = "";
    private String app1Descr = "";
    private String app1Image = "";
    private String app2Title = "";
    private String app2Descr = "";
    private String app2Image = "";
    private String app3Title = "";
    private String app3Descr = "";
    private String app3Image = "";
    private String callToActionText = "";
    /**
     * Also acts as the loaded marker: onResume shows the loading dialog only while this is still
     * empty.
     */
    private String callToActionUrl = "";

    /**
     * Leaves the arguments unset when extras is null.
     */
    public static AboutUsFragment newInstance(final Bundle extras) {
        final AboutUsFragment f = new AboutUsFragment();
        if (extras != null) {
            f.setArguments(extras);
        }
        return f;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Before API 23 only this variant of onAttach is called
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The cast assumes the host is a BaseActivity; any other host throws ClassCastException
        // here.
        activity = (BaseActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // requireNonNull makes a missing action bar fail fast with a NullPointerException instead
        // of quietly skipping the title.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_about_us_text);

        // callToActionUrl stays empty until a response carries one, so the loading dialog shows on
        // first display but not on later resumes after a load has filled it.
        if (TextUtils.isEmpty(callToActionUrl)) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
        }
        // Reloads on every resume with no extras, so the page is fetched again each time it
        // returns to the front.
        requestAboutUs(null);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle
            savedInstanceState) {
        final View view = inflater.inflate(R.layout.about_us_fragment, container, false);

        // Must run before onViewCreated, which uses the bound views straight away.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh goes through refreshContent, which checks connectivity before it
        // requests anything.
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshContent);

        mAboutVideoFL.setOnClickListener(this::onVideoClick);

        mMovieBackdrop.setClipToOutline(true);

        view.findViewById(R.id.callActionBar).setOnClickListener(this::onCallActionClick);

        // App Version number
        final TextView appVersion = (TextView) view.findViewById(R.id.app_version);
        try {
            // Reads versionName of this app's own package; if the lookup fails, only the stack
            // trace is printed and the version text stays as laid out.
            final PackageInfo pInfo = activity.getPackageManager().getPackageInfo
                    (activity.getPackageName(), 0);
            appVersion.setText(String.format(activity.getResources().getString(R.string.about_us_version), pInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The first bind uses the empty defaults: the image branch with an empty URL, blank texts,
        // and all three app rows hidden.
        bindContent();
    }

    private void refreshContent() {
        // When offline, the spinner is stopped here, because no callback will arrive to stop it,
        // and the request is skipped.
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast
                    .LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        requestAboutUs(null);
    }

    private void requestAboutUs(final Bundle extras) {
        // Extras are passed through unchanged; both callers pass null.
        ApiClient.getInstance().get("/api/json/thepda/view/About_Us_Report", extras, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(final String response) {
                // Network callbacks can arrive after the fragment is detached or the activity is
                // finishing, and activity is nulled in onDetach(); both checks stop work against a dead
                // activity.
                if (null != activity && !activity.isFinishing()) {
                    if (null != response) {
                        final ApiResponse apiResponse = new ApiResponse(4);
                        apiResponse.setMessage(response);
                        ResponseParser.parse(apiResponse);
                        // Exactly sixteen entries are expected, in fixed order: 0–1 title and
                        // text, 2–3 video URL and id, 4 image URL, 5–13 three
                        // title/description/image triples, 14–15 call-to-action text and URL. Each
                        // entry is cast to String. Any other length, for example 15, leaves the
                        // fields unchanged and shows the no-content dialog.
                        if (apiResponse.getData().length == 16) {

                            aboutTitle = (String) apiResponse.getData()[0];
                            aboutText = (String) apiResponse.getData()[1];

                            videoUrl = (String) apiResponse.getData()[2];
                            videoId = (String) apiResponse.getData()[3];

                            imageUrl = (String) apiResponse.getData()[4];

                            app1Title = (String) apiResponse.getData()[5];
                            app1Descr = (String) apiResponse.getData()[6];
                            app1Image = (String) apiResponse.getData()[7];

                            app2Title = (String) apiResponse.getData()[8];
                            app2Descr = (String) apiResponse.getData()[9];
                            app2Image = (String) apiResponse.getData()[10];

                            app3Title = (String) apiResponse.getData()[11];
                            app3Descr = (String) apiResponse.getData()[12];
                            app3Image = (String) apiResponse.getData()[13];

                            callToActionText = (String) apiResponse.getData()[14];
                            callToActionUrl = (String) apiResponse.getData()[15];

                            // Rebinds only after all sixteen fields have been replaced, so the
                            // page never mixes two responses.
                            bindContent();

                        } else {
                            // The first entry is logged only when the parsed data holds one; an
                            // empty array goes straight to the dialog.
                            if (apiResponse.getData().length > 0) {
                                AppUtils.logDebug(LOG_TAG, "Parser: ", apiResponse.getData()[0]);
                            }
                            activity.showInfoDialog(AboutUsFragment.this.getString(R.string
                                    .no_content_title), AboutUsFragment.this.getString(R.string
                                    .no_about_us_data_text), null);
                        }
                    } else {
                        AppUtils.logDebug(LOG_TAG, "Payload error: ", "No Payload but a status " +
                                "code of 200");
                        activity.showInfoDialog(AboutUsFragment.this.getString(R.string.error_title), AboutUsFragment.this.getString(R
                                .string.content_get_error), null);
                    }
                    // The spinner is stopped only when a swipe started it; loads triggered by
                    // onResume skip this.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Called on both success and error paths so the loading dialog shown in onResume() is
                    // dismissed whatever the result.
                    activity.scheduleMessageDialogUpdate();
                }
            }

            @Override
            public void onError(final String errorType, final String message, final int code) {
                if (null != activity && !activity.isFinishing()) {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // On error the loading dialog is handled first, then the error dialog is
                    // shown.
                    activity.scheduleMessageDialogUpdate();
                    activity.showInfoDialog(AboutUsFragment.this.getString(R.string.error_title), AboutUsFragment.this.getString(R
                            .string.content_get_error), null);
                }
            }
        });
    }

    private void onVideoClick(final View view) {
        // Without a video URL the click does nothing. The frame's visibility depends on videoId,
        // which is checked apart from videoUrl.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        final Intent intent = new Intent(activity, VideoPlayingActivity.class);
        // The full URL, not videoId, is what the player receives.
        intent.putExtra("intent_video", videoUrl);
        activity.startActivity(intent);
    }

    private void onCallActionClick(final View view) {
        // Both the text and the URL must be set, so a bar with a URL but no label cannot be
        // clicked through.
        if (!TextUtils.isEmpty(callToActionUrl) && !TextUtils.isEmpty
                (callToActionText)) {
            final Intent i = new Intent(Intent.ACTION_VIEW);
            // ACTION_VIEW with the parsed URI lets the system choose the app that opens it, for
            // example a browser for an http URL.
            i.setData(Uri.parse(callToActionUrl));
            startActivity(i);
        }
    }

    @Override
    public void onDetach() {
        // Cleared before super, so any network callback that arrives later sees null and returns
        // early.
        activity = null;
        super.onDetach();
    }

    /**
     * Called from onViewCreated with the defaults and after each valid response; it reads only
     * fields, so it can run repeatedly and always shows the last full response.
     */
    private void bindContent() {
        mAboutTitleTV.setText(aboutTitle);
        mAboutTextTV.setText(aboutText);
        mCallToActionTV.setText(callToActionText);

        // Either show the video image or the about image

        com.bumptech.glide.DrawableRequestBuilder<String> glide;
        ImageView ivToSet;
        // videoId, not videoUrl, picks the branch: an empty id shows the static image, and any
        // non-empty id shows the video frame.
        if (videoId.isEmpty()) {
            mAboutImage.setVisibility(View.VISIBLE);
            mAboutVideoFL.setVisibility(View.GONE);
            AppUtils.logDebug(LOG_TAG, "Image Url: ", imageUrl);

            glide = Glide.with(getActivity()).load(imageUrl)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image).centerCrop();
            ivToSet = mAboutImage;
        } else {
            mAboutImage.setVisibility(View.GONE);
            mAboutVideoFL.setVisibility(View.VISIBLE);
            // This local shadows the imageUrl field, so the static image URL is never used in this
            // branch. A video URL containing "youtu" with videoId "abc" gives the fixed prefix
            // followed by "abc/0.jpg". A URL matching neither "youtu" nor "vimeo" leaves this
            // empty, and the video placeholder drawable is shown.
            String imageUrl = "";
            if (this.videoUrl.contains("youtu")) {
                imageUrl = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
            } else if (this.videoUrl.contains("vimeo")) {
                imageUrl = "https://res.cloudinary.com/demo/image/vimeo/" + videoId + ".jpg";
            }
            AppUtils.logDebug(LOG_TAG, "Movie Backdrop Url: ", imageUrl);

            glide = Glide.with(getActivity()).load(imageUrl)
                    .placeholder(R.drawable.default_videoplayer)
                    .error(R.drawable.default_videoplayer);
            ivToSet = mMovieBackdrop;
        }

        // One into call serves both branches and targets whichever view was just made visible.
        glide.into(ivToSet);

        // Each app row is shown only when its title is non-empty; the description and image are
        // then set even if they are empty.
        if (!app1Title.isEmpty()) {
            mApp1LL.setVisibility(View.VISIBLE);
            mApp1TitleTV.setText(app1Title);
            mApp1DescrTV.setText(app1Descr);
            AppUtils.logDebug(LOG_TAG, "Image Url: ", app1Image);

            Glide.with(getActivity()).load(app1Image)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .centerCrop()
                    .into(mApp1Image);
        } else {
            mApp1LL.setVisibility(View.GONE);
        }

        if (!app2Title.isEmpty()) {
            mApp2LL.setVisibility(View.VISIBLE);
            mApp2TitleTV.setText(app2Title);
            mApp2DescrTV.setText(app2Descr);
            AppUtils.logDebug(LOG_TAG, "Image Url: ", app2Image);

            Glide.with(getActivity()).load(app2Image)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .centerCrop()
                    .into(mApp2Image);
        } else {
            mApp2LL.setVisibility(View.GONE);
        }

        if (!app3Title.isEmpty()) {
            mApp3LL.setVisibility(View.VISIBLE);
            mApp3TitleTV.setText(app3Title);
            mApp3DescrTV.setText(app3Descr);
            AppUtils.logDebug(LOG_TAG, "Image Url: ", app3Image);

            Glide.with(getActivity()).load(app3Image).placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image).centerCrop()
                    .into(mApp3Image);
        } else {
            mApp3LL.setVisibility(View.GONE);
        }


    }
}
