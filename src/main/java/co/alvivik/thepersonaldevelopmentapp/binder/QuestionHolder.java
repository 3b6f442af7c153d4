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

import com.a.a.e_2;

/**
 * Shows a Question with its image, the asker and the answer.
 */
public class QuestionHolder extends ItemViewHolder {

    @BindView
    ImageView mQuestionImage;

    @BindView
    TextView mQuestion;

    @BindView
    TextView mQuestionAuthor;

    @BindView
    TextView mAnswer;

    public QuestionHolder(View itemView) {
        super(itemView);
        // The four fields are null until this call, so binding must not happen earlier.
        ButterKnife.bind(this, itemView);
    }

    protected void bindQuestion(Question question) {
        AppUtils.logDebug("QuestionHolder", "Image Url: ", question.getImageUrl());
        // default_image is passed to both drawable calls.
        e_2.b(mQuestionImage.getContext())
                .a(question.getImageUrl())
                .a(R.drawable.default_image)
                .b(R.drawable.default_image)
                .d()
                .a(mQuestionImage);
        mQuestion.setText(question.getQuestion());
        mQuestionAuthor.setText(question.getAskedBy());
        mAnswer.setText(question.getAnswer());
    }

    @Override
    protected void bindData(Object item) {
        // An item of any other type throws ClassCastException.
        bindQuestion((Question) item);
    }

}
