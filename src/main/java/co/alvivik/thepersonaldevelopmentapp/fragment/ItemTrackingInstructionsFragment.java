/*
 * Loads instruction text and a video reference from the API, shows the text with a video
 * thumbnail, and starts video playback when the video view is tapped. onResume opens a loading
 * dialog and requests the content. The callback parses the payload into the three string fields
 * and then either fills the views through updateBackdrop or shows a no-content dialog. Unless the
 * callback returns early, it then stops the swipe spinner and updates the loading dialog. The host
 * activity is held from onAttach to onDetach, so a response that arrives after detach is dropped,
 * and pull-to-refresh repeats the request only while the network is connected.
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
import co.alvivik.thepersonaldevelopmentapp.activity.VideoPlayingActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.api.ApiResponse;
import co.alvivik.thepersonaldevelopmentapp.api.ResponseParser;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

import java.util.Objects;

public class ItemTrackingInstructionsFragment extends Fragment {

    /**
     * The view binding class fills these fields in onCreateView and sets them to null again in
     * unbind.
     */
    @BindView(R.id.swipeContainer) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.title) TextView mTitleTV;
    @BindView(R.id.instructions) TextView mInstructionsTV;
    @BindView(R.id.movie_backdrop) ImageView mMovieBackdrop;

    /**
     * This is null before onAttach and after onDetach, and both API callbacks check it before
     * touching any view or dialog.
     */
    private BaseActivity activity;

    /**
     * Empty defaults let updateBackdrop and playVideo run contains and isEmpty before any load;
     * each parse with the expected length overwrites all three fields.
     */
    private String instructionsText = "";
    private String videoUrl = "";
    private String videoId = "";

    public static ItemTrackingInstructionsFragment newInstance(final Bundle toLoad) {
        final ItemTrackingInstructionsFragment fragment = new ItemTrackingInstructionsFragment();
        // Arguments are set only when a non-null bundle is passed.
        if (toLoad != null) fragment.setArguments(toLoad);
        return fragment;
    }
    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // On API 23 and above this overload leaves the assignment to onAttach(Context).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) this.activity = (BaseActivity) activity;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        this.activity = (BaseActivity) context;
    }

    private void loadInstructions(final Bundle params) {

        final ApiClient apiClient = ApiClient.getInstance();
        // The response arrives asynchronously in one of the two callback methods below.
        apiClient.get("/api/json/thepda/view/Info_Pages_Report", params, new ApiClient.ResponseCallback() {
            @Override public void onSuccess(String payload) {
                // This drops the response once the fragment is detached or the host is finishing,
                // so getString and the dialogs never run against a dead activity.
                if (activity == null || activity.isFinishing()) return;

                if (payload != null) {
                    ApiResponse response = new ApiResponse(12);
                    response.setMessage(payload);

                    // Parsing fills the response's data array from the message set just above.
                    ResponseParser.parse(response);

                    // Only a data array of exactly ten elements counts as content, and elements 1
                    // to 3 are read as the text, the video URL and the video ID; any other length,
                    // including zero, takes the else branch.
                    if (response.getData().length == 10) {  // We have the payload of the request
                        instructionsText = (String) response.getData()[1];
                        videoUrl = (String) response.getData()[2];
                        videoId = (String) response.getData()[3];

                        // The views are filled when either the text or the URL is non-empty; if
                        // both are empty, the no-content dialog is shown instead.
                        if (!instructionsText.isEmpty() || !videoUrl.isEmpty())
                            updateBackdrop();
                        else
                            activity.showInfoDialog(getString(R.string.no_content_title),
                                    getString(R.string.no_track_instructions_text), null);
                    } else {  // An error has occurred
                        // "empty" is logged for a zero-length array so that index 0 is never read.
                        AppUtils.logDebug("ItemTrackingInstructionsFragment", "Parser: ", response.getData().length == 0 ? "empty" : response.getData()[0]);

                        activity.showInfoDialog(getString(R.string.no_content_title),
                                getString(R.string.no_track_instructions_text), null);
                    }
                } else {  // An error has occurred while getting the payload
                    AppUtils.logDebug("ItemTrackingInstructionsFragment", "Payload error: ", "No Payload but a status code of 200");

                    activity.showInfoDialog(getString(R.string.error_title),
                            getString(R.string.content_get_error), null);
                }

                // This runs after every branch above, so a pull-to-refresh that ended in a dialog
                // stops spinning.
                if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);

                // This pairs with the loading dialog opened in onResume.
                activity.scheduleMessageDialogUpdate();
            }

            @Override public void onError(String error, String error_details, int errorStatusCode) {
                if (activity == null || activity.isFinishing()) return;

                // The error path does the same cleanup as the success path before it shows the
                // error dialog.
                if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);

                activity.scheduleMessageDialogUpdate();

                activity.showInfoDialog(getString(R.string.error_title),
                        getString(R.string.content_get_error), null);
            }
        });
    }
    private void updateBackdrop() {
        // Load text data
        mInstructionsTV.setText(instructionsText);

        // Now download the backdrop
        String posterUrl = "";
        if (videoUrl.contains("youtu")) posterUrl = "http://img.youtube.com/vi/"+videoId+"/0.jpg";
        else if (videoUrl.contains("vimeo")) posterUrl = "https://res.cloudinary.com/demo/image/vimeo/"+videoId+".jpg";
        AppUtils.logDebug("ItemTrackingInstructionsFragment", "Movie Backdrop Url: ", posterUrl);
        // Glide shows the default player drawable while loading and again if the load fails.
        Glide.with(getActivity()).load(posterUrl)
                .placeholder(R.drawable.default_videoplayer)
                .error(R.drawable.default_videoplayer)
                .into(mMovieBackdrop);
    }

    private void refreshContent() {

        // With no connection no request is made and so no callback runs, which means the spinner
        // must be stopped here.
        if (!activity.isNetworkConnected()) {

            // Inform the user there is no internet connection
            Toast.makeText(activity, getString(R.string.error_no_connection),
                    Toast.LENGTH_SHORT).show();

            // Stop the refresh animation
            mSwipeRefreshLayout.setRefreshing(false);
        } else {

            // Reload the instructions
            loadInstructions(null);
        }
    }
    private void playVideo(final View view) {
        // Nothing happens until a load has stored a non-empty URL.
        if (!TextUtils.isEmpty(videoUrl)) {
            final Intent videoIntent = new Intent(activity, VideoPlayingActivity.class);
            // The URL is passed under the key "intent_video".
            videoIntent.putExtra("intent_video", videoUrl);
            activity.startActivity(videoIntent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // requireNonNull throws if the host has no support action bar, and the next line relies on
        // that check.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_track_now_instructions_text);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);

        // The loading dialog and the request run on every resume, so returning to this screen
        // always refetches the content.
        activity.showMessageDialog(getString(R.string.general_loading_message));
        loadInstructions(null);
    }

    @Override
    public void onDetach() {
        // The field is cleared before super so that callbacks still in flight see null and return.
        activity = null;

        super.onDetach();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_tracking_instructions_fragment, container, false);
        // Binding must happen here, before onViewCreated and the callbacks use the bound views.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout.setOnRefreshListener(this::refreshContent);
        // This clips the backdrop image to the view's outline, so the image follows the shape of
        // the view's background.
        mMovieBackdrop.setClipToOutline(true);

        // The video view is looked up directly because it has no bound field.
        view.findViewById(R.id.feature_video).setOnClickListener(this::playVideo);
    }
}
