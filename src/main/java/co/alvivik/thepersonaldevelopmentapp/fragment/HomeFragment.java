/*
 * Shows the home page: a welcome title, either a message or a video poster that opens a player,
 * and a what's-new text, plus buttons that start other activities. Content comes from a GET
 * request in loadWelcomeScreen, whose callback stores strings in fields and calls
 * updateWelcomeViews to push them into the bound views. Requests start from onResume, from
 * setUserVisibleHint when the page turns visible while resumed, and from swipe-to-refresh. The
 * activity field, set in onAttach and cleared in onDetach, is shared by every handler and must be
 * set before the views are wired in onViewCreated.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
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
import co.alvivik.thepersonaldevelopmentapp.activity.ItemTrackingActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.OriginalContentCategoryListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.SpotlightDateListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.VideoPlayingActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.api.ApiResponse;
import co.alvivik.thepersonaldevelopmentapp.api.ResponseParser;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class HomeFragment extends Fragment {

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.welcome_title)
    TextView mWelcomeTitleTv;

    @BindView(R.id.welcome_msg)
    TextView mWelcomeMsgTv;

    @BindView(R.id.what_new)
    TextView mWhatNewTv;

    @BindView(R.id.movie_backdrop)
    ImageView mMovieBackdrop;

    @BindView(R.id.whatsnew)
    ImageView mWhatNew;

    @BindView(R.id.welcome_video)
    View mWelcomeVideoFL;


    /**
     * Host activity cast to BaseActivity; it is null outside attach–detach, and the request
     * callbacks check for that before touching anything.
     */
    private BaseActivity activity;
    /**
     * Set once the loading dialog has been shown and reset only in onCreate, so repeated onResume
     * calls on the same instance show it at most once.
     */
    private boolean loadingShown;

    /**
     * Last loaded welcome content. These fields outlive the views, so a recreated view shows the
     * same content again through updateWelcomeViews in onViewCreated. They start empty, which
     * gives the message-only layout before the first response arrives.
     */
    private String welcomeTitle = "";
    private String welcomeMessage = "";
    private String whatNewText = "";

    /**
     * videoUrl picks the poster host and is passed to the player; videoId builds the poster URL
     * and alone decides whether the video block is shown.
     */
    private String videoUrl = "";
    private String videoId = "";

    private void openSpotlightDates(View v) {
        Intent intent = new Intent(activity, SpotlightDateListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Chooses the layout by videoId alone: a non-empty id hides the message and shows the video
     * block, otherwise the reverse; title and what's-new text are set in both cases.
     */
    private void updateWelcomeViews() {
        String sMoviePosterUrl = "";
        if (!TextUtils.isEmpty(videoId)) {
            mWelcomeMsgTv.setVisibility(View.GONE);
            mWelcomeVideoFL.setVisibility(View.VISIBLE);
            mWelcomeMsgTv.setText(welcomeMessage);

            if (videoUrl.contains("youtu")) {
                sMoviePosterUrl = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
            } else if (videoUrl.contains("vimeo")) {
                sMoviePosterUrl = "https://res.cloudinary.com/demo/image/vimeo/" + videoId + ".jpg";
            }

            AppUtils.logDebug("HomeFragment", "Movie Backdrop Url: ", sMoviePosterUrl);
            // Glide shows default_videoplayer while the poster loads and again if the load fails.
            Glide.with(getActivity())
                    .load(sMoviePosterUrl)
                    .placeholder(R.drawable.default_videoplayer)
                    .error(R.drawable.default_videoplayer)
                    .into(mMovieBackdrop);
        } else {
            mWelcomeMsgTv.setVisibility(View.VISIBLE);
            mWelcomeVideoFL.setVisibility(View.GONE);
            mWelcomeMsgTv.setText(welcomeMessage);
        }
        mWelcomeTitleTv.setText(welcomeTitle);
        mWhatNewTv.setText(whatNewText);
    }

    /**
     * Runs the welcome-report GET with the given parameters. The callback expects a seven-element
     * parsed payload and reads title, video URL, video id, message and what's-new from positions 0
     * to 4 in that order.
     */
    private void loadWelcomeScreen(Bundle bundle) {
        ApiClient.getInstance().get(
                "/api/json/thepda/view/Welcome_Screen_Report",
                bundle,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // The callback can arrive after the fragment has detached, which sets
                        // activity to null in onDetach(), or after the activity started finishing; either
                        // way nothing is touched.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (data != null) {
                            ApiResponse response = new ApiResponse(1);
                            response.setMessage(data);
                            ResponseParser.parse(response);

                            // Any length other than seven leaves the stored fields unchanged and
                            // shows the no-welcome dialog instead.
                            if (response.getData().length == 7) {
                                welcomeTitle = (String) response.getData()[0];
                                videoUrl = (String) response.getData()[1];
                                videoId = (String) response.getData()[2];
                                welcomeMessage = (String) response.getData()[3];
                                whatNewText = (String) response.getData()[4];
                                updateWelcomeViews();
                            } else {
                                // On any other length the first element is logged, or "empty"
                                // when the parser yields none.
                                AppUtils.logDebug("HomeFragment", "Parser: ", response.getData().length == 0 ? "empty" : response.getData()[0]);
                                activity.showTitledDialog(
                                        getString(R.string.error_no_welcome_title),
                                        getString(R.string.error_no_welcome_text),
                                        null);
                            }
                        } else {
                            AppUtils.logDebug("HomeFragment", "Payload error: ", "No Payload but a status code of 200");
                            // A null body with a success status gets the generic content error
                            // dialog.
                            activity.showTitledDialog(getString(R.string.error_title),
                                    getString(R.string.content_get_error),
                                    null);
                        }
                        // The refresh spinner is stopped after every outcome of onSuccess,
                        // including both dialog paths above.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // Called on both success and error so the loading message shown in onResume() is
                        // handled whichever way the request ends.
                        activity.scheduleMessageDialogUpdate();
                    }

                    @Override
                    public void onError(String err1, String err2, int status) {
                        // On failure the spinner is stopped and the dialog update scheduled before
                        // the generic error dialog appears.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        activity.scheduleMessageDialogUpdate();
                        activity.showTitledDialog(getString(R.string.error_title),
                                getString(R.string.content_get_error),
                                null);
                    }
                });
    }

    private void openCategoryList(View v) {
        Intent intent = new Intent(activity, OriginalContentCategoryListActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Swipe handler: without a connection it shows a toast and stops the spinner itself, because
     * no request callback will run to do it.
     */
    private void refreshWelcomeScreen() {
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Passes null parameters, unlike onResume(), which passes an empty Bundle.
        loadWelcomeScreen(null);
    }


    /**
     * When the started-item flag in the activity's preferences is true, all four current-item keys
     * are removed before ItemTrackingActivity opens; with the flag false or absent they are left
     * as they are.
     */
    private void openItemTracking(View v) {
        Intent intent = new Intent(activity, ItemTrackingActivity.class);

        if (activity.preferences.getBoolean("current_item_started", false)) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.remove("current_itemid");
            editor.remove("current_started_itemid");
            editor.remove("current_item_started");
            editor.remove("current_item_last");
            editor.apply();
        }

        activity.startActivity(intent);
    }

    /**
     * Does nothing until a video URL has been loaded; otherwise it hands the URL to
     * VideoPlayingActivity under the "intent_video" extra.
     */
    private void playWelcomeVideo(final View v) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        Intent intent = new Intent(activity, VideoPlayingActivity.class);
        intent.putExtra("intent_video", videoUrl);
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returns early when getUserVisibleHint() is false, so the request only runs under that condition.
        if (!getUserVisibleHint()) {
            return;
        }

        if (!loadingShown) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
            loadingShown = true;
        }

        Bundle params = new Bundle();
        loadWelcomeScreen(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.home_fragment, container, false);
        // ButterKnife.bind fills the @BindView fields from this layout, so they can be used from
        // here on, including in onViewCreated.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assigns only below API 23, while onAttach(Context) assigns on every level; both cast to
        // BaseActivity, so a host of any other type throws ClassCastException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingShown = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh reloads through refreshWelcomeScreen, which checks connectivity first.
        mSwipeRefreshLayout.setOnRefreshListener(HomeFragment.this::refreshWelcomeScreen);

        mWelcomeVideoFL.setOnClickListener(this::playWelcomeVideo);
        // Clips the backdrop image to the view's outline so its drawing follows the view's shape.
        mMovieBackdrop.setClipToOutline(true);

        view.findViewById(R.id.track_btn).setOnClickListener(this::openItemTracking);
        view.findViewById(R.id.talks_btn).setOnClickListener(this::openCategoryList);

        // SRC_IN replaces the background's colors with the whats_new color while keeping its
        // alpha, which tints the shape in place.
        mWhatNew.getBackground().setColorFilter(ContextCompat.getColor(activity, R.color.whats_new), PorterDuff.Mode.SRC_IN);
        view.findViewById(R.id.callActionBar).setOnClickListener(this::openSpotlightDates);

        // Fills the views from whatever the fields hold: empty strings on first creation, or the
        // last loaded content.
        updateWelcomeViews();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when the page becomes visible, but only if isResumed() holds.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }
}
