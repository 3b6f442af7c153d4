/*
 * Shows a Question with an image, the question text, who asked it and the answer. After
 * ButterKnife binds the four views in the constructor, onBind casts the item. bindQuestion then
 * loads the image with Glide and fills the three text views.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Question;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class QuestionHolder extends ItemViewHolder {

    @BindView(R.id.question_image)
    ImageView mQuestionImage;

    @BindView(R.id.question)
    TextView mQuestion;

    @BindView(R.id.question_author)
    TextView mQuestionAuthor;

    @BindView(R.id.answer)
    TextView mAnswer;

    public QuestionHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    protected void bindQuestion(Question question) {
        AppUtils.logDebug("QuestionHolder", "Image Url: ", question.getImageUrl());
        // The Glide request uses the image view's context, and default_image covers both the
        // loading state and a failed load.
        Glide.with(mQuestionImage.getContext())
                .load(question.getImageUrl())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop()
                .into(mQuestionImage);
        mQuestion.setText(question.getQuestion());
        // The askedBy value goes into the author view. All three texts are replaced on every bind,
        // so none keeps text from an earlier item.
        mQuestionAuthor.setText(question.getAskedBy());
        mAnswer.setText(question.getAnswer());
    }

    @Override
    protected void onBind(Object item) {
        bindQuestion((Question) item);
    }

}
