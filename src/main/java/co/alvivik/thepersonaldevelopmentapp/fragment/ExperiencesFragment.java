/*
 * Shows one experience record fetched from the server: a title, an expert name, a description, a
 * call-to-action label, either a main image or a video backdrop, and an optional second image. The
 * first onResume of an instance opens a loading dialog and requests the experiences report,
 * sending a copy of the fragment's arguments; pull-to-refresh repeats the request when the network
 * is connected. The response callback copies the first parsed Experience into string fields.
 * populateViews renders those fields, and the click handlers read them, so they are the state
 * shared between fetching, rendering and clicks. onCreateView must bind the views before
 * onViewCreated attaches listeners and renders.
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
import co.alvivik.thepersonaldevelopmentapp.model.Experience;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

public class ExperiencesFragment extends Fragment {

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.title)
    TextView mTitleTV;
    @BindView(R.id.expert_name)
    TextView mExpertNameTV;
    @BindView(R.id.descr)
    TextView mDescrTV;
    @BindView(R.id.main_image)
    ImageView mMainImage;
    @BindView(R.id.experience_videoFL)
    View mExperienceVideoFL;
    @BindView(R.id.second_image)
    ImageView mSecondImage;
    @BindView(R.id.movie_backdrop)
    ImageView mMovieBackdrop;
    @BindView(R.id.callActionBarText)
    TextView mCallToActionTV;

    /**
     * Host activity, set in onAttach and cleared in onDetach. The response callbacks skip all UI
     * work when it is null or finishing. The lifecycle methods and click handlers use it without a
     * check, because they only run while the fragment is attached.
     */
    private BaseActivity activity;
    /**
     * True once this instance has started its first fetch, so later onResume calls, such as on
     * returning from the video player, do not fetch again.
     */
    private boolean loaded;

    /**
     * Content of the displayed experience. Each field is an empty string until a fetch succeeds,
     * and it outlives the view, so a recreated view is filled again without a new request.
     */
    private String title = "";
    private String expertName = "";
    private String description = "";
    private String imageUrl = "";
    private String videoUrl = "";
    private String videoId = "";
    private String secondImageUrl = "";
    private String ctaText = "";
    private String ctaUrl = "";

    /**
     * Never leaves the arguments null: null extras become an empty Bundle, because onResume and
     * refresh build the request payload from getArguments().
     */
    public static ExperiencesFragment newInstance(final Bundle extras) {
        final ExperiencesFragment fragment = new ExperiencesFragment();
        fragment.setArguments(extras == null ? new Bundle() : extras);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireNonNull throws at once if the host has no support action bar, rather than failing
        // later on a null call.
        Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_experience_text);
        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
        mExperienceVideoFL.setOnClickListener(this::onVideoClick);
        // Clips the backdrop image to the outline shape of its view.
        mMovieBackdrop.setClipToOutline(true);
        final View callButton = view.findViewById(R.id.callActionBar);
        callButton.setOnClickListener(this::onCallToActionClick);
        // Renders the stored fields at once. On a first creation they are all empty, so the
        // placeholder drawables show; after the view is recreated, the last fetched content
        // reappears.
        populateViews();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.experiences_fragment, container, false);
        // Fills the @BindView fields, which onViewCreated reads next.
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
        // The cast throws ClassCastException unless the host extends BaseActivity.
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting the flag means a newly created instance fetches once when it next reaches onResume.
        loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            // This dialog is closed through scheduleMessageDialogUpdate in whichever callback
            // answers.
            activity.showMessageDialog(getString(R.string.general_loading_message));
            // Sends a new Bundle built from the arguments, not the arguments object itself.
            fetchExperience(new Bundle(getArguments()));
            // Set when the request starts, not when it ends, so a failed fetch is not retried on
            // later resumes; only pull-to-refresh retries it.
            loaded = true;
        }
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    private void refresh() {
        // When offline, no callback will arrive to stop the spinner, so it is stopped here; when
        // online, the callback stops it.
        if (activity.isNetworkConnected()) {
            fetchExperience(new Bundle(getArguments()));
        } else {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Requests the experiences report with the payload as parameters. The callback runs later, so
     * it rereads the activity field instead of relying on the state at call time.
     */
    private void fetchExperience(final Bundle payload) {
        final ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(final String result) {
                // A local copy keeps the null and finishing checks and the calls after them on the
                // same reference, even if onDetach clears the field.
                final BaseActivity activity = ExperiencesFragment.this.activity;
                if (activity != null && !activity.isFinishing()) {
                    if (result != null) {
                        try {
                            // Only the first parsed entry is shown; with three entries, the second
                            // and third are ignored.
                            final ArrayList<Experience> experiences = Experience.parseExperiences(result);
                            if (experiences.size() > 0) {
                                title = experiences.get(0).getTitle();
                                expertName = experiences.get(0).getExpertName();
                                description = experiences.get(0).getDescription();
                                imageUrl = experiences.get(0).getMainImage();
                                videoUrl = experiences.get(0).getEmbedUrl();
                                videoId = experiences.get(0).getVideoFileName();
                                secondImageUrl = experiences.get(0).getSecondImage();
                                ctaText = experiences.get(0).getCtaText();
                                ctaUrl = experiences.get(0).getCtaUrl();
                                populateViews();

                            } else {
                                AppUtils.logDebug("ExperiencesFragment", "No experience data");
                                activity.showInfoDialog(getString(R.string.no_content_title),
                                        getString(R.string.no_experience_data_text), null);
                            }
                        } catch (Exception e) {
                            // Any exception from parsing or from reading the first entry ends here
                            // and is reported with the generic content error dialog.
                            AppUtils.logDebug("ExperiencesFragment", "Parser: ", e);
                            activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                        }
                    } else {
                        // A null body is treated like a failed request.
                        AppUtils.logDebug("ExperiencesFragment", "Payload error: ", "No Payload but a status code of 200");
                        activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                    }
                    // Only a swipe-started request has the spinner running; a request from
                    // onResume leaves it untouched.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Called on both success and error paths so the loading dialog started in onResume is
                    // not left open.
                    activity.scheduleMessageDialogUpdate();
                }
            }

            @Override
            public void onError(final String errorTitle, final String errorMessage, final int errorCode) {
                final BaseActivity activity = ExperiencesFragment.this.activity;
                if (activity != null && !activity.isFinishing()) {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Here the loading dialog update comes before the error dialog. Every failure
                    // shows the same generic title and message, whatever the error arguments
                    // carry.
                    activity.scheduleMessageDialogUpdate();
                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }
            }
        };

        final ApiClient client = ApiClient.getInstance();
        client.get("/api/json/thepda/view/Experiences_Report", payload, callback);
    }

    /**
     * Writes the stored fields into the bound views. Both onViewCreated and a successful fetch
     * call it, so it needs bound views and a host for Glide.
     */
    private void populateViews() {
        mTitleTV.setText(title);
        mExpertNameTV.setText(expertName);
        mDescrTV.setText(description);
        mCallToActionTV.setText(ctaText);
        // Show either a image or a movie
        if (TextUtils.isEmpty(videoId)) {
            mMainImage.setVisibility(View.VISIBLE);
            mExperienceVideoFL.setVisibility(View.GONE);
            AppUtils.logDebug("ExperiencesFragment", "Image Url: ", imageUrl);
            Glide.with(getActivity())
                    .load(imageUrl)
                    .placeholder(R.drawable.default_experience)
                    .error(R.drawable.default_experience)
                    .centerCrop()
                    .into(mMainImage);
        } else {
            mMainImage.setVisibility(View.GONE);
            mExperienceVideoFL.setVisibility(View.VISIBLE);
            final String movieBackdropUrl;
            // Chooses a thumbnail by host. A videoUrl containing "youtu" (matching both
            // youtube.com and youtu.be) gets the YouTube image address for videoId. One containing
            // "vimeo" gets a Vimeo image address built from videoId. Any other host gets no
            // address at all.
            if (videoUrl.contains("youtu")) {
                movieBackdropUrl = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
            } else if (videoUrl.contains("vimeo")) {
                movieBackdropUrl = "https://res.cloudinary.com/demo/image/vimeo/" + videoId + ".jpg";
            } else {
                movieBackdropUrl = "";
            }
            AppUtils.logDebug("ExperiencesFragment", "Movie Backdrop Url: ", movieBackdropUrl);
            Glide.with(getActivity())
                    .load(movieBackdropUrl)
                    .placeholder(R.drawable.default_videoplayer)
                    .error(R.drawable.default_videoplayer)
                    .into(mMovieBackdrop);
        }

        // Show second image
        if (!secondImageUrl.isEmpty()) {
            mSecondImage.setVisibility(View.VISIBLE);
            AppUtils.logDebug("ExperiencesFragment", "Image Url: ", secondImageUrl);
            Glide.with(getActivity())
                    .load(secondImageUrl)
                    .placeholder(R.drawable.img_not_available)
                    .error(R.drawable.img_not_available)
                    .centerCrop()
                    .into(mSecondImage);
        } else {
            mSecondImage.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the player screen with videoUrl under the extra "intent_video". Before the first
     * fetch, or when there is no URL, a tap does nothing.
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
        // A tap only acts when both the label and the URL are non-empty; the URL then goes out as
        // an ACTION_VIEW intent to whichever app handles it.
        if (!TextUtils.isEmpty(ctaUrl) && !TextUtils.isEmpty(ctaText)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ctaUrl));
            startActivity(intent);
        }
    }
}
