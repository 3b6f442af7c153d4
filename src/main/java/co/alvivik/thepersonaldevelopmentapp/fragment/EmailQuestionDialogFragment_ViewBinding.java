/*
 * Connects the dialog's three input fields and its scroll container to the views in
 * email_question_fragment when ButterKnife.bind runs in onCreateView, and clears them on unbind.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import co.alvivik.thepersonaldevelopmentapp.R;

public class EmailQuestionDialogFragment_ViewBinding implements Unbinder {
  private EmailQuestionDialogFragment target;

  public EmailQuestionDialogFragment_ViewBinding(EmailQuestionDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so once bound,
    // sendEmail and scrollToBottom can use these fields without null checks.
    target.mName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    target.mEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
    target.mQuestion = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.question, "field 'mQuestion'", EditText.class);
    target.mScroll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    EmailQuestionDialogFragment target = this.target;
    // target is set to null first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mEmail = null;
    target.mQuestion = null;
    target.mScroll = null;
  }
}
