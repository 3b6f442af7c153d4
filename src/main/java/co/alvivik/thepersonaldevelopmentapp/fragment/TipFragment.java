/*
 * Shows one tip from the Tips_Hacks_Report response. The tip has a title, a description, and
 * either an image with an optional audio player or a clickable video thumbnail. fetchTip() runs on
 * every onResume() and on swipe-to-refresh, stores the chosen tip in the fields, and showTip()
 * redraws the bound views from those fields. The ExoPlayer instance is built and released around
 * start/stop or resume/pause depending on SDK level, and showTip() prepares audio only while that
 * player exists. The host must be a BaseActivity, whose loading dialog opens before the first
 * fetch and is followed up with scheduleMessageDialogUpdate() after each reply.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.VideoPlayingActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.model.Expert;
import co.alvivik.thepersonaldevelopmentapp.model.Tip;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.ObjectCache;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class TipFragment extends android.support.v4.app.Fragment implements AlertDialogFragment.DialogListener {

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tip_title)
    TextView mTipTitleTV;
    @BindView(R.id.tip_descr)
    TextView mTipDescrTV;
    @BindView(R.id.tip_image)
    ImageView mTipImage;
    @BindView(R.id.tip_videoFL)
    View mTipVideoFL;
    @BindView(R.id.audio_view)
    SimpleExoPlayerView mPlayerView;
    @BindView(R.id.movie_backdrop)
    ImageView mMovieBackdrop;

    /**
     * Set once the first fetch has been sent, and used only to decide whether the loading dialog
     * is shown.
     */
    private boolean loaded;
    /**
     * The tip fields start empty and are filled by fetchTip(); showTip() reads them, so an empty
     * videoId selects the image layout.
     */
    private String title = "";
    private String description = "";
    private String imageUrl = "";
    private String videoUrl = "";
    private String videoId = "";
    private String audioUrl = "";
    /**
     * Null until a tip is loaded; openExpert() passes it on as the expert's client id whatever its
     * value.
     */
    private Long expertId;

    private BaseActivity activity;
    /**
     * Null whenever released; showTip() skips preparing audio while it is null.
     */
    private com.google.android.exoplayer2.SimpleExoPlayer player;

    /**
     * Uses the given bundle itself as the arguments, or an empty bundle when extras is null, so
     * getArguments() is not null for fragments made here; a "criteria" key in it makes fetchTip()
     * show the first search result.
     */
    public static TipFragment newInstance(Bundle extras) {
        TipFragment fragment = new TipFragment();
        Bundle args = new Bundle();
        if (extras != null) {
            args = extras;
        }
        fragment.setArguments(args);
        return fragment;
    }

    public void pausePlayer() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Does nothing when no video URL was loaded; otherwise opens the video screen with the URL
     * under the "intent_video" extra.
     */
    private void playVideo(View view) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        Intent intent = new Intent(activity, VideoPlayingActivity.class);
        intent.putExtra("intent_video", videoUrl);
        activity.startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below SDK 23 the host is also stored from this overload; in both overloads the cast
        // throws ClassCastException if the host is not a BaseActivity.
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onDetach() {
        // Cleared before super so that fetch callbacks arriving later see null and return without
        // touching views.
        activity = null;

        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across configuration changes, so onCreate() runs once per instance and the tip
        // fields and loaded flag survive a rotation; showTip() in onViewCreated() then redraws the
        // last tip at once.
        setRetainInstance(true);
        loaded = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tip_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws NullPointerException if the host has no support action bar.
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_tip_text);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);

        mSwipeRefreshLayout.setOnRefreshListener(() -> reloadTip());

        mTipVideoFL.setOnClickListener(v -> playVideo(v));

        mMovieBackdrop.setClipToOutline(true);

        View callActionBar = view.findViewById(R.id.callActionBar);
        callActionBar.setOnClickListener(v -> openExpert(v));

        // This runs before onStart(), so the player is still null and no audio is prepared; audio
        // is set up when a later fetch calls showTip() again.
        showTip();
    }

    private void reloadTip() {
        // With no connection no request is sent, so no callback will stop the spinner and it is
        // stopped here.
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Sends a copy of the arguments, so the client never receives the stored bundle itself.
        fetchTip(new Bundle(getArguments()));
    }

    private void openExpert(View view) {
        // Only the client id is set, and the expert travels through ObjectCache under "expert_key"
        // rather than as an intent extra, so it is stored before the activity starts.
        Expert expert = new Expert();
        expert.setClientId(expertId);
        ObjectCache.put(expert, "expert_key");
        Intent intent = new Intent(activity, ExpertActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onResult(String tag, boolean isOkEvent, CharSequence presetInput) {
        // Any dialog result other than OK closes the host activity, whatever the tag.
        if (!isOkEvent) {
            activity.finish();
        }
    }

    private void showTip() {
        mTipTitleTV.setText(title);
        mTipDescrTV.setText(description);
        if (videoId.isEmpty()) {
            mTipImage.setVisibility(View.VISIBLE);
            mTipVideoFL.setVisibility(View.GONE);
            if (TextUtils.isEmpty(audioUrl)) {
                mPlayerView.setVisibility(View.GONE);
            } else {
                mPlayerView.setVisibility(View.VISIBLE);
                mPlayerView.setUseArtwork(false);
                if (player != null) {
                    com.google.android.exoplayer2.source.MediaSource mediaSource = buildMediaSource(Uri.parse(audioUrl));
                    // Both flags reset position and state, so a newly loaded tip's audio starts
                    // from the beginning rather than continuing the previous source.
                    player.prepare(mediaSource, true, true);
                    // Loads the audio without starting it; playback waits for the player controls.
                    player.setPlayWhenReady(false);
                }
            }
            AppUtils.logDebug("TipFragment", "Image Url: ", imageUrl);
            Glide.with(getActivity())
                    .load(imageUrl)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .centerCrop()
                    .into(mTipImage);
        } else {
            mTipImage.setVisibility(View.GONE);
            mTipVideoFL.setVisibility(View.VISIBLE);
            mPlayerView.setVisibility(View.GONE);
            String thumbnailURL = "";
            // A video URL containing "youtu" uses the YouTube thumbnail path, and one containing
            // "vimeo" uses the Cloudinary path, both keyed by videoId; with videoId "abc" the
            // YouTube case ends in "/vi/abc/0.jpg". A URL matching neither leaves the thumbnail
            // URL empty.
            if (videoUrl.contains("youtu")) {
                thumbnailURL = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
            } else if (videoUrl.contains("vimeo")) {
                thumbnailURL = "https://res.cloudinary.com/demo/image/vimeo/" + videoId + ".jpg";
            }
            AppUtils.logDebug("TipFragment", "Movie Backdrop Url: ", thumbnailURL);
            Glide.with(getActivity())
                    .load(thumbnailURL)
                    .placeholder(R.drawable.default_videoplayer)
                    .error(R.drawable.default_videoplayer)
                    .into(mMovieBackdrop);
        }
    }

    private com.google.android.exoplayer2.source.MediaSource buildMediaSource(Uri uri) {
        // Streams over HTTP with the user agent "ua" and the default extractors, with no event
        // handler or listener attached.
        return new com.google.android.exoplayer2.source.ExtractorMediaSource(uri, new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory("ua"), new DefaultExtractorsFactory(), null, null);
    }

    private void initPlayer() {
        // Each call makes a new player and attaches it to the view; the lifecycle callbacks call
        // it only while the field is null or just after a release.
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(activity), new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(), new com.google.android.exoplayer2.DefaultLoadControl());
        mPlayerView.setPlayer(player);
        mPlayerView.setControllerHideOnTouch(false);
    }

    private void releasePlayer() {
        if (player != null) {
            // The field is nulled after release, so later pause or release calls do nothing and
            // onResume() knows to rebuild.
            player.release();
            player = null;
        }
    }

    // Above API 23 the player lives from start to stop, otherwise from resume to pause
    @Override
    public void onStart() {
        super.onStart();
        if (com.google.android.exoplayer2.util.Util.SDK_INT > 23) {
            initPlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On newer devices onStart() has normally built the player already, so it is rebuilt here
        // only if the field is null.
        if (com.google.android.exoplayer2.util.Util.SDK_INT <= 23 || player == null) {
            initPlayer();
        }
        if (!loaded) {
            // The fetch below runs on every onResume() call. Only the first call shows the loading
            // dialog.
            activity.showMessageDialog(getString(R.string.general_loading_message));
        }
        fetchTip(new Bundle(getArguments()));
        loaded = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (com.google.android.exoplayer2.util.Util.SDK_INT <= 23) {
            pausePlayer();
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This mirrors the SDK 23 and below path for newer devices, where the player was created
        // in onStart().
        if (com.google.android.exoplayer2.util.Util.SDK_INT > 23) {
            pausePlayer();
            releasePlayer();
        }
    }

    private void fetchTip(Bundle args) {
        // Both callbacks return early, touching no views, once the fragment is detached (activity
        // null) or the host is finishing.
        ApiClient.getInstance().get("/api/json/thepda/view/Tips_Hacks_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {

                if (activity == null || activity.isFinishing()) return;

                // Stays false only when the response is null or parsing throws; non-empty and
                // empty results both count as success, each with its own message.
                boolean success = false;

                if (response != null) {
                    try {
                        ArrayList<Tip> tipArrayList = Tip.parseTips(response, activity);
                        if (tipArrayList.size() > 0) {
                            // A search shows its first result, otherwise today's tip or the default one
                            if (Objects.requireNonNull(getArguments()).containsKey("criteria")) {
                                // Only the first search result is used; the rest are ignored.
                                title = tipArrayList.get(0).getTitle();
                                description = tipArrayList.get(0).getDescription();
                                imageUrl = tipArrayList.get(0).getImageUrl();
                                videoUrl = tipArrayList.get(0).getVideoUrl();
                                videoId = tipArrayList.get(0).getVideoFileName();
                                audioUrl = tipArrayList.get(0).getAudioUrl();
                                expertId = tipArrayList.get(0).getClientId();
                            } else {
                                // Today's date without the time of day
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                                sdf.setLenient(false);
                                Date date = null;
                                try {
                                    // Formatting then parsing drops the time of day, leaving
                                    // midnight today in the default time zone, so a tip date
                                    // matches only if it equals that instant. If parsing fails,
                                    // date stays null and only default tips can be chosen.
                                    date = sdf.parse(sdf.format(new Date()));
                                } catch (ParseException pe) {
                                    AppUtils.logError(pe);
                                }
                                Tip tip = null;
                                // In list order, a tip dated today wins and ends the loop; before
                                // that, each default tip replaces the previous one. For example,
                                // [default A, default B] gives B, and [default A, today's C,
                                // default D] gives C.
                                for (Tip tipItr : tipArrayList) {
                                    if (tipItr.isDefault()) {
                                        tip = tipItr;
                                    }
                                    if (tipItr.getTipDate() != null && tipItr.getTipDate().equals(date)) {
                                        tip = tipItr;
                                        break;
                                    }
                                }
                                if (tip != null) {
                                    title = tip.getTitle();
                                    description = tip.getDescription();
                                    imageUrl = tip.getImageUrl();
                                    videoUrl = tip.getVideoUrl();
                                    videoId = tip.getVideoFileName();
                                    audioUrl = tip.getAudioUrl();
                                    expertId = tip.getClientId();
                                } else {
                                    // With no match the fields keep their previous values,
                                    // showTip() below redraws them, and success is still set.
                                    activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.no_featured_tip_text), null);
                                }
                            }
                            showTip();
                            success = true;
                        } else {
                            AppUtils.logDebug("TipFragment", "No non-member tips ");
                            // An empty list shows the no-data message instead of the error dialog.
                            activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.no_tip_data_text), null);
                            success = true;
                        }
                    } catch (Exception e) {
                        // Parsing errors, including any thrown while picking the tip, are only
                        // logged; success stays false so the error dialog follows.
                        AppUtils.logDebug("TipFragment", "Parser: ", e);
                    }
                } else {
                    AppUtils.logDebug("TipFragment", "Payload error: ", "No Payload but a status code of 200");
                }
                if (!success) {
                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }

                // Stops the pull spinner whether the fetch came from a pull or from onResume().
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // This runs on every path past the host check, so the loading dialog shown in onResume()
                // is always followed up.
                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String error, String errorBody, int errorCode) {
                // The spinner and the loading dialog are settled before the error dialog is shown.
                if (activity == null || activity.isFinishing()) return;
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                activity.scheduleMessageDialogUpdate();
                activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
            }
        });
    }

}
