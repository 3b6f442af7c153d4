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

import com.a.a.e_2;
import com.google.android.exoplayer2.d.c_2;
import com.google.android.exoplayer2.d_2;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class TipFragment extends android.support.v4.app.g implements AlertDialogFragment.DialogListener {

    @BindView
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView
    TextView mTipTitleTV;
    @BindView
    TextView mTipDescrTV;
    @BindView
    ImageView mTipImage;
    @BindView
    View mTipVideoFL;
    @BindView
    SimpleExoPlayerView mPlayerView;
    @BindView
    ImageView mMovieBackdrop;

    private boolean loaded;
    private String title = "";
    private String description = "";
    private String imageUrl = "";
    private String videoUrl = "";
    private String videoId = "";
    private String audioUrl = "";
    private Long expertId;

    private BaseActivity activity;
    private com.google.android.exoplayer2.t player;

    /**
     * A null extras becomes an empty Bundle, so the fragment always has a non-null argument
     * Bundle.
     */
    public static TipFragment newInstance(Bundle extras) {
        TipFragment fragment = new TipFragment();
        Bundle args = new Bundle();
        if (extras != null) {
            args = extras;
        }
        fragment.g(args);
        return fragment;
    }

    public void pausePlayer() {
        if (player != null) {
            player.c();
        }
    }

    private void playVideo(View view) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        Intent intent = new Intent(activity, VideoPlayingActivity.class);
        intent.putExtra("intent_video", videoUrl);
        activity.startActivity(intent);
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void a(Context context) {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        super.a(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void g() {
        // This is cleared before the superclass call. Response callbacks test it for null, so a
        // late network reply is dropped instead of touching a detached fragment.
        activity = null;

        super.g();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The loading dialog is shown only for the first fetch of this instance. The flag is reset
        // here, not when the view is recreated.
        e(true);
        loaded = false;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tip_fragment, container, false);
        ButterKnife.a(this, view);
        return view;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // The action bar must exist here, or requireNonNull fails fast. The next line does not
        // repeat the check.
        Objects.requireNonNull(activity.g()).a(R.string.actionbar_tip_text);
        activity.g().b(R.drawable.ic_back_icon);

        mSwipeRefreshLayout.setOnRefreshListener(() -> reloadTip());

        mTipVideoFL.setOnClickListener(v -> playVideo(v));

        mMovieBackdrop.setClipToOutline(true);

        View callActionBar = view.findViewById(R.id.callActionBar);
        callActionBar.setOnClickListener(v -> openExpert(v));

        // This first shows the field values, which are empty strings on a new instance. It also
        // shows whatever the last fetch stored.
        showTip();
    }

    private void reloadTip() {
        // When offline the spinner is stopped here, because no callback will arrive to stop it.
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, a(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A copy of the arguments is sent, so the request cannot change the fragment's own Bundle.
        fetchTip(new Bundle(m()));
    }

    private void openExpert(View view) {
        // Only the client id is set. The expert screen receives this partly filled object through
        // the cache key, not through the Intent. expertId stays null until a tip has loaded.
        Expert expert = new Expert();
        expert.setClientId(expertId);
        ObjectCache.put(expert, "expert_key");
        Intent intent = new Intent(activity, ExpertActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onDialogResult(String tag, boolean isOkEvent, CharSequence presetInput) {
        // Any non-OK result from the dialog closes the whole host activity.
        if (!isOkEvent) {
            activity.finish();
        }
    }

    private void showTip() {
        mTipTitleTV.setText(title);
        mTipDescrTV.setText(description);
        // A non-empty videoId takes priority. In that case the image and audio views are hidden,
        // even if the tip also has audio.
        if (videoId.isEmpty()) {
            mTipImage.setVisibility(View.VISIBLE);
            mTipVideoFL.setVisibility(View.GONE);
            if (TextUtils.isEmpty(audioUrl)) {
                mPlayerView.setVisibility(View.GONE);
            } else {
                mPlayerView.setVisibility(View.VISIBLE);
                mPlayerView.setUseArtwork(false);
                // Audio is queued only while a player exists. If the tip arrives while no player
                // exists, nothing is queued and the view stays visible but empty.
                if (player != null) {
                    com.google.android.exoplayer2.g.d mediaSource = buildMediaSource(Uri.parse(audioUrl));
                    // Playback stays paused after queueing, so audio never starts without the user
                    // pressing play.
                    player.a(mediaSource, true, true);
                    player.a(false);
                }
            }
            AppUtils.logDebug("TipFragment", "Image Url: ", imageUrl);
            e_2.a(r())
                    .a(imageUrl)
                    .a(R.drawable.default_image)
                    .b(R.drawable.default_image)
                    .d()
                    .a(mTipImage);
        } else {
            mTipImage.setVisibility(View.GONE);
            mTipVideoFL.setVisibility(View.VISIBLE);
            mPlayerView.setVisibility(View.GONE);
            // If videoUrl matches neither host, the URL stays empty and only the placeholder
            // drawable is shown.
            String thumbnailURL = "";
            if (videoUrl.contains("youtu")) {
                thumbnailURL = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
            } else if (videoUrl.contains("vimeo")) {
                thumbnailURL = "https://res.cloudinary.com/demo/image/vimeo/" + videoId + ".jpg";
            }
            AppUtils.logDebug("TipFragment", "Movie Backdrop Url: ", thumbnailURL);
            e_2.a(r())
                    .a(thumbnailURL)
                    .a(R.drawable.default_videoplayer)
                    .b(R.drawable.default_videoplayer)
                    .a(mMovieBackdrop);
        }
    }

    private com.google.android.exoplayer2.g.d buildMediaSource(Uri uri) {
        // The request header value "ua" and the two null arguments are passed as they stand.
        return new com.google.android.exoplayer2.g.b_2(uri, new com.google.android.exoplayer2.j.h("ua"), new c_2(), null, null);
    }

    private void initPlayer() {
        // A new player is built on every call. Callers must release the old one first, or check it
        // is null, so that no player is leaked.
        player = g_2.a(new d_2(activity), new com.google.android.exoplayer2.i.b_2(), new com.google.android.exoplayer2.c_2());
        mPlayerView.setPlayer(player);
        mPlayerView.setControllerHideOnTouch(false);
    }

    private void releasePlayer() {
        if (player != null) {
            // The field is nulled after release, so later pause or release calls do nothing and
            // D() knows to rebuild.
            player.d();
            player = null;
        }
    }

    // Above API 23 the player lives from start to stop, otherwise from resume to pause
    @Override
    public void h() {
        super.h();
        if (com.google.android.exoplayer2.k.r.a > 23) {
            initPlayer();
        }
    }

    @Override
    public void D() {
        super.D();
        // The player is also built when none exists, for example after the other path released it.
        // This avoids a second player on SDK above 23.
        if (com.google.android.exoplayer2.k.r.a <= 23 || player == null) {
            initPlayer();
        }
        if (!loaded) {
            // The fetch below runs on every D() call. Only the first call shows the loading
            // dialog.
            activity.showMessageDialog(a(R.string.general_loading_message));
        }
        fetchTip(new Bundle(m()));
        loaded = true;
    }

    @Override
    public void E() {
        super.E();
        // Pause and release are paired, so no player survives this call on SDK 23 and below.
        if (com.google.android.exoplayer2.k.r.a <= 23) {
            pausePlayer();
            releasePlayer();
        }
    }

    @Override
    public void i() {
        super.i();
        // This mirrors the SDK 23 and below path for newer devices, where the player was created
        // in h().
        if (com.google.android.exoplayer2.k.r.a > 23) {
            pausePlayer();
            releasePlayer();
        }
    }

    private void fetchTip(Bundle args) {
        ApiClient.getInstance().request("/api/json/thepda/view/Tips_Hacks_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {

                // Work is skipped once the fragment has lost its host or the host is closing. This
                // also means a visible spinner is left untouched.
                if (activity == null || activity.isFinishing()) return;

                boolean success = false;

                if (response != null) {
                    try {
                        ArrayList<Tip> tipArrayList = Tip.parseTips(response, activity);
                        if (tipArrayList.size() > 0) {
                            // A search shows its first result, otherwise today's tip or the default one
                            if (Objects.requireNonNull(m()).containsKey("criteria")) {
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
                                // Formatting today and parsing it back gives midnight of today,
                                // with the time of day removed. Tip dates are compared against
                                // this with equals. So tip dates must also be at midnight, or they
                                // never match.
                                sdf.setLenient(false);
                                Date date = null;
                                try {
                                    date = sdf.parse(sdf.format(new Date()));
                                } catch (ParseException pe) {
                                    // If parsing fails, date stays null and no tip date can equal
                                    // it, so only a default tip can be chosen.
                                    AppUtils.logError(pe);
                                }
                                Tip tip = null;
                                for (Tip tipItr : tipArrayList) {
                                    // A default tip is only a fallback. A later default replaces
                                    // an earlier one, and a tip dated today overrides either and
                                    // ends the loop.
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
                                    // The fields keep their previous values here, so showTip below
                                    // shows the last tip again, or empty text on first load.
                                    activity.showInfoDialog(a(R.string.no_content_title), a(R.string.no_featured_tip_text), null);
                                }
                            }
                            showTip();
                            success = true;
                        } else {
                            AppUtils.logDebug("TipFragment", "No non-member tips ");
                            activity.showInfoDialog(a(R.string.no_content_title), a(R.string.no_tip_data_text), null);
                            // An empty list counts as handled. Its own dialog is shown, and the
                            // generic error below is suppressed so that two dialogs do not appear.
                            success = true;
                        }
                    } catch (Exception e) {
                        // Any parsing or display exception leaves success false, which triggers
                        // the generic error dialog.
                        AppUtils.logDebug("TipFragment", "Parser: ", e);
                    }
                } else {
                    AppUtils.logDebug("TipFragment", "Payload error: ", "No Payload but a status code of 200");
                }
                if (!success) {
                    activity.showInfoDialog(a(R.string.error_title), a(R.string.content_get_error), null);
                }

                if (mSwipeRefreshLayout.b()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // This runs on every path past the host check, so the loading dialog shown in D()
                // is always followed up.
                activity.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String error, String errorBody, int errorCode) {
                if (activity == null || activity.isFinishing()) return;
                if (mSwipeRefreshLayout.b()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                activity.scheduleMessageDialogUpdate();
                activity.showInfoDialog(a(R.string.error_title), a(R.string.content_get_error), null);
            }
        });
    }

}
