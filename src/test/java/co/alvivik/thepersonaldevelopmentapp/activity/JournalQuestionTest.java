/*
 * Checks two paths through an expert's content lists opened with Client_ID 1, after expertPage has
 * been called with the same expert in both tests. One path saves a lesson answer to the local
 * database, finds it again in the journal and e-mails it. The other path rejects an empty question
 * dialog and then e-mails a filled-in question. E-mails are checked through the chooser intent's
 * EXTRA_INTENT, which is an ACTION_SENDTO intent.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.ServerTest;
import co.alvivik.thepersonaldevelopmentapp.fragment.EmailQuestionDialogFragment;
import co.alvivik.thepersonaldevelopmentapp.model.Lesson;

import com.activeandroid.query.Select;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Lessons kept in the journal, and questions asked by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class JournalQuestionTest extends ServerTest {

    @Test
    public void savedAnswersAreKeptInTheJournalAndEmailed() throws Exception {
        expertPage("Ann Baker", "Leadership Coach");
        JournalListActivity lessons = open(JournalListActivity.class, "Set a Goal", "Client_ID", "1");
        tap(lessons, "Set a Goal");
        Intent intent = next(lessons);
        // A lesson tap opens ExpertActivity on tab 3; a question tap in the other test uses tab 4.
        assertEquals(3, intent.getIntExtra("tab_select", 0));
        ExpertActivity page = started(ExpertActivity.class, intent, "What do you want to change?");
        type(page, R.id.answer1, "Walk every morning");
        menu(page, R.id.save);
        // Saving writes through ActiveAndroid, so the test reads Lesson rows from the local
        // database; exactly one row also shows that the save made no duplicate.
        List<Lesson> saved = new Select().from(Lesson.class).execute();
        assertEquals(1, saved.size());
        assertEquals("Walk every morning", saved.get(0).getAnswer1());

        drawer(page, R.id.nav_journal);
        JournalResultsListActivity journal = started(JournalResultsListActivity.class, next(page), "Set a Goal");
        tap(journal, "Set a Goal");
        JournalResultsActivity results = started(JournalResultsActivity.class, next(journal), "Walk every morning");
        menu(results, R.id.email);
        // The e-mail menu item starts a chooser, and the intent actually being sent is carried in
        // its EXTRA_INTENT.
        Intent email = next(results).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The body lists the lesson title, a blank line, the question after "Lesson Question: ",
        // and then the answer indented by four spaces.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Set a Goal\n\nLesson Question: What do you want to change?\n    Walk every morning"));
    }

    @Test
    public void aQuestionIsAskedByEmailToTheRecordsAddress() throws Exception {
        expertPage("Ann Baker", "Leadership Coach");
        QuestionListActivity questions = open(QuestionListActivity.class, "How do I give feedback?", "Client_ID", "1");
        assertTrue(shows(questions, "Be specific and kind."));
        assertTrue(shows(questions, "Leo"));
        tap(questions, "How do I give feedback?");
        Intent intent = next(questions);
        assertEquals(4, intent.getIntExtra("tab_select", 0));
        ExpertActivity page = started(ExpertActivity.class, intent, "How do I give feedback?");
        menu(page, R.id.ask_question);
        DialogFragment dialog = fragment(page, EmailQuestionDialogFragment.class);
        // An empty form starts nothing and shows a toast about the name, so the name field is the
        // one whose error is expected here.
        dialog.getView().findViewById(R.id.submit).performClick();
        assertEquals("Name field is required", ShadowToast.getTextOfLatestToast());

        type(dialog.getView(), R.id.name, "Sam");
        type(dialog.getView(), R.id.email, "sam@example.com");
        type(dialog.getView(), R.id.question, "How do I start?");
        dialog.getView().findViewById(R.id.submit).performClick();
        Intent email = next(page).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The recipient is the expert's address from the records, not the address typed into the
        // dialog.
        assertArrayEquals(new String[] {"ann@experts.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
