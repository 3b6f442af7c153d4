/*
 * Shows one question-and-answer item fetched from the "/api/json/thepda/view/Questions_Report"
 * endpoint: its text, author, image, an optional audio clip and a call-to-action link. A fetch
 * starts from onResume, from a visible-hint change or from pull-to-refresh. Each one builds an
 * argument Bundle from either the ExpertActivity client ID or the fragment's own arguments, and
 * passes it to requestQuestions. The callback copies the first parsed Question into the string
 * fields, and updateUi pushes those fields into the views bound by ButterKnife. The ExoPlayer
 * instance is created and released at lifecycle points that depend on the SDK level. The attached
 * activity is kept in a field, and both callbacks check it before touching the UI.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import co.alvivik.thepersonaldevelopmentapp.activity.QuestionActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.model.Question;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import java.util.ArrayList;
import java.util.Objects;

public class QuestionFragment extends android.support.v4.app.Fragment
{

    /**
     * Filled by QuestionFragment_ViewBinding when ButterKnife.bind runs in onCreateView, so
     * updateUi and the listeners rely on the view having been created first.
     */
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.question)
    TextView mQuestionTV;
    @BindView(R.id.question_author)
    TextView mQuestionAuthorTV;
    @BindView(R.id.answer)
    TextView mAnswerTV;
    @BindView(R.id.question_image)
    ImageView mQuestionImage;
    @BindView(R.id.audio_view)
    SimpleExoPlayerView mPlayerView;
    @BindView(R.id.callActionBarText)
    TextView mCallToActionTV;

    /**
     * Host activity, set in onAttach and cleared in onDetach; the network callbacks test it for
     * null and for finishing before doing any UI work.
     */
    private BaseActivity activity;
    /**
     * Fields of the question on screen, empty until the first successful fetch, so the first
     * updateUi from onViewCreated shows blank texts and hides the audio view.
     */
    private String questionText = "";
    private String authorText = "";
    private String answerText = "";
    /**
     * Address handed to showEmailDialog by the ask_question menu item.
     */
    private String askLink = "";
    private String imageUrl = "";
    private String videoUrl = "";
    /**
     * A tap on the call-to-action bar needs both ctaText and ctaUrl; onResume shows the loading
     * dialog only while ctaUrl is still empty.
     */
    private String ctaText = "";
    private String ctaUrl = "";
    /**
     * Null whenever released; releasePlayer, onResume and updateUi all test it before use.
     */
    private com.google.android.exoplayer2.SimpleExoPlayer player;


    /**
     * Wraps the URI in an extractor-based progressive source read over HTTP with the default
     * extractor set; the two trailing nulls pass no event handler or listener.
     */
    private com.google.android.exoplayer2.source.MediaSource buildMediaSource(Uri uri) {
        return new com.google.android.exoplayer2.source.ExtractorMediaSource(uri,
                new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory("ua"), new DefaultExtractorsFactory(),
                null, null);
    }

    /**
     * Pull-to-refresh handler. With no connection it stops the spinner itself, because no request
     * callback will run to do it.
     */
    private void refreshQuestion() {
        if (!this.activity.isNetworkConnected()) {
            Toast.makeText(this.activity, this.getString(R.string.error_no_connection),
                    Toast.LENGTH_SHORT).show();
            this.mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Bundle args = new Bundle();
            // Unlike onResume, this branch sends only the client ID and does not merge the
            // fragment's arguments.
            if(this.activity instanceof ExpertActivity) {
                args.putString("Client_ID", ((ExpertActivity)activity).getClientId());
            } else {
                args.putAll(this.getArguments());
            }

            requestQuestions(args);
        }
    }

    private void onCallToActionClick(View v) {
        // Opens the link with ACTION_VIEW only when both the URL and the label are non-empty;
        // otherwise the tap does nothing.
        if(!TextUtils.isEmpty(this.ctaUrl) && !TextUtils.isEmpty(this.ctaText)) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(this.ctaUrl));
            QuestionFragment.this.startActivity(intent);
        }
    }

    /**
     * A null extras becomes an empty Bundle, so fragments built here always have non-null
     * arguments.
     */
    public static QuestionFragment newInstance(Bundle extras) {

        QuestionFragment fragment = new QuestionFragment();

        // Prepare extra parameters
        Bundle args = (extras == null) ? new Bundle() : extras;
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds a fresh player with the default renderers, track selector and load control, and
     * attaches it to the view; the controller stays up when touched.
     */
    private void initPlayer() {
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this.activity), new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(),
                new com.google.android.exoplayer2.DefaultLoadControl());
        mPlayerView.setPlayer(player);
        mPlayerView.setControllerHideOnTouch(false);
    }

    private void updateUi() {
        // Audio
        if(TextUtils.isEmpty(this.videoUrl)) {
            mPlayerView.setVisibility(View.GONE);
        } else {
            mPlayerView.setVisibility(View.VISIBLE);
            mPlayerView.setUseArtwork(false);

            // If the player has been released, the view is still shown but no clip is loaded until
            // a later updateUi runs with a live player.
            if (player != null) {
                com.google.android.exoplayer2.source.MediaSource mediaSource = buildMediaSource(Uri.parse(this.videoUrl));
                // Both true flags reset position and state, so a newly loaded question starts its
                // clip from the beginning.
                player.prepare(mediaSource, true, true);
                player.setPlayWhenReady(false);
            }
        }

        mQuestionTV.setText(questionText);
        mQuestionAuthorTV.setText(authorText);
        mAnswerTV.setText(answerText);
        mCallToActionTV.setText(ctaText);

        AppUtils.logDebug("QuestionFragment", "Image Url: ", imageUrl);
        // Shows default_image while loading and when loading fails, and crops the picture to fill
        // the view.
        Glide.with(getActivity()).load(imageUrl).placeholder(
                R.drawable.default_image).error(
                R.drawable.default_image).centerCrop().into(mQuestionImage);
    }

    /**
     * Nulling the field after release tells onResume and updateUi that a new player is needed.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();

            player = null;
        }
    }

    /**
     * Only the first Question of the parsed list is shown.
     */
    private void requestQuestions(Bundle args) {
        ApiClient.getInstance().get("/api/json/thepda/view/Questions_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String payload) {

                // The fragment may have been detached in the meantime, so we need to check
                // that the activity is still active to prevent crash.
                if(activity != null && !activity.isFinishing()) {
                    if(payload != null) {
                        try {
                            ArrayList<Question> itemList
                                    = Question.parseQuestions(payload);

                            // An empty list leaves the previous fields and views untouched. An
                            // ExpertActivity host gets a warning dialog and a navigation-menu
                            // update; any other host gets an info dialog.
                            if(itemList.size() > 0) {
                                questionText = itemList.get(0).getQuestion();
                                answerText = itemList.get(0).getAnswer();
                                videoUrl = itemList.get(0).getAudioUrl();
                                imageUrl = itemList.get(0).getImageUrl();
                                authorText = itemList.get(0).getAskedBy();
                                askLink = itemList.get(0).getSendTo();
                                ctaText = itemList.get(0).getCallToActionText();
                                ctaUrl = itemList.get(0).getCallToActionUrl();
                                updateUi();
                            } else {
                                AppUtils.logDebug("QuestionFragment", "No Questions");
                                if(activity instanceof ExpertActivity) {
                                    activity.showWarningDialog(getString(R.string.no_content_title),
                                            getString(R.string.error_no_question_text), null);
                                    ((ExpertActivity)activity).updateNavigationMenu();
                                } else {
                                    activity.showInfoDialog(getString(R.string.no_content_title),
                                            getString(R.string.error_no_question_text), null);
                                }
                            }

                            // Parsing failed
                        } catch(Exception ex) {

                            // Any exception from parsing, or from applying the fields in updateUi,
                            // ends up here and is handled the same way as a null payload.
                            AppUtils.logDebug("QuestionFragment", "Parser: ", ex);

                            // Show error message
                            if(activity instanceof ExpertActivity) {
                                activity.showWarningDialog(getString(R.string.no_content_title),
                                        getString(R.string.content_get_error), null);
                                ((ExpertActivity)activity).updateNavigationMenu();
                            } else {
                                activity.showInfoDialog(getString(R.string.no_content_title),
                                        getString(R.string.content_get_error), null);
                            }
                        }
                    }

                    // The payload was null despite a 200 status code, so we inform the user.
                    else {

                        AppUtils.logDebug("QuestionFragment", "Payload error: ",
                                "No Payload but a status code of 200");

                        if(activity instanceof ExpertActivity) {
                            activity.showWarningDialog(getString(R.string.no_content_title),
                                    getString(R.string.content_get_error), null);
                            ((ExpertActivity)activity).updateNavigationMenu();
                        } else {
                            activity.showInfoDialog(getString(R.string.no_content_title),
                                    getString(R.string.content_get_error), null);
                        }
                    }

                    // Stop swipe refresh animation
                    if(mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    activity.scheduleMessageDialogUpdate();
                }
            }

            @Override
            public void onError(String title, String message, int statusCode) {

                // The fragment may have been detached in the meantime, so we need to check
                // that the activity is still active to prevent crash.
                if(activity != null && !activity.isFinishing()) {

                    // Stop swipe refresh animation
                    if(mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    activity.scheduleMessageDialogUpdate();
                    activity.showInfoDialog(getString(R.string.error_title),
                            getString(R.string.content_get_error), null);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that is not visible to the user skips the fetch; setUserVisibleHint calls
        // onResume again once it becomes visible.
        if(!getUserVisibleHint())
            return;

        // On SDK 23 and below onStart does not create the player, so it is created here.
        if(this.player == null) {
            initPlayer();
        }

        if(TextUtils.isEmpty(ctaUrl)) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
        }

        Bundle args = new Bundle();
        // For ExpertActivity the fragment's arguments are sent once and then cleared, so later
        // resumes send only the client ID.
        if(this.activity instanceof ExpertActivity) {
            if(this.getArguments() != null) {
                args.putAll(this.getArguments());
                this.getArguments().clear();
            }
            // Put after the merge, so it overrides any Client_ID that came from the arguments.
            args.putString("Client_ID",
                    ((ExpertActivity)activity).getClientId());
        } else {
            Objects.requireNonNull(this.activity.getSupportActionBar())
                    .setTitle(R.string.actionbar_questions_spotlight_text);
            // Other hosts resend their full arguments on every resume, which relies on them being
            // non-null as newInstance ensures.
            args.putAll(this.getArguments());
        }

        requestQuestions(args);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the player creation in onResume for the same SDK range.
        if(com.google.android.exoplayer2.util.Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup menu
        this.setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.question_fragment, container, false);
        // Runs QuestionFragment_ViewBinding to fill the @BindView fields from the inflated view.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 the activity is stored here as well as in onAttach(Context). Both casts
        // require the host to be a BaseActivity, and any other host throws ClassCastException.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.opt_question, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only QuestionActivity gets the custom back arrow.
        if(this.activity instanceof QuestionActivity) {
            Objects.requireNonNull(this.activity.getSupportActionBar())
                    .setHomeAsUpIndicator(R.drawable.ic_back_icon);
        }

        // Setup pull-to-refresh
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshQuestion);

        view.findViewById(R.id.callActionBar).setOnClickListener(v
                -> onCallToActionClick(v));

        // Fills the new views from the current fields, so a recreated view shows the last loaded
        // question before the next fetch returns.
        updateUi();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle presses on the action bar items
        if (item.getItemId() == R.id.ask_question) {
            // Uses the address from the last loaded question, which is empty if none has loaded
            // yet.
            activity.showEmailDialog(this.askLink);
            return true;
        }

        // Every menu item is reported as handled.
        return true;
    }

    /**
     * Stops playback but keeps the player, unlike releasePlayer; the clip must be prepared again
     * before it can play, and updateUi does that.
     */
    public void pausePlayer() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onDetach() {
        // Pending request callbacks see this null and skip all UI work.
        this.activity = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Above SDK 23 the player lives from onStart to onStop; at or below it, from onResume to
        // onPause.
        if(com.google.android.exoplayer2.util.Util.SDK_INT > 23) {
            initPlayer();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a fragment that is already resumed is refreshed when it becomes visible; one that
        // is not yet resumed fetches in its own onResume.
        if (isVisibleToUser && this.isResumed()) {
            onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the player creation in onStart for SDKs above 23.
        if(com.google.android.exoplayer2.util.Util.SDK_INT > 23) {
            releasePlayer();
        }
    }
}
