/*
 * Binds each QuestionFragment view field to the view with the matching id in the inflated layout,
 * and clears those fields again on unbind. ButterKnife.bind in onCreateView runs the constructor.
 * findRequiredViewAsType throws if an id is missing or a view has the wrong type, and the quoted
 * field name appears in the message.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import co.alvivik.thepersonaldevelopmentapp.R;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class QuestionFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private QuestionFragment target;

  public QuestionFragment_ViewBinding(QuestionFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mQuestionTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.question, "field 'mQuestionTV'", TextView.class);
    target.mQuestionAuthorTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.question_author, "field 'mQuestionAuthorTV'", TextView.class);
    target.mAnswerTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.answer, "field 'mAnswerTV'", TextView.class);
    target.mQuestionImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.question_image, "field 'mQuestionImage'", ImageView.class);
    target.mPlayerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.audio_view, "field 'mPlayerView'", SimpleExoPlayerView.class);
    target.mCallToActionTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
  }

  @Override
  public void unbind() {
    QuestionFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment holds no view references after unbinding.
    target.mSwipeRefreshLayout = null;
    target.mQuestionTV = null;
    target.mQuestionAuthorTV = null;
    target.mAnswerTV = null;
    target.mQuestionImage = null;
    target.mPlayerView = null;
    target.mCallToActionTV = null;
  }
}
