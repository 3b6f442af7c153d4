/*
 * Shows one article fetched from the Articles_Report endpoint: its title, author, content, image
 * and call-to-action text, plus an optional audio track played through ExoPlayer. Each resume, and
 * each time the page becomes user-visible while resumed, builds request arguments from either the
 * host ExpertActivity's client id or the fragment's own arguments. loadArticle's callback copies
 * the first returned article into the string fields, then bindViews pushes them into the views.
 * Above API 23 the player is created in onStart and released in onStop; at 23 and below this
 * happens in onResume and onPause, and bindViews prepares audio only when a player exists.
 * Pull-to-refresh repeats the load, and the host activity supplies connectivity checks and
 * dialogs.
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
import co.alvivik.thepersonaldevelopmentapp.activity.ArticleActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.model.Article;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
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

public class ArticleFragment extends Fragment {
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.article_name)
    TextView mArticleNameTV;
    @BindView(R.id.article_author)
    TextView mArticleAuthorTV;
    @BindView(R.id.article_content)
    TextView mArticleContentTV;
    @BindView(R.id.article_image)
    ImageView mArticleImage;
    @BindView(R.id.audio_view)
    SimpleExoPlayerView mPlayerView;
    @BindView(R.id.callActionBarText)
    TextView mCallToActionTV;

    /**
     * Content of the most recently loaded article. These stay empty strings until the first
     * successful load, so the first bindViews call from onViewCreated shows blank text and hides
     * the player. While mCtaUrl is still empty, onResume shows the loading message.
     */
    private String mArticleName = "";
    private String mAuthor = "";
    private String mContent = "";
    private String mImageUrl = "";
    private String mVideoUrl = "";
    private String mCtaText = "";
    private String mCtaUrl = "";
    /**
     * Host activity, set on attach and cleared on detach; the API callbacks test it for null so a
     * response that arrives after detach does nothing.
     */
    private BaseActivity mParent;
    /**
     * Null whenever no player is live; releasePlayer resets it, and onResume and bindViews check
     * it.
     */
    private SimpleExoPlayer player;

    /**
     * Builds a progressive media source that fetches the URL over HTTP and picks a container
     * parser from the default extractor set; the two nulls leave the source with no event handler
     * or listener.
     */
    private MediaSource createMediaSource(Uri fileUri) {
        return new ExtractorMediaSource(fileUri, new DefaultHttpDataSourceFactory("ua"),
                new DefaultExtractorsFactory(), null, null);
    }

    /**
     * Pull-to-refresh handler. With no network it shows a toast and stops the spinner itself,
     * because no request is made and no callback will stop it. Otherwise an ExpertActivity host
     * sends only its client id, while any other host resends the fragment's arguments.
     */
    private void refresh() {
        if (!mParent.isNetworkConnected()) {
            Toast.makeText(mParent, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        Bundle args = new Bundle();
        if (mParent instanceof ExpertActivity) {
            args.putString("Client_ID", ((ExpertActivity) mParent).getClientId());
        } else {
            args.putAll(getArguments());
        }
        loadArticle(args);
    }

    /**
     * Opens the call-to-action link with an ACTION_VIEW intent, and does nothing unless both the
     * URL and the text are non-empty, so a blank label never opens a link.
     */
    private void onCtaClicked(View view) {
        if (TextUtils.isEmpty(mCtaUrl) || TextUtils.isEmpty(mCtaText)) {
            return;
        }

        Intent ctaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mCtaUrl));
        startActivity(ctaIntent);
    }

    /**
     * Always attaches a Bundle, so a fragment made here returns a non-null Bundle from
     * getArguments().
     */
    public static ArticleFragment newInstance(Bundle args) {
        ArticleFragment fragment = new ArticleFragment();
        if (args == null) {
            args = new Bundle();
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a fresh player with default renderers, track selection and buffering, and attaches
     * it to the view. Disabling hide-on-touch keeps the play controls on screen when the user taps
     * the view.
     */
    private void initPlayer() {
        TrackSelector trackSelector = new DefaultTrackSelector();
        LoadControl loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(mParent),
                trackSelector, loadControl
        );
        mPlayerView.setPlayer(player);
        mPlayerView.setControllerHideOnTouch(false);
    }

    /**
     * Copies the stored article into the views. With an audio URL the player view is shown and, if
     * a player exists, the track is prepared from the start (both reset flags true) but left
     * paused; with no URL the view is hidden.
     */
    private void bindViews() {
        if (TextUtils.isEmpty(mVideoUrl)) {
            mPlayerView.setVisibility(View.GONE);
        } else {
            mPlayerView.setVisibility(View.VISIBLE);
            mPlayerView.setUseArtwork(false);
            if (player != null) {
                MediaSource mediaSource = createMediaSource(Uri.parse(mVideoUrl));
                player.prepare(mediaSource, true, true);
                player.setPlayWhenReady(false);
            }
        }
        mArticleNameTV.setText(mArticleName);
        mArticleAuthorTV.setText(mAuthor);
        mArticleContentTV.setText(mContent);
        mCallToActionTV.setText(mCtaText);
        // The placeholder and error drawable are both default_image, so a failing image URL still
        // shows a picture.
        AppUtils.logDebug("ArticleFragment", "Image Url: ", mImageUrl);
        Glide.with(getContext()).load(mImageUrl).placeholder(R.drawable.default_image).error(R.drawable.default_image).centerCrop().into(mArticleImage);
    }

    /**
     * Nulling the field after release lets onResume's null check build a new player, and keeps
     * bindViews from preparing media on a released instance.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Fetches the article report and handles the reply in the callback. A success with at least
     * one article shows the first one. An empty list counts as handled and shows the no-article
     * warning, while a null body or a parse exception falls through to the generic content error.
     * Every path that gets past the detach guard stops the spinner and calls
     * scheduleMessageDialogUpdate on the host.
     */
    private void loadArticle(final Bundle args) {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.get("/api/json/thepda/view/Articles_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply can arrive after the fragment detached or while the activity is
                // finishing; views and dialogs are not touched then.
                if (mParent == null || mParent.isFinishing()) {
                    return;
                }
                boolean loadsuccess = false;
                try {
                    if (response != null) {
                        // Only the first parsed article is shown; any further entries are ignored.
                        ArrayList<Article> articles = Article.parseArticles(response);
                        if (articles.size() > 0) {
                            mArticleName = articles.get(0).getTitle();
                            mContent = articles.get(0).getContent();
                            mImageUrl = articles.get(0).getImageUrl();
                            mVideoUrl = articles.get(0).getAudioUrl();
                            mAuthor = articles.get(0).getAuthor();
                            mCtaText = articles.get(0).getCallToActionText();
                            mCtaUrl = articles.get(0).getCallToActionUrl();
                            bindViews();
                            loadsuccess = true;
                        } else {
                            AppUtils.logDebug("ArticleFragment", "No Videos");
                            // An Expert host also refreshes its navigation menu after the warning.
                            if (ArticleFragment.this.mParent instanceof ExpertActivity) {
                                ArticleFragment.this.mParent.showWarningDialog(ArticleFragment.this.getString(R.string.no_content_title), ArticleFragment.this.getString(R.string.error_no_article_text), null);
                                ((ExpertActivity) ArticleFragment.this.mParent).updateNavigationMenu();
                            } else {
                                ArticleFragment.this.mParent.showWarningDialog(ArticleFragment.this.getString(R.string.no_content_title), ArticleFragment.this.getString(R.string.error_no_article_text), null);
                            }
                            // Marked as handled so the generic error below is not shown on top of
                            // the no-article warning.
                            loadsuccess = true;
                        }
                    } else {
                        AppUtils.logDebug("ArticleFragment", "Payload error: ", "No Payload but a status code of 200");
                    }

                } catch (Exception e) {
                    // A parse failure is only logged here; the loadsuccess check below reports it
                    // to the user.
                    AppUtils.logDebug("ArticleFragment", "Parser: ", e);
                }

                if (!loadsuccess) {
                    if (ArticleFragment.this.mParent instanceof ExpertActivity) {
                        ArticleFragment.this.mParent.showWarningDialog(ArticleFragment.this.getString(R.string.no_content_title), ArticleFragment.this.getString(R.string.content_get_error), null);
                        ((ExpertActivity) ArticleFragment.this.mParent).updateNavigationMenu();
                    } else {
                        ArticleFragment.this.mParent.showWarningDialog(ArticleFragment.this.getString(R.string.no_content_title), ArticleFragment.this.getString(R.string.content_get_error), null);
                    }
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                ArticleFragment.this.mParent.scheduleMessageDialogUpdate();
            }

            @Override
            public void onError(String message, String tag, int code) {
                // Network or HTTP failure: after the same detach guard, stop the spinner and show
                // a generic error dialog.
                if (mParent == null || mParent.isFinishing()) return;
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                ArticleFragment.this.mParent.scheduleMessageDialogUpdate();
                ArticleFragment.this.mParent.showWarningDialog(ArticleFragment.this.getString(R.string.error_title), ArticleFragment.this.getString(R.string.content_get_error), null);
            }
        });
    }

    /**
     * Runs on resume, and again from setUserVisibleHint when the page becomes visible; a page not
     * visible to the user returns early and loads nothing. At API 23 and below, or when no player
     * exists, any old player is released and a new one is built. For an ExpertActivity host the
     * fragment's arguments are merged in once and then cleared, so later resumes send only the
     * client id; other hosts set the title and resend all arguments.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!getUserVisibleHint()) return;
        if (Util.SDK_INT <= 23 || player == null) {
            releasePlayer();
            initPlayer();
        }
        // An empty CTA URL means no article with a link has loaded yet, so the loading message is
        // shown.
        if (TextUtils.isEmpty(mCtaUrl)) {
            mParent.showMessageDialog(getString(R.string.general_loading_message));
        }
        Bundle args = new Bundle();
        if (mParent instanceof ExpertActivity) {
            if (getArguments() != null) {
                args.putAll(getArguments());
                getArguments().clear();
            }
            args.putString("Client_ID", ((ExpertActivity) mParent).getClientId());
        } else {
            Objects.requireNonNull(mParent.getSupportActionBar()).setTitle(R.string.actionbar_articles_spotlight_text);
            args.putAll(getArguments());
        }
        loadArticle(args);
    }

    /**
     * At API 23 and below the player lives between onResume and onPause; above that, onStop
     * releases it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    /**
     * Binds the annotated view fields to the inflated layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.article_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The version check makes this Activity overload set the host only below API 23; from 23 on,
     * the Context overload does it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * The cast requires the host to extend BaseActivity; any other host throws ClassCastException
     * on attach.
     */
    protected void onAttachToContext(Context context) {
        mParent = (BaseActivity) context;
    }

    /**
     * Wires the refresh and CTA listeners, then shows whatever content is already stored before
     * onResume's reload completes.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an ArticleActivity host gets the back-arrow indicator; requireNonNull throws if the
        // host has no action bar.
        if (mParent instanceof ArticleActivity) {
            Objects.requireNonNull(mParent.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);
        }
        mSwipeRefreshLayout.setOnRefreshListener(() -> ArticleFragment.this.refresh());
        view.findViewById(R.id.callActionBar).setOnClickListener(view1 -> ArticleFragment.this.onCtaClicked(view1));
        bindViews();
    }

    /**
     * Stops playback but, unlike releasePlayer, keeps the player instance, so bindViews can
     * prepare it again.
     */
    public void pausePlayer() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Clearing the host makes late API callbacks return early.
     */
    @Override
    public void onDetach() {
        mParent = null;
        super.onDetach();
    }

    /**
     * Above API 23 the player lives from onStart to onStop, so audio stays available while the
     * activity is visible but not resumed.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initPlayer();
        }
    }

    /**
     * Becoming visible while already resumed reruns onResume, which reloads the article and may
     * rebuild the player.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }
}
