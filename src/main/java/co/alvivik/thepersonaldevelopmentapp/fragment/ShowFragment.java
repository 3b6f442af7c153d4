/*
 * Shows one show's details (title, creator, frequency, website, description, and either an image
 * or a video thumbnail) fetched from a remote report endpoint. Each onResume, and each swipe
 * refresh while connected, copies the fragment arguments into a Bundle and calls loadShow. Its
 * callback copies the first parsed Show into the string fields, then populateViews pushes those
 * fields into the bound views. The fields start as empty strings, so populateViews can already run
 * from onViewCreated before any data arrives. The host must be a BaseActivity: it is cast on
 * attach and cleared on detach, and the callbacks return early when it is null or finishing.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import co.alvivik.thepersonaldevelopmentapp.activity.ShowEpisodeListActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.VideoPlayingActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.model.Show;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Show Fragment implementation.
 */
public class ShowFragment extends Fragment implements AlertDialogFragment.DialogListener {

    /**
     * Tag passed to AppUtils.logDebug for every log line in this fragment.
     */
    private static final String TAG = "ShowFragment";

    private BaseActivity activity;
    /**
     * Set true after the first onResume so the loading message dialog is shown once per instance;
     * because the instance is retained, this survives configuration changes.
     */
    private boolean loadingShown;
    /**
     * These text fields default to empty strings rather than null, so populateViews and
     * videoId.isEmpty() work before the first response.
     */
    private String title = "";          // The title of the show
    private String creator = "";        // Show Creator
    private String frequency = "";      // Show Frequency
    private String website = "";        // Creator website link
    private String descr = "";          // Description of the show
    private String imageUrl = "";       // Show Image link
    private String videoUrl = "";       // Video url if there is one
    private String videoId = "";        // Youtube or other video id
    /**
     * Stays 0 until a response arrives, and openEpisodeList ignores clicks while it is not
     * positive.
     */
    private long showId;                // id of the show
    private Long showNumber;

