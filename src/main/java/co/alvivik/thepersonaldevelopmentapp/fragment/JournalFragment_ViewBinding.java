/*
 * Connects JournalFragment's annotated view fields to views in an inflated layout. The constructor
 * finds each id in the given view and assigns it to the matching field. unbind sets all those
 * fields to null and breaks the link to the fragment, so only one unbind per instance is allowed.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class JournalFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the fragment; null after unbind, which is what makes a second
     * call detectable.
     */
    private JournalFragment fragment;

    /**
     * findRequiredViewAsType throws if the id is absent or the view is not of the requested class,
     * and the quoted field name goes into that error message. The five row containers use
     * findRequiredView, so they are only checked for presence and are typed as plain View.
     */
    public JournalFragment_ViewBinding(JournalFragment target, View view) {
        this.fragment = target;
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mJournalTitleTV = Utils.findRequiredViewAsType(view, R.id.journal_title, "field 'mJournalTitleTV'", TextView.class);
        target.mJournalDescrTV = Utils.findRequiredViewAsType(view, R.id.journal_descr, "field 'mJournalDescrTV'", TextView.class);
        target.mQuestion1TV = Utils.findRequiredViewAsType(view, R.id.question1, "field 'mQuestion1TV'", TextView.class);
        target.mQuestion2TV = Utils.findRequiredViewAsType(view, R.id.question2, "field 'mQuestion2TV'", TextView.class);
        target.mQuestion3TV = Utils.findRequiredViewAsType(view, R.id.question3, "field 'mQuestion3TV'", TextView.class);
        target.mQuestion4TV = Utils.findRequiredViewAsType(view, R.id.question4, "field 'mQuestion4TV'", TextView.class);
        target.mQuestion5TV = Utils.findRequiredViewAsType(view, R.id.question5, "field 'mQuestion5TV'", TextView.class);
        target.mAnswer1ET = Utils.findRequiredViewAsType(view, R.id.answer1, "field 'mAnswer1ET'", EditText.class);
        target.mAnswer2ET = Utils.findRequiredViewAsType(view, R.id.answer2, "field 'mAnswer2ET'", EditText.class);
        target.mAnswer3ET = Utils.findRequiredViewAsType(view, R.id.answer3, "field 'mAnswer3ET'", EditText.class);
        target.mAnswer4ET = Utils.findRequiredViewAsType(view, R.id.answer4, "field 'mAnswer4ET'", EditText.class);
        target.mAnswer5ET = Utils.findRequiredViewAsType(view, R.id.answer5, "field 'mAnswer5ET'", EditText.class);
        target.mQuestion1LL = Utils.findRequiredView(view, R.id.question1LL, "field 'mQuestion1LL'");
        target.mQuestion2LL = Utils.findRequiredView(view, R.id.question2LL, "field 'mQuestion2LL'");
        target.mQuestion3LL = Utils.findRequiredView(view, R.id.question3LL, "field 'mQuestion3LL'");
        target.mQuestion4LL = Utils.findRequiredView(view, R.id.question4LL, "field 'mQuestion4LL'");
        target.mQuestion5LL = Utils.findRequiredView(view, R.id.question5LL, "field 'mQuestion5LL'");
        target.mPlayerView = Utils.findRequiredViewAsType(view, R.id.audio_view, "field 'mPlayerView'", SimpleExoPlayerView.class);
        target.mJournalImage = Utils.findRequiredViewAsType(view, R.id.journal_image, "field 'mJournalImage'", ImageView.class);
        target.mCallToActionTV = Utils.findRequiredViewAsType(view, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
    }

    @Override
    public void unbind() {
        JournalFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Dropped before the fields are cleared, so the instance is marked as unbound even if
            // a later assignment fails.
            this.fragment = null;
            target.mSwipeRefreshLayout = null;
            target.mJournalTitleTV = null;
            target.mJournalDescrTV = null;
            target.mQuestion1TV = null;
            target.mQuestion2TV = null;
            target.mQuestion3TV = null;
            target.mQuestion4TV = null;
            target.mQuestion5TV = null;
            target.mAnswer1ET = null;
            target.mAnswer2ET = null;
            target.mAnswer3ET = null;
            target.mAnswer4ET = null;
            target.mAnswer5ET = null;
            target.mQuestion1LL = null;
            target.mQuestion2LL = null;
            target.mQuestion3LL = null;
            target.mQuestion4LL = null;
            target.mQuestion5LL = null;
            target.mPlayerView = null;
            target.mJournalImage = null;
            target.mCallToActionTV = null;
        }
    }
}
