/*
 * Shows one featured app fetched from the server: its name, an owner line formatted from a string
 * resource, a description, a call-to-action label, and either an image or a video backdrop. The
 * first onResume of an instance opens a loading dialog and requests the featured apps report with
 * a copy of the fragment's arguments; pull-to-refresh repeats the request when the network is
 * connected. The response callback stores the first parsed FeaturedApp in string fields, which
 * populateViews renders and the click handlers read. onCreateView binds the views, and
 * onViewCreated needs them before it attaches listeners and renders.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import co.alvivik.thepersonaldevelopmentapp.activity.VideoPlayingActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.model.FeaturedApp;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

public class FeaturedAppFragment extends Fragment {

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.app_name)
    TextView mAppNameTV;
    @BindView(R.id.app_owner)
    TextView mAppOwnerTV;
    @BindView(R.id.app_descr)
    TextView mAppDescrTV;
    @BindView(R.id.app_image)
    ImageView mAppImage;
    @BindView(R.id.app_videoFL)
    View mAppVideoFL;
    @BindView(R.id.movie_backdrop)
    ImageView mMovieBackdrop;
    @BindView(R.id.callActionBarText)
    TextView mCallToActionTV;


    /**
     * Set in onAttach and cleared in onDetach. Callbacks that arrive after detaching find it null
     * and do nothing.
     */
    private BaseActivity activity;
    /**
     * Guards onResume so that one instance fetches only once, even across returns from other
     * screens.
     */
    private boolean loaded;

    private String title = "";
    private String ownerName = "";
    private String description = "";
    private String imageUrl = "";
    private String videoUrl = "";
    private String videoId = "";
    private String ctaText = "";
    /**
     * Hold the displayed app's content, empty until a fetch succeeds; being fields, they survive
     * the view being destroyed and recreated.
     */
    private String ctaUrl = "";

    /**
     * Replaces null extras with an empty Bundle, since the fetch copies getArguments() into its
     * payload.
     */
    public static FeaturedAppFragment newInstance(final Bundle extras) {
        final FeaturedAppFragment fragment = new FeaturedAppFragment();
        fragment.setArguments(extras == null ? new Bundle() : extras);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws immediately if the host activity has no support action bar.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_featured_app_text);
        Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);
        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
        mAppVideoFL.setOnClickListener(this::onVideoClick);
        // Makes the backdrop follow its view's outline shape.
        mMovieBackdrop.setClipToOutline(true);
        final View callButton = view.findViewById(R.id.callActionBar);
        callButton.setOnClickListener(this::onCallToActionClick);
        // On the first creation this shows the empty fields with placeholder drawables; on a
        // recreated view it redraws the content fetched earlier.
        populateViews();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.featured_app_fragment, container, false);
        // Binding here populates the annotated fields before onViewCreated uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Below API 23 the activity is taken from this callback
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = (BaseActivity) activity;
        }

    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BaseActivity.
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new instance starts unloaded, so its first onResume fetches.
        loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            // Closed later by scheduleMessageDialogUpdate in the success or error callback.
            activity.showMessageDialog(getString(R.string.general_loading_message));
            fetchFeaturedApp(new Bundle(getArguments()));
            // Marked at request start, so an error is not retried automatically on the next
            // resume.
            loaded = true;
        }
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    private void refresh() {
        // When offline, the spinner is cleared here because no request, and so no callback,
        // follows.
        if (activity.isNetworkConnected()) {
            fetchFeaturedApp(new Bundle(getArguments()));
        } else {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Sends the request to the featured apps report. The callback may run after the fragment
     * detached, so it checks the activity field at that moment.
     */
    private void fetchFeaturedApp(final Bundle payload) {
        final ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(final String result) {
                // Read once into a local, so a concurrent onDetach cannot null it between the
                // check and its use.
                final BaseActivity activity = FeaturedAppFragment.this.activity;
                if (activity != null && !activity.isFinishing()) {
                    if (result != null) {
                        try {
                            // Only index 0 is displayed; an empty list leaves the earlier content
                            // on screen and shows a no-content dialog.
                            final ArrayList<FeaturedApp> featuredApps = FeaturedApp.parseFeaturedApps(result);
                            if (featuredApps.size() > 0) {
                                title = featuredApps.get(0).getName();
                                ownerName = featuredApps.get(0).getOwner();
                                description = featuredApps.get(0).getDescription();
                                imageUrl = featuredApps.get(0).getImageUrl();
                                videoUrl = featuredApps.get(0).getVideoUrl();
                                videoId = featuredApps.get(0).getVideoFileName();
                                ctaText = featuredApps.get(0).getCallToActionText();
                                ctaUrl = featuredApps.get(0).getCallToActionUrl();
                                populateViews();
                            } else {
                                AppUtils.logDebug("FeaturedAppFragment", "No featured apps");
                                activity.showInfoDialog(getString(R.string.no_content_title),
                                        getString(R.string.no_featured_app_data_text), null);
                            }
                        } catch (Exception e) {
                            // Errors from parsing or from reading the first app end here with the
                            // generic error dialog.
                            AppUtils.logDebug("FeaturedAppFragment", "Parser: ", e);
                            activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                        }
                    } else {
                        // A success status with a null body is reported like a failure.
                        AppUtils.logDebug("FeaturedAppFragment", "Payload error: ", "No Payload but a status code of 200");
                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }
                    // True only for swipe-started requests.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Called on both paths so the loading dialog opened in onResume is closed.
                    activity.scheduleMessageDialogUpdate();
                }
            }

            @Override
            public void onError(final String errorTitle, final String errorMessage, final int errorCode) {
                final BaseActivity activity = FeaturedAppFragment.this.activity;
                if (activity != null && !activity.isFinishing()) {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // The loading dialog is updated first and then the error dialog opens. The
                    // error arguments are not shown; the message is always the generic one.
                    activity.scheduleMessageDialogUpdate();
                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }
            }
        };

        final ApiClient client = ApiClient.getInstance();
        client.get("/api/json/thepda/view/Featured_Apps_Report", payload, callback);
    }

    /**
     * Writes the stored fields into the views. onViewCreated and a successful fetch both call it,
     * so the views must be bound and the activity attached.
     */
    private void populateViews() {
        mAppNameTV.setText(title);
        // Uses the featured_app_owner_label resource as a format string with ownerName
        // substituted. It reads resources through the activity field, so it needs the fragment to
        // be attached.
        mAppOwnerTV.setText(String.format(
                activity.getResources().getString(R.string.featured_app_owner_label),
                ownerName));
        mAppDescrTV.setText(description);
        mCallToActionTV.setText(ctaText);

        // Show either a image or a movie
        if (videoId.isEmpty()) {
            mAppImage.setVisibility(View.VISIBLE);
            mAppVideoFL.setVisibility(View.GONE);
            AppUtils.logDebug("FeaturedAppFragment", "Image Url: ", imageUrl);
            Glide.with(getActivity())
                    .load(imageUrl)
                    .placeholder(R.drawable.default_app)
                    .error(R.drawable.default_app)
                    .centerCrop()
                    .into(mAppImage);
        } else {
            mAppImage.setVisibility(View.GONE);
            mAppVideoFL.setVisibility(View.VISIBLE);
            final String movieBackdropUrl;
            // Thumbnail choice: "youtu" anywhere in videoUrl selects the YouTube image address for
            // videoId, "vimeo" selects a Vimeo image address for videoId, and any other URL leaves
            // the backdrop address empty.
            if (videoUrl.contains("youtu")) {
                movieBackdropUrl = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
            } else if (videoUrl.contains("vimeo")) {
                movieBackdropUrl = "https://res.cloudinary.com/demo/image/vimeo/" + videoId + ".jpg";
            } else {
                movieBackdropUrl = "";
            }
            AppUtils.logDebug("FeaturedAppFragment", "Movie Backdrop Url: ", movieBackdropUrl);
            Glide.with(getActivity())
                    .load(movieBackdropUrl)
                    .placeholder(R.drawable.default_videoplayer)
                    .error(R.drawable.default_videoplayer)
                    .into(mMovieBackdrop);
        }

    }

    /**
     * Opens the player screen with videoUrl under the extra "intent_video"; a tap with an empty or
     * null URL is ignored.
     */
    private void onVideoClick(final View view) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        final Intent intent = new Intent(activity, VideoPlayingActivity.class);
        intent.putExtra("intent_video", videoUrl);
        activity.startActivity(intent);
    }

    private void onCallToActionClick(final View view) {
        // The link opens only when both the URL and the label are non-empty; ACTION_VIEW hands it
        // to whichever app handles that URI.
        if (!TextUtils.isEmpty(ctaUrl) && !TextUtils.isEmpty(ctaText)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ctaUrl));
            startActivity(intent);
        }
    }
}