    /**
     * These fields are assigned by ShowFragment_ViewBinding during ButterKnife.bind in
     * onCreateView, so they must not be used before then.
     */
    @BindView(R.id.swipeContainer) SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.title) TextView mTitleTV;
    @BindView(R.id.descr) TextView mDescrTV;
    @BindView(R.id.creator) TextView mCreatorTV;
    @BindView(R.id.frequency) TextView mFrequencyTV;
    @BindView(R.id.website) TextView mWebsiteTV;


    @BindView(R.id.image) ImageView mImage;
    @BindView(R.id.videoFL) View mVideoFL;
    @BindView(R.id.movie_backdrop) ImageView mMovieBackdrop;

    /**
     * Sends the id as a String extra named "show_id": showId 42 is sent as "42".
     */
    private void openEpisodeList(View v) {
        if(showId > 0) {
            Intent showEpIntent = new Intent(activity, ShowEpisodeListActivity.class);
            showEpIntent.putExtra("show_id", Long.toString(showId));
            activity.startActivity(showEpIntent);
        }
    }

    /**
     * A null args is replaced by an empty Bundle, so getArguments() has a source for the new
     * Bundle(...) copies in onResume and refreshShow.
     */
    public static ShowFragment newInstance(Bundle args) {
        ShowFragment showFragment = new ShowFragment();
        showFragment.setArguments((args == null) ? new Bundle() : args);
        return showFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to container by the fragment
        // manager.
        View view = inflater.inflate(R.layout.show_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 this overload also stores the host; the Context overload stores it on every
        // version. Both cast, so a host that is not a BaseActivity throws ClassCastException.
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
        super.onCreate(savedInstanceState);
        // Keeps this instance and its loaded fields across configuration changes, so a rotated
        // screen repopulates from the stored values.
        setRetainInstance(true);
        loadingShown = false; // just making sure
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // requireNonNull throws if the host has no action bar; the following line depends on that
        // check having passed.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_show_text);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);      // back icon

        // Pull-to-refresh goes through refreshShow, which checks connectivity before requesting.
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshShow);

        // Backdrop Click Listener
        mVideoFL.setOnClickListener(this::playVideo);

        // for Movie Backdrop rounding

        mMovieBackdrop.setClipToOutline(true);

        // This view is looked up directly rather than bound; its clicks only open the episode list
        // once showId is known.
        view.findViewById(R.id.callActionBar).setOnClickListener(this::openEpisodeList);

        // On first creation this shows the empty defaults; after a configuration change it shows
        // the retained data.
        populateViews();

    }

    /**
     * Click Listener for video play
     */

    private void playVideo(View v) {
        // An empty or null videoUrl makes the click a no-op; otherwise the URL is passed under
        // "intent_video".
        if(TextUtils.isEmpty(videoUrl)) return;
        Intent videoIntent = new Intent(activity, VideoPlayingActivity.class);
        videoIntent.putExtra("intent_video", videoUrl);
        activity.startActivity(videoIntent);
    }

    /**
     * Any negative answer closes the host activity, whatever dialogTag is; positive answers do
     * nothing.
     */
    @Override
    public void onResult(String dialogTag, boolean positiveResult, CharSequence contentData) {
        // this is executed only after the user has acted upon the earlier alert
        if (!positiveResult) {
            activity.finish();
        }
    }

    @Override
    public void onDetach() {
        // Clearing the host lets late network callbacks detect detachment through their null
        // check.
        activity = null;
        super.onDetach();
    }

    /**
     * Force Refresh
     */

    private void refreshShow() {
        // Offline, it shows a toast and stops the spinner immediately; online, the spinner keeps
        // running until a loadShow callback stops it.
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            this.mSwipeRefreshLayout.setRefreshing(false);

            return; // bail
        }

        // loadShow receives a copy, so the fragment's own arguments Bundle is not the object
        // handed to ApiClient.
        loadShow(new Bundle(this.getArguments()));
    }

    /**
     * Requests the show data
     *
     * @param b request parameters
     */

    private void loadShow(Bundle b) {
        // The Bundle b goes to ApiClient together with this path as the request parameters.
        String endpoint = "/api/json/thepda/view/Shows_Report";
        ApiClient.getInstance().get(endpoint, b, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String payload) {
                // The response can arrive after detach or while the host is finishing; returning
                // early avoids touching a null activity.
                if (activity == null || activity.isFinishing()) return;

                if (payload != null) {
                    try {
                        // Only the first parsed Show is used; any further entries are ignored.
                        ArrayList<Show> shows = Show.parseShows(payload);
                        if (shows.size() > 0) {
                            showId = shows.get(0).getShowId();
                            showNumber = shows.get(0).getId();
                            title = shows.get(0).getName();
                            creator = shows.get(0).getCreator();
                            website = shows.get(0).getWebsite();
                            frequency = shows.get(0).getFrequency();
                            descr = shows.get(0).getDescription();
                            imageUrl = shows.get(0).getImageUrl();
                            videoUrl = shows.get(0).getVideoUrl();
                            videoId = shows.get(0).getVideoFileName();
                            populateViews();
                        } else {
                            AppUtils.logDebug(TAG, "No shows ");
                            // On an empty list, the fields keep their previous values and a "no
                            // content" dialog is shown instead.
                            activity.showInfoDialog(ShowFragment.this.getString(R.string.no_content_title),
                                    ShowFragment.this.getString(R.string.no_show_data_text), null);
                        }

                        if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                        activity.scheduleMessageDialogUpdate();

                        // Returning here skips the generic error dialog below, for both the
                        // populated and the empty-list outcomes.
                        return;
                    } catch (Exception e) {
                        // An exception thrown while parsing or in populateViews falls through to
                        // the error dialog below.
                        AppUtils.logDebug(TAG, "Parser: ", e);
                    }
                } else {
                    AppUtils.logDebug(TAG, "Payload error: ", "No Payload but a status code of 200");
                }

                // Reached when the payload is null or an exception was caught above.
                activity.showInfoDialog(ShowFragment.this.getString(R.string.error_title),
                        ShowFragment.this.getString(R.string.content_get_error), null);

                if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String response, String payload, int statusCode) {
                if (activity == null || activity.isFinishing()) return;

                // The response, payload and statusCode arguments are not inspected; every error
                // ends the same way.
                if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                activity.scheduleMessageDialogUpdate();

                activity.showInfoDialog(ShowFragment.this.getString(R.string.error_title),
                        ShowFragment.this.getString(R.string.content_get_error), null);
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume shows the loading message; later resumes reload without it.
        if (!loadingShown) activity.showMessageDialog(getString(R.string.general_loading_message));

        // Reloads on every resume, including when returning from the episode list or video
        // screens.
        loadShow(new Bundle(getArguments()));

        loadingShown = true;
    }

    /**
     * Display the views
     */

    private void populateViews(){

       // Reads only the fields, so it can run with the defaults from onViewCreated or with fresh
       // data from the success callback.
       mTitleTV.setText(title);
       mCreatorTV.setText(creator);
       // The frequency string fills the format placeholder of show_frequency_text.
       mFrequencyTV.setText(String.format(activity.getResources()
               .getString(R.string.show_frequency_text), frequency));
       mWebsiteTV.setText(website);
       mDescrTV.setText(descr);

        // not video. just show an image
        if (videoId.isEmpty()) {
            mImage.setVisibility(View.VISIBLE);
            mVideoFL.setVisibility(View.GONE);
            AppUtils.logDebug(TAG, "Image Url: ", imageUrl);
            Glide.with(getActivity()).load(imageUrl).placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image).centerCrop()
                    .into(mImage);
        } else {
            mImage.setVisibility(View.GONE);
            mVideoFL.setVisibility(View.VISIBLE);
            String thumbUrl = "";
            // The thumbnail URL is chosen by a substring of videoUrl and built from videoId. For
            // example, a videoUrl containing "youtu" with videoId "abc" gives a path ending
            // "/vi/abc/0.jpg"; if neither substring matches, thumbUrl stays empty.
            if(videoUrl.contains("youtu"))
                thumbUrl = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
            else if(videoUrl.contains("vimeo"))
                thumbUrl = "https://res.cloudinary.com/demo/image/vimeo/" + videoId + ".jpg";
            AppUtils.logDebug(TAG, "Movie Backdrop Url: ", thumbUrl);
            Glide.with(getActivity()).load(thumbUrl).placeholder(R.drawable.default_videoplayer)
                    .error(R.drawable.default_videoplayer)
                    .into(mMovieBackdrop);
        }
    }
}
