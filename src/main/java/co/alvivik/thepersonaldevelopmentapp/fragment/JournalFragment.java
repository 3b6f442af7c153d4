/*
 * Shows one journal lesson: a title, description, image, optional audio, up to five questions with
 * editable answers, and a call-to-action link. On resume, or when the user makes the fragment
 * visible while resumed, onResume builds a request bundle and loadLesson fetches the lesson
 * report. The first lesson returned fills the string fields and is merged with a locally stored
 * Lesson row of the same id to restore earlier answers. populateFields then pushes that shared
 * state into the bound views. The save menu item writes the answers back to the database, and the
 * audio player is created and released in lifecycle pairs that depend on SDK_INT.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.JournalActivity;
import co.alvivik.thepersonaldevelopmentapp.api.ApiClient;
import co.alvivik.thepersonaldevelopmentapp.model.Lesson;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;
import com.activeandroid.query.Select;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import java.util.ArrayList;
import java.util.Objects;

public class JournalFragment extends android.support.v4.app.Fragment {

    /**
     * Host activity, set in onAttach and set back to null in onDetach; the load callbacks test it
     * for null before touching the UI.
     */
    private BaseActivity activity;

    /**
     * Null whenever no player is held. It is created and released in pairs (onResume/onPause or onStart/onStop) depending
     * on the version check.
     */
    private com.google.android.exoplayer2.SimpleExoPlayer player;
    /**
     * Lesson content from the last successful load. The empty defaults make populateFields hide
     * the player and every question row until a lesson arrives.
     */
    private String videoUrl = "";
    private long lessonId = 0;
    /**
     * Filled from the first lesson's getClientId() and copied back into the stored Lesson through
     * setClientId.
     */
    private long lessonOrder = 0;

    private String title = "";
    private String description = "";
    private String imageUrl = "";
    private String question1 = "";
    private String question2 = "";
    private String question3 = "";
    private String question4 = "";
    private String question5 = "";
    private String answer1 = "";
    private String answer2 = "";
    private String answer3 = "";
    private String answer4 = "";
    private String answer5 = "";

    private String callToAction = "";
    private String callToActionUrl = "";

    /**
     * Null until a load succeeds; afterwards it is the database row for lessonId, or a new unsaved
     * Lesson if no row matched.
     */
    private Lesson lesson;

    /**
     * ButterKnife.bind in onCreateView fills these from the journal_fragment layout, so they are
     * null before the view exists.
     */
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.journal_title)
    TextView mJournalTitleTV;
    @BindView(R.id.journal_descr)
    TextView mJournalDescrTV;
    @BindView(R.id.question1)
    TextView mQuestion1TV;
    @BindView(R.id.question2)
    TextView mQuestion2TV;
    @BindView(R.id.question3)
    TextView mQuestion3TV;
    @BindView(R.id.question4)
    TextView mQuestion4TV;
    @BindView(R.id.question5)
    TextView mQuestion5TV;
    @BindView(R.id.answer1)
    EditText mAnswer1ET;
    @BindView(R.id.answer2)
    EditText mAnswer2ET;
    @BindView(R.id.answer3)
    EditText mAnswer3ET;
    @BindView(R.id.answer4)
    EditText mAnswer4ET;
    @BindView(R.id.answer5)
    EditText mAnswer5ET;
    @BindView(R.id.question1LL)
    View mQuestion1LL;
    @BindView(R.id.question2LL)
    View mQuestion2LL;
    @BindView(R.id.question3LL)
    View mQuestion3LL;
    @BindView(R.id.question4LL)
    View mQuestion4LL;
    @BindView(R.id.question5LL)
    View mQuestion5LL;
    @BindView(R.id.audio_view)
    SimpleExoPlayerView mPlayerView;
    @BindView(R.id.journal_image)
    ImageView mJournalImage;
    @BindView(R.id.callActionBarText)
    TextView mCallToActionTV;

    /**
     * Wraps the URI in an extractor-based source fed by an HTTP data source factory that uses "ua"
     * as its user agent; no event handler or listener is attached.
     */
    private com.google.android.exoplayer2.source.MediaSource buildMediaSource(Uri uri) {
        return new com.google.android.exoplayer2.source.ExtractorMediaSource(uri,
                new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory("ua"),
                new DefaultExtractorsFactory(),
                null,
                null);
    }

    /**
     * getView() must be non-null, so this only works while the view exists; it is reached only
     * from the answer fields' click listeners.
     */
    private void scrollToEditText(EditText editText) {
        ((ViewGroup) Objects.requireNonNull(getView()).findViewById(R.id.scrollview_parent)).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        editText.requestFocus();
    }

    /**
     * Backs the swipe-to-refresh gesture. Offline, no request is made and no callback will ever
     * stop the spinner, so it is stopped here. An ExpertActivity host sends only its Client_ID,
     * while other hosts resend the original arguments, which newInstance guarantees are non-null.
     */
    private void refreshLesson() {
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity, getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Bundle b = new Bundle();
            if (activity instanceof ExpertActivity) {
                b.putString("Client_ID", ((ExpertActivity) activity).getClientId());
            } else {
                b.putAll(getArguments());
            }
            loadLesson(b);
        }
    }

    /**
     * The span always covers characters 0 to 16, so callers must pass text of at least 16
     * characters. Every caller prepends "Lesson Question: " (17 characters), so the span covers
     * "Lesson Question:" and leaves the trailing space and the question itself plain.
     */
    private SpannableStringBuilder buildQuestionLabel(String question) {
        SpannableStringBuilder builder = new SpannableStringBuilder(question);

        // Bold the "Lesson Question:" prefix
        builder.setSpan(
                new StyleSpan(Typeface.BOLD),
                0,
                16,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Opens the URL only when both the label and the URL are non-empty, so a lesson without a call
     * to action makes the bar do nothing.
     */
    private void onCallActionClicked(View v) {
        if (!TextUtils.isEmpty(callToActionUrl) && !TextUtils.isEmpty(callToAction)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(callToActionUrl));
            startActivity(intent);
        }
    }

    public static JournalFragment newInstance(Bundle bundle) {
        JournalFragment fragment = new JournalFragment();
        // Guarantees the fragment always has a non-null argument bundle, which onResume and refreshLesson
        // read with getArguments().
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a player with default renderers, track selection and load control, then attaches it
     * to the view. The controller stays visible on touch. Callers release any previous player
     * first (onResume) or rely on onStop having released it (onStart).
     */
    private void initPlayer() {
        com.google.android.exoplayer2.DefaultLoadControl m = new com.google.android.exoplayer2.DefaultLoadControl();

        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(activity), new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(), m);
        mPlayerView.setPlayer(player);
        mPlayerView.setControllerHideOnTouch(false);
    }

    /**
     * Can run twice: once from onViewCreated with whatever the fields hold, and again after each
     * successful load. The audio source is prepared only if a player exists at that moment, and
     * setPlayWhenReady(false) makes sure the audio never starts on its own.
     */
    private void populateFields() {
        if (TextUtils.isEmpty(videoUrl)) {
            mPlayerView.setVisibility(View.GONE);
        } else {
            mPlayerView.setVisibility(View.VISIBLE);
            mPlayerView.setUseArtwork(false);

            if (player != null) {
                com.google.android.exoplayer2.source.MediaSource audioSource = buildMediaSource(Uri.parse(videoUrl));
                // Passing false for both flags keeps the player's current position and state
                // instead of resetting them.
                player.prepare(audioSource, false, false);
                player.setPlayWhenReady(false);
            }
        }
        AppUtils.logDebug("JournalFragment", "populateFields");
        mJournalTitleTV.setText(title);
        AppUtils.logDebug("JournalFragment", "Image Url: ", imageUrl);
        Glide.with(getActivity()).load(imageUrl).placeholder(R.drawable.default_image).error(R.drawable.default_image).centerCrop().into(mJournalImage);
        mJournalDescrTV.setText(description);

        // Each of the five rows follows the same rule: an empty question hides the whole row,
        // otherwise the label, the saved answer and a focus-on-click listener are set.
        if (TextUtils.isEmpty(question1)) {
            mQuestion1LL.setVisibility(View.GONE);
        } else {
            mQuestion1LL.setVisibility(View.VISIBLE);
            mQuestion1TV.setText(buildQuestionLabel("Lesson Question: " + question1));
            mAnswer1ET.setText(answer1);
            mAnswer1ET.setOnClickListener(v -> scrollToEditText(mAnswer1ET));
        }
        if (TextUtils.isEmpty(question2)) {
            mQuestion2LL.setVisibility(View.GONE);
        } else {
            mQuestion2LL.setVisibility(View.VISIBLE);
            mQuestion2TV.setText(buildQuestionLabel("Lesson Question: " + question2));
            mAnswer2ET.setText(answer2);
            mAnswer2ET.setOnClickListener(v -> scrollToEditText(mAnswer2ET));
        }

        if (TextUtils.isEmpty(question3)) {
            mQuestion3LL.setVisibility(View.GONE);
        } else {
            mQuestion3LL.setVisibility(View.VISIBLE);
            mQuestion3TV.setText(buildQuestionLabel("Lesson Question: " + question3));
            mAnswer3ET.setText(answer3);
            mAnswer3ET.setOnClickListener(v -> scrollToEditText(mAnswer3ET));
        }

        if (TextUtils.isEmpty(question4)) {
            mQuestion4LL.setVisibility(View.GONE);
        } else {
            mQuestion4LL.setVisibility(View.VISIBLE);
            mQuestion4TV.setText(buildQuestionLabel("Lesson Question: " + question4));
            mAnswer4ET.setText(answer4);
            mAnswer4ET.setOnClickListener(v -> scrollToEditText(mAnswer4ET));
        }

        if (TextUtils.isEmpty(question5)) {
            mQuestion5LL.setVisibility(View.GONE);
        } else {
            mQuestion5LL.setVisibility(View.VISIBLE);
            mQuestion5TV.setText(buildQuestionLabel("Lesson Question: " + question5));
            mAnswer5ET.setText(answer5);
            mAnswer5ET.setOnClickListener(v -> scrollToEditText(mAnswer5ET));
        }

        mCallToActionTV.setText(callToAction);
    }

    /**
     * Nulling the field after release is what lets onResume and onStart tell whether a player is
     * still held.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Asynchronous. onSuccess keeps only the first parsed lesson, copies its server fields into
     * both this fragment's fields and the Lesson entity, then refreshes the views. The Lesson is
     * not saved here; only the save menu persists it.
     */
    private void loadLesson(Bundle bundle) {
        ApiClient.getInstance().get("/api/json/thepda/view/Lessons_Report", bundle, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Skips everything if the response arrives after onDetach or while the host is
                // finishing, because the views and dialogs would no longer be usable.
                if (activity != null && !activity.isFinishing()) {
                    if (response != null) {
                        try {
                            ArrayList<Lesson> lessons = Lesson.parseLessons(response);
                            if (lessons.size() > 0) {
                                lessonId = lessons.get(0).getLessonId();
                                // Answers are read only from the local row, so a lesson with no
                                // stored row shows empty answers and starts as a new Lesson.
                                lesson = new Select().from(Lesson.class).where("Lessons_lesson_id = ?", lessonId).executeSingle();
                                if (lesson != null) {
                                    answer1 = lesson.getAnswer1();
                                    answer2 = lesson.getAnswer2();
                                    answer3 = lesson.getAnswer3();
                                    answer4 = lesson.getAnswer4();
                                    answer5 = lesson.getAnswer5();
                                } else {
                                    lesson = new Lesson();
                                }
                                lessonOrder = lessons.get(0).getClientId();
                                title = lessons.get(0).getLessonTitle();
                                description = lessons.get(0).getLessonDescription();
                                imageUrl = lessons.get(0).getLessonImageUrl();
                                videoUrl = lessons.get(0).getAudioUrl();
                                question1 = lessons.get(0).getQuestion1();
                                question2 = lessons.get(0).getQuestion2();
                                question3 = lessons.get(0).getQuestion3();
                                question4 = lessons.get(0).getQuestion4();
                                question5 = lessons.get(0).getQuestion5();
                                callToAction = lessons.get(0).getCallToActionText();
                                callToActionUrl = lessons.get(0).getCallToActionUrl();
                                lesson.setLessonId(lessonId);
                                lesson.setClientId(lessonOrder);
                                lesson.setLessonTitle(title);
                                lesson.setLessonDescription(description);
                                lesson.setQuestion1(question1);
                                lesson.setQuestion2(question2);
                                lesson.setQuestion3(question3);
                                lesson.setQuestion4(question4);
                                lesson.setQuestion5(question5);
                                lesson.setLessonImageUrl(imageUrl);
                                lesson.setCallToActionText(callToAction);
                                lesson.setCallToActionUrl(callToActionUrl);

                                populateFields();
                            } else {
                                // The empty, parse-failure and null-payload branches all follow
                                // the same pattern: an ExpertActivity host gets a warning dialog
                                // and a navigation menu update, while any other host gets an info
                                // dialog.
                                AppUtils.logDebug("JournalFragment", "No Videos");
                                if (activity instanceof ExpertActivity) {
                                    activity.showWarningDialog(getString(R.string.no_content_title), getString(R.string.error_no_journal_text), null);
                                    ((ExpertActivity) activity).updateNavigationMenu();
                                } else {
                                    activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.error_no_journal_text), null);
                                }
                            }
                        } catch (Exception e) {
                            AppUtils.logDebug("JournalFragment", "Parser: ", e);
                            if (activity instanceof ExpertActivity) {
                                activity.showWarningDialog(getString(R.string.no_content_title), getString(R.string.content_get_error), null);
                                ((ExpertActivity) activity).updateNavigationMenu();
                            } else {
                                activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.content_get_error), null);
                            }
                        }
                    } else {
                        AppUtils.logDebug("JournalFragment", "Payload error: ", "No Payload but a status code of 200");
                        if (activity instanceof ExpertActivity) {
                            activity.showWarningDialog(getString(R.string.no_content_title), getString(R.string.content_get_error), null);
                            ((ExpertActivity) activity).updateNavigationMenu();
                        } else {
                            activity.showInfoDialog(getString(R.string.no_content_title), getString(R.string.content_get_error), null);
                        }
                    }
                    // Reached on every branch that passes the guard, so the spinner stops and
                    // scheduleMessageDialogUpdate runs whether or not a lesson was found.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    activity.scheduleMessageDialogUpdate();
                }
            }

            @Override
            public void onError(String originalRequest, String message, int responseCode) {
                if (activity != null && !activity.isFinishing()) {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    activity.scheduleMessageDialogUpdate();
                    activity.showInfoDialog(getString(R.string.error_title), getString(R.string.content_get_error), null);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing loads unless getUserVisibleHint() holds. setUserVisibleHint(boolean) calls this method again when the fragment
        // becomes visible.
        if (!getUserVisibleHint()) {
            return;
        }
        // Up to API 23 the player lives between resume and pause, afterwards between start and stop
        if (com.google.android.exoplayer2.util.Util.SDK_INT <= 23 || player == null) {
            releasePlayer();
            initPlayer();
        }
        // An empty callToActionUrl is taken as "nothing loaded yet" here, so a loading message is
        // shown before the request.
        if (TextUtils.isEmpty(callToActionUrl)) {
            activity.showMessageDialog(getString(R.string.general_loading_message));
        }
        Bundle b = new Bundle();
        // The arguments are copied and then cleared, so they are sent only once; later resumes and
        // refreshes from an ExpertActivity host send just the Client_ID.
        if (activity instanceof ExpertActivity) {
            if (getArguments() != null) {
                b.putAll(getArguments());
                getArguments().clear();
            }
            b.putString("Client_ID", ((ExpertActivity) activity).getClientId());
        } else {
            Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.actionbar_journals_spotlight_text);
            // getArguments() is non-null here because newInstance always sets a bundle.
            b.putAll(getArguments());
        }
        loadLesson(b);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirror of onResume: at 23 and below the player is released on every pause.
        if (com.google.android.exoplayer2.util.Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Required for onCreateOptionsMenu to be called, which adds the save item.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.journal_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * On platforms below M this overload stores the host as well. Either overload throws
     * ClassCastException if the host is not a BaseActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.opt_save, menu);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        AppUtils.logDebug("JournalFragment", "onViewCreated");
        if (activity instanceof JournalActivity) {
            Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);
        }

        mSwipeRefreshLayout.setOnRefreshListener(this::refreshLesson);

        // Wired here and not through ButterKnife, so the bar itself is not a bound field. The
        // first populateFields call hides the empty content until loadLesson fills it.
        v.findViewById(R.id.callActionBar).setOnClickListener(this::onCallActionClicked);
        populateFields();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                activity.hideKeyboard(false);
                // If no lesson has loaded yet, there is nothing to save.
                if (lesson == null) {
                    break;
                }
                // Answers come from the EditTexts, not from the answer fields, so edits made since
                // the last load are what get stored.
                lesson.setAnswer1(mAnswer1ET.getText().toString());
                lesson.setAnswer2(mAnswer2ET.getText().toString());
                lesson.setAnswer3(mAnswer3ET.getText().toString());
                lesson.setAnswer4(mAnswer4ET.getText().toString());
                lesson.setAnswer5(mAnswer5ET.getText().toString());
                lesson.save();
                Toast.makeText(activity, getString(R.string.journal_saved), Toast.LENGTH_SHORT).show();
                break;
        }
        return true;
    }

    /**
     * Stops playback but keeps the player, unlike releasePlayer, so a later populateFields can
     * prepare it again.
     */
    public void pausePlayer() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Mirror of the check in onResume: above 23 the player is created here and released in onStop().
        if (com.google.android.exoplayer2.util.Util.SDK_INT > 23) {
            initPlayer();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Reloads when the fragment becomes visible, but only if isResumed() holds.
        if (visible && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onStop() {
        // Pairs with onStart above 23, so each started player is released when the fragment stops.
        super.onStop();
        if (com.google.android.exoplayer2.util.Util.SDK_INT > 23) {
            releasePlayer();
        }
    }
}
