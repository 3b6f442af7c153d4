/*
 * Shows one stored lesson's journal: up to five question and answer pairs, a title and a
 * call-to-action bar, read from the database by the lesson id passed in the arguments. The host
 * hands in a bundle through newInstance, onCreateView inflates and binds the views, and
 * onViewCreated reads the id and then calls populateFields to fill them. populateFields also
 * stores the call-to-action link and text, which openLink uses when the bar is tapped. The email
 * menu item builds a message from whatever text the views hold at that moment.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.BaseActivity;
import co.alvivik.thepersonaldevelopmentapp.model.Lesson;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.activeandroid.query.Select;

import java.util.Objects;

public class JournalResultsFragment extends Fragment {

    /**
     * Read from the "ID" argument in onViewCreated; it stays 0 when the key is absent, and the
     * query then looks up lesson id 0.
     */
    private long lessonId = 0;
    /**
     * Filled by populateFields; while it stays empty, openLink does nothing.
     */
    private String link = "";
    private String callToAction = "";

    @BindView(R.id.journal_title) TextView mJournalTitleTV;
    @BindView(R.id.question1) TextView mQuestion1TV;
    @BindView(R.id.question2) TextView mQuestion2TV;
    @BindView(R.id.question3) TextView mQuestion3TV;
    @BindView(R.id.question4) TextView mQuestion4TV;
    @BindView(R.id.question5) TextView mQuestion5TV;
    @BindView(R.id.answer1) TextView mAnswer1ET;
    @BindView(R.id.answer2) TextView mAnswer2ET;
    @BindView(R.id.answer3) TextView mAnswer3ET;
    @BindView(R.id.answer4) TextView mAnswer4ET;
    @BindView(R.id.answer5) TextView mAnswer5ET;
    @BindView(R.id.callActionBarText) TextView mCallToActionTV;
    @BindView(R.id.question1LL) View mQuestion1LL;
    @BindView(R.id.question2LL) View mQuestion2LL;
    @BindView(R.id.question3LL) View mQuestion3LL;
    @BindView(R.id.question4LL) View mQuestion4LL;
    @BindView(R.id.question5LL) View mQuestion5LL;

    // Bolds the 16-character "Lesson Question:" prefix.
    private SpannableStringBuilder makeBoldQuestion(final String question) {
        SpannableStringBuilder str_question = new SpannableStringBuilder(question);
        // The span end of 16 needs a string of at least 16 characters, or setSpan throws; every
        // caller prepends "Lesson Question: " (17 characters), so the bold stops before the
        // trailing space.
        str_question.setSpan(new StyleSpan(Typeface.BOLD), 0, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str_question;
    }

    /**
     * onViewCreated calls requireNonNull on getArguments(), so callers must pass a non-null
     * bundle, normally one holding the lesson id under "ID".
     */
    public static JournalResultsFragment newInstance(Bundle args) {
        JournalResultsFragment frag = new JournalResultsFragment();
        if (args != null) {
            frag.setArguments(args);
        }
        return frag;
    }

    /**
     * Set in onAttach and cleared in onDetach; used for the action bar and as the Context for the
     * email toast.
     */
    private BaseActivity activity;

    private void populateFields() {

        AppUtils.logDebug("JournalResultsFragment", "populateFields");

        // executeSingle gives at most one Lesson, or null when no row has this id.
        Lesson lesson = new Select().from(Lesson.class).where("Lessons_lesson_id = ?", lessonId).executeSingle();

        if (lesson != null) {
            Objects.requireNonNull(getView()).findViewById(R.id.journal_text).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.no_journal_text).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(getView()).findViewById(R.id.journal_text).setVisibility(View.GONE);
            getView().findViewById(R.id.no_journal_text).setVisibility(View.VISIBLE);
            // With no lesson, link and callToAction keep their earlier values (empty on first
            // show), so tapping the bar opens nothing.
            return;
        }

        mJournalTitleTV.setText(lesson.getLessonTitle());

        // TextUtils.isEmpty treats null and "" alike, so a lesson with fewer than five questions
        // hides the unused rows instead of showing a bare prefix.
        if (TextUtils.isEmpty(lesson.getQuestion1()))
            mQuestion1LL.setVisibility(View.GONE);
        else {
            mQuestion1LL.setVisibility(View.VISIBLE);
            mQuestion1TV.setText(makeBoldQuestion("Lesson Question: " + lesson.getQuestion1()));
            mAnswer1ET.setText(lesson.getAnswer1());
        }

        if (TextUtils.isEmpty(lesson.getQuestion2()))
            mQuestion2LL.setVisibility(View.GONE);
        else {
            mQuestion2LL.setVisibility(View.VISIBLE);
            mQuestion2TV.setText(makeBoldQuestion("Lesson Question: " + lesson.getQuestion2()));
            mAnswer2ET.setText(lesson.getAnswer2());
        }

        if (TextUtils.isEmpty(lesson.getQuestion3()))
            mQuestion3LL.setVisibility(View.GONE);
        else {
            mQuestion3LL.setVisibility(View.VISIBLE);
            mQuestion3TV.setText(makeBoldQuestion("Lesson Question: " + lesson.getQuestion3()));
            mAnswer3ET.setText(lesson.getAnswer3());
        }

        if (TextUtils.isEmpty(lesson.getQuestion4()))
            mQuestion4LL.setVisibility(View.GONE);
        else {
            mQuestion4LL.setVisibility(View.VISIBLE);
            mQuestion4TV.setText(makeBoldQuestion("Lesson Question: " + lesson.getQuestion4()));
            mAnswer4ET.setText(lesson.getAnswer4());
        }

        if (TextUtils.isEmpty(lesson.getQuestion5()))
            mQuestion5LL.setVisibility(View.GONE);
        else {
            mQuestion5LL.setVisibility(View.VISIBLE);
            mQuestion5TV.setText(makeBoldQuestion("Lesson Question: " + lesson.getQuestion5()));
            mAnswer5ET.setText(lesson.getAnswer5());
        }


        mCallToActionTV.setText(lesson.getCallToActionText());
        // Stored so openLink can act later without querying again.
        this.link = lesson.getCallToActionUrl();
        this.callToAction = lesson.getCallToActionText();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu is never invoked and the email item does not
        // appear.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.journal_result_fragment, container, false);
        // Must run before onViewCreated, because populateFields writes into the bound fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On M and later the Context overload also runs and sets the field, so this overload
        // assigns only on older systems.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the host is not a BaseActivity.
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items the activity or other fragments added, so only the email item
        // shows.
        menu.clear();
        inflater.inflate(R.menu.opt_email, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.logDebug("JournalResultsFragment", "onViewCreated");

        // Runs after attach, so activity is non-null here; requireNonNull fails fast if getSupportActionBar()
        // returns null.
        Objects.requireNonNull(activity.getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_icon);

        // Must be read before populateFields, which uses lessonId in its query.
        lessonId = Objects.requireNonNull(getArguments()).getLong("ID", 0);

        view.findViewById(R.id.callActionBar).setOnClickListener(v -> openLink(v));

        populateFields();

    }

    private void openLink(final View v) {
        // Requires both a URL and its label; if the URL has no app to handle it, startActivity
        // throws ActivityNotFoundException.
        if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(callToAction)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.email) {
            // Reads the views instead of the Lesson, so hidden rows still give their text (empty
            // unless earlier set), and the question strings keep their "Lesson Question: " prefix.
            final String email_title = mJournalTitleTV.getText().toString();
            final String subject = getString(R.string.email_journal_subject);
            final String question1 = mQuestion1TV.getText().toString();
            final String answer1 = "    " + mAnswer1ET.getText().toString();
            final String question2 = mQuestion2TV.getText().toString();
            final String answer2 = "    " + mAnswer2ET.getText().toString();
            final String question3 = mQuestion3TV.getText().toString();
            final String answer3 = "    " + mAnswer3ET.getText().toString();
            final String question4 = mQuestion4TV.getText().toString();
            final String answer4 = "    " + mAnswer4ET.getText().toString();
            final String question5 = mQuestion5TV.getText().toString();
            final String answer5 = "    " + mAnswer5ET.getText().toString();
            // The arguments fill the resource's format string in this order: title, then question
            // and answer for rows 1 through 5; each answer is indented by four spaces.
            final String body = String.format(getString(R.string.email_journal_body), email_title, question1, answer1, question2, answer2, question3, answer3, question4, answer4, question5, answer5);
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a bare mailto: URI limits the offered apps to email clients.
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            try {
                startActivity(Intent.createChooser(intent, "Choose an email client from..."));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(activity, "No email client installed.", Toast.LENGTH_LONG).show();
            }
        }
        // Returns true for every item, which marks it as handled here.
        return true;
    }

    @Override
    public void onDetach() {
        // Drops the reference so the fragment does not hold the activity after detaching.
        activity = null;
        super.onDetach();
    }
}
