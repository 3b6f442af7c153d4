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
import co.alvivik.thepersonaldevelopmentapp.model.ShowEpisode;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The fragment's UI component initialization handling is occurred in the
 * {@link #onViewCreated(View, Bundle)}.This method gets invoked immediately after onCreateView has
 * returned, but before any saved state has been restored in to the view. A fragment is moved to the
 * started state when this method returns.
 */
public class ShowEpisodeFragment extends Fragment implements AlertDialogFragment.DialogListener {

  private static final String TAG = "ShowEpisodeFragment";
  private BaseActivity activity;
  private String title = "";
  private String description = "";
  private String imageUrl = "";
  private String videoUrl = "";
  private String videoId = "";
  private String audioUrl = "";
  private String callToAction = "";
  private String callToActionUrl = "";
  /**
   * Boxed, so it stays null until an episode has been parsed.
   */
  private Long episodeId;
  /**
   * True after the first onResume; later resumes refetch without showing the loading dialog again.
   */
  private boolean requested;
  @BindView(R.id.swipeContainer)
  SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.title)
  TextView mTitleTV;
  @BindView(R.id.descr)
  TextView mDescrTV;
  @BindView(R.id.image)
  ImageView mImage;
  @BindView(R.id.videoFL)
  View mVideoFL;
  @BindView(R.id.audio_view)
  SimpleExoPlayerView mPlayerView;
  @BindView(R.id.callActionBarText)
  TextView mCallToActionTV;

  @BindView(R.id.movie_backdrop)
  ImageView mMovieBackdrop;
  private SimpleExoPlayer player;

  /**
   * Returns new ShowEpisodeFragment instance.
   *
   * @param bundle can be null.
   * @return ShowEpisodeFragment
   */
  public static ShowEpisodeFragment newInstance(Bundle bundle) {
    // An empty bundle is substituted for null because onResume and refreshEpisode copy
    // getArguments() with new Bundle(...), which needs non-null arguments.
    ShowEpisodeFragment fragment = new ShowEpisodeFragment();

    if (bundle == null) {
      bundle = new Bundle();
    }
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRetainInstance(true);
    requested = false;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.show_episode_fragment, container, false);
    ButterKnife.bind(this, view); // binds the annotated views
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    super.onViewCreated(view, savedInstanceState);

    //sets the title of the action bar above the drawer icon.
    Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_show_episode_text);
    //updates the icon of the drawer icon to the back icon
    activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);
    //sets the listener for the refresh layout containing the fragments's content view
    mSwipeRefreshLayout.setOnRefreshListener(this::refreshEpisode);
    //attach the clicker to video player
    mVideoFL.setOnClickListener(clickedView -> this.openVideo(clickedView));
    //clip the view corners for movie background images.
    mMovieBackdrop.setClipToOutline(true);
    //attach click listener to call to action button
    view.findViewById(R.id.callActionBar)
        .setOnClickListener(clickedView -> this.openCallToAction(clickedView));
    // Fields still hold their defaults here (empty strings) on a first run, so the screen starts
    // blank until the fetch returns.
    updateViews();
  }

  /**
   * Opens the call to action url with the device's default URL opening activity
   */
  private void openCallToAction(View view) {
    // Both the label and the URL must be non-empty; a tap with either missing does nothing.
    if (!TextUtils.isEmpty(callToActionUrl) && !TextUtils.isEmpty(callToAction)) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(callToActionUrl));
      startActivity(intent);
    }
  }

  /**
   * Opens the video in the video playing activity.
   *
   * @param view the clicked view
   */
  private void openVideo(View view) {
    // No episode loaded yet, or one without a video: the tap is ignored.
    if (TextUtils.isEmpty(videoUrl)) {
      return;
    }
    Intent intent = new Intent(activity, VideoPlayingActivity.class);
    intent.putExtra("intent_video", videoUrl);
    activity.startActivity(intent);
  }

  /**
   * Redraws the fragment's views with the the proper content replacements.
   */
  private void updateViews() {
    mTitleTV.setText(this.title);
    mDescrTV.setText(description);
    mCallToActionTV.setText(callToAction);
    // A non-empty videoId picks the video layout; an episode with no video id shows the image,
    // plus the audio player only when audioUrl is set.
    if (videoId.isEmpty()) {
      // Set no video parameters
      mImage.setVisibility(View.VISIBLE);
      mVideoFL.setVisibility(View.GONE);
      if (TextUtils.isEmpty(audioUrl)) {
        mPlayerView.setVisibility(View.GONE);
      } else {
        mPlayerView.setVisibility(View.VISIBLE);
        mPlayerView.setUseArtwork(false);
        // The player exists only between its lifecycle init and release; if it is null here, audio
        // is not prepared until the next updateViews.
        if (player != null) {
          MediaSource mediaSource = buildMediaSource(Uri.parse(audioUrl));
          player.prepare(mediaSource, true, true);
          player.setPlayWhenReady(false);
        }
      }

      // get an image url
      AppUtils.logDebug(TAG, "Image Url: ", imageUrl);
      Glide.with(getActivity())
          .load(imageUrl)
          .placeholder(R.drawable.default_image)
          .error(R.drawable.default_image)
          .centerCrop()
          .into(mImage);
    } else {
      // Set video parameters

      mImage.setVisibility(View.GONE);
      mVideoFL.setVisibility(View.VISIBLE);
      mPlayerView.setVisibility(View.GONE);

      // get an image url for youtube or vimeo
      String url = "";
      if (videoUrl.contains("youtu")) {
        url = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
      } else if (videoUrl.contains("vimeo")) {
        url = "https://res.cloudinary.com/demo/image/vimeo/" + videoId + ".jpg";
      }
      AppUtils.logDebug(TAG, "Movie Backdrop Url: ", url);

      Glide.with(getActivity())
          .load(url)
          .placeholder(R.drawable.default_videoplayer)
          .error(R.drawable.default_videoplayer)
          .into(mMovieBackdrop);
    }
  }

  /**
   * Sets up the player where needed and requests the episode content.
   */
  @Override
  public void onResume() {
    super.onResume();
    // On API 23 and lower the player is created here because onPause released it; above 23 onStart
    // creates it, so this only runs if it is still null.
    if (Util.SDK_INT <= 23 || player == null) {
      initializePlayer();
    }

    if (!requested) {
      activity.showMessageDialog(getString(R.string.general_loading_message));
    }

    // Copying the arguments keeps the request from changing the fragment's own bundle.
    Bundle bundle = new Bundle(getArguments());
    fetchEpisode(bundle);

    // Set after the fetch is sent, so every resume refetches, but only the first shows the loading
    // dialog.
    requested = true;
  }

  private void initializePlayer() {

    // Create a default TrackSelector
    TrackSelector trackSelector = new DefaultTrackSelector();

    // Replaces any existing player without releasing it, so callers rely on the release in onPause
    // or onStop running first.
    player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(activity), trackSelector,
        new DefaultLoadControl());

    // Bind the player to the view.
    mPlayerView.setPlayer(player);
    mPlayerView.setControllerHideOnTouch(false);
  }

  /**
   * Stops and releases the player on API 23 and lower.
   */
  @Override
  public void onPause() {
    super.onPause();
    // Paired with onResume: older APIs release on pause, newer ones in onStop, matching where each
    // creates the player.
    if (Util.SDK_INT <= 23) {
      pausePlayer();
      releasePlayer();
    }
  }

  public void pausePlayer() {
    if (player != null) {
      player.stop();
    }
  }

  private MediaSource buildMediaSource(Uri uri) {
    return new ExtractorMediaSource(
        uri,
        new DefaultHttpDataSourceFactory("ua"),
        new DefaultExtractorsFactory(),
        null,
        null);
  }

  /**
   * Refreshes the episode content by calling the API
   */
  private void refreshEpisode() {

    // Without a connection the spinner is stopped at once, since no callback would otherwise stop
    // it.
    if (!activity.isNetworkConnected()) {
      Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
      mSwipeRefreshLayout.setRefreshing(false);
      return;
    }
    Bundle bundle = new Bundle(getArguments());
    this.fetchEpisode(bundle);
  }

  /**
   * Called when a fragment is no longer attached to its activity.
   */
  @Override
  public void onDetach() {
    // Cleared so request callbacks arriving after detach see null and return early.
    activity = null;
    super.onDetach();
  }

  /**
   * Keeps the containing activity on APIs below 23.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Only older APIs call this overload alone; on 23 and above onAttach(Context) sets the field.
    if (Build.VERSION.SDK_INT < 23) {
      this.activity = (BaseActivity) activity;
    }
  }

  /**
   * Keeps the containing activity.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a BaseActivity or this cast throws.
    this.activity = (BaseActivity) context;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (Util.SDK_INT > 23) {
      initializePlayer();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (Util.SDK_INT > 23) {
      pausePlayer();
      releasePlayer();
    }
  }

  private void releasePlayer() {
    if (player != null) {
      player.release();
      player = null;
    }
  }

  /**
   * Called with the result of a dialog.
   *
   * @param idString  The ID string passed back by the dialog.
   * @param confirmed The dialog's result; the activity is closed when it is false.
   */
  @Override
  public void onResult(String idString, boolean confirmed, CharSequence avSerial) {
    // Cancelling the dialog closes the whole activity.
    if (!confirmed) {
      activity.finish();
    }
  }

  /**
   * Requests content from server with the episode arguments used as parameters to fetch the content.
   * Data is parsed by {@link ShowEpisode} and displayed in the views of the fragment.
   *
   * @param bundle The bundle used by the API client to create a request to the service
   */
  private void fetchEpisode(Bundle bundle) {
    // send a request to the rest service to fetch the episode
    String path = "/api/json/thepda/view/Show_Episodes_Report";

    // The callbacks run after the request completes, so the fragment may already be detached; both
    // guard on activity first.
    ApiClient.getInstance().get(path, bundle, new ApiClient.ResponseCallback() {
      /**
       * Shows the parsed episode, or an info dialog when there is no content or it can't be parsed.
       */
      @Override
      public void onSuccess(String response) {
        if (activity == null || activity.isFinishing()) {
          return;
        }

        boolean requestFailed = false;
        if (response != null) {
          try {
            // parse the model
            ArrayList<ShowEpisode> list = ShowEpisode.parseEpisodes(response);
            // Only the first episode in the list is shown; an empty list shows a no-content dialog
            // instead of an error.
            if (list.size() > 0) {
              title = list.get(0).getTitle();
              description = list.get(0).getDescription();
              imageUrl = list.get(0).getImageUrl();
              videoUrl = list.get(0).getVideoUrl();
              videoId = list.get(0).getFileName();
              audioUrl = list.get(0).getAudioUrl();
              episodeId = list.get(0).getId();
              callToAction = list.get(0).getCtaText();
              callToActionUrl = list.get(0).getCtaUrl();
              updateViews();
            } else {
              AppUtils.logDebug(TAG, "No Episode ");
              activity.showInfoDialog(
                  getString(R.string.no_content_title),
                  getString(R.string.no_episode_data_text),
                  null);
            }
          } catch (Exception e) {
            // Any exception, including a parse error or one from updateViews, is shown as a
            // generic content error.
            requestFailed = true;
            AppUtils.logDebug(TAG, "Parser: ", e);
          }
        } else {
          // A null body is treated as a failed request.
          requestFailed = true;
          AppUtils.logDebug(TAG, "Payload error: ", "No Payload but a status code of 200");
        }
        if (requestFailed) {
          activity.showInfoDialog(
              getString(R.string.error_title),
              getString(R.string.content_get_error),
              null);
        }
        // The spinner is stopped only when a pull-to-refresh started it.
        if (mSwipeRefreshLayout.isRefreshing()) {
          mSwipeRefreshLayout.setRefreshing(false);
        }
        // Runs on every outcome so the loading dialog shown in onResume is updated.
        activity.scheduleMessageDialogUpdate();
      }

      /**
       * Shows an error dialog when the request fails.
       */
      @Override
      public void onError(String message, String detail, int statuscode) {
        if (activity == null || activity.isFinishing()) {
          return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
          mSwipeRefreshLayout.setRefreshing(false);
        }
        activity.scheduleMessageDialogUpdate();
        activity.showInfoDialog(
            getString(R.string.error_title),
            getString(R.string.content_get_error),
            null);
      }

    });
  }
}
