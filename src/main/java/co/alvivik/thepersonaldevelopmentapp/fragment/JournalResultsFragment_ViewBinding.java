/*
 * Connects the fragment's seventeen view fields to the views in its inflated layout by resource
 * id. The constructor looks up each id in the given root view; the lookup fails with a message
 * naming the field when a view is missing or has the wrong type. unbind clears the same fields and
 * can run only once per binding.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class JournalResultsFragment_ViewBinding implements Unbinder {

  /**
   * Holds the fragment until unbind; null afterwards, which marks the binding as cleared.
   */
  private JournalResultsFragment target;

  public JournalResultsFragment_ViewBinding(JournalResultsFragment target, View source) {
    this.target = target;

    // The order of these lookups is irrelevant, but each id must exist in the layout passed as
    // source.
    target.mJournalTitleTV = Utils.findRequiredViewAsType(source, R.id.journal_title, "field 'mJournalTitleTV'", TextView.class);
    target.mQuestion1TV = Utils.findRequiredViewAsType(source, R.id.question1, "field 'mQuestion1TV'", TextView.class);
    target.mQuestion2TV = Utils.findRequiredViewAsType(source, R.id.question2, "field 'mQuestion2TV'", TextView.class);
    target.mQuestion3TV = Utils.findRequiredViewAsType(source, R.id.question3, "field 'mQuestion3TV'", TextView.class);
    target.mQuestion4TV = Utils.findRequiredViewAsType(source, R.id.question4, "field 'mQuestion4TV'", TextView.class);
    target.mQuestion5TV = Utils.findRequiredViewAsType(source, R.id.question5, "field 'mQuestion5TV'", TextView.class);
    target.mAnswer1ET = Utils.findRequiredViewAsType(source, R.id.answer1, "field 'mAnswer1ET'", TextView.class);
    target.mAnswer2ET = Utils.findRequiredViewAsType(source, R.id.answer2, "field 'mAnswer2ET'", TextView.class);
    target.mAnswer3ET = Utils.findRequiredViewAsType(source, R.id.answer3, "field 'mAnswer3ET'", TextView.class);
    target.mAnswer4ET = Utils.findRequiredViewAsType(source, R.id.answer4, "field 'mAnswer4ET'", TextView.class);
    target.mAnswer5ET = Utils.findRequiredViewAsType(source, R.id.answer5, "field 'mAnswer5ET'", TextView.class);
    // The row containers are bound as plain View, with no type check, because populateFields only
    // toggles their visibility.
    target.mQuestion1LL = Utils.findRequiredView(source, R.id.question1LL, "field 'mQuestion1LL'");
    target.mQuestion2LL = Utils.findRequiredView(source, R.id.question2LL, "field 'mQuestion2LL'");
    target.mQuestion3LL = Utils.findRequiredView(source, R.id.question3LL, "field 'mQuestion3LL'");
    target.mQuestion4LL = Utils.findRequiredView(source, R.id.question4LL, "field 'mQuestion4LL'");
    target.mQuestion5LL = Utils.findRequiredView(source, R.id.question5LL, "field 'mQuestion5LL'");
    target.mCallToActionTV = Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
  }

  @Override
  public void unbind() {
    JournalResultsFragment target = this.target;
    // A second unbind throws here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the fragment even though the
    // fragment's fields are reset afterwards.
    this.target = null;

    // After this, any fragment code that touches these fields before binding again gets a
    // NullPointerException.
    target.mJournalTitleTV = null;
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
    target.mCallToActionTV = null;
  }
}
