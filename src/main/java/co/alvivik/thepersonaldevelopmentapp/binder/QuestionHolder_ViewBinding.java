/*
 * Looks up the four views a QuestionHolder needs, by ids question_image, question, question_author
 * and answer, and stores them in its fields; unbind sets them back to null. A lookup fails with an
 * exception naming the field when its view is missing or of another class. unbind works once, as
 * it nulls the target before clearing the fields.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class QuestionHolder_ViewBinding implements Unbinder {
  private QuestionHolder target;

  public QuestionHolder_ViewBinding(QuestionHolder target, View source) {
    this.target = target;

    target.mQuestionImage = Utils.findRequiredViewAsType(source, R.id.question_image, "field 'mQuestionImage'", ImageView.class);
    target.mQuestion = Utils.findRequiredViewAsType(source, R.id.question, "field 'mQuestion'", TextView.class);
    target.mQuestionAuthor = Utils.findRequiredViewAsType(source, R.id.question_author, "field 'mQuestionAuthor'", TextView.class);
    target.mAnswer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'mAnswer'", TextView.class);
  }

  @Override
  public void unbind() {
    QuestionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestionImage = null;
    target.mQuestion = null;
    target.mQuestionAuthor = null;
    target.mAnswer = null;
  }
}
