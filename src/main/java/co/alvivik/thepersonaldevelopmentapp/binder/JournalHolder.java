/*
 * Binds a Lesson to a journal list row: the constructor looks up the image, title and description
 * views, onBind casts the item to Lesson, and bindLesson fills them. Glide loads the lesson image
 * cropped to fill the view, with default_image shown while loading and on failure.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Lesson;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class JournalHolder extends ItemViewHolder {

    @BindView(R.id.journal_image)
    ImageView mJournalImage;
    @BindView(R.id.journal_title)
    TextView mJournalTitle;
    @BindView(R.id.journal_descr)
    TextView mJournalDescr;

    public JournalHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    protected void bindLesson(Lesson lesson)
    {
        AppUtils.logDebug("LessonHolder", "Image Url: ", lesson.getLessonImageUrl());
        Glide.with(mJournalImage.getContext())
                .load(lesson.getLessonImageUrl())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop().into(mJournalImage);
        mJournalTitle.setText(lesson.getLessonTitle());
        mJournalDescr.setText(lesson.getLessonDescription());
    }

    @Override
    protected void onBind(Object item) {
        // Any item that is not a Lesson makes this cast throw ClassCastException.
        bindLesson((Lesson)item);
    }
}
