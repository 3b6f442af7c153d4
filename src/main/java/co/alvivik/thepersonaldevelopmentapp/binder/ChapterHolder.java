/*
 * Shows a chapter in a list row. onBind casts the item and calls showChapter, which loads the
 * chapter image and fills three text views. The title view gets the book name, the subtitle view
 * the author name, and the descr view the chapter's page1 text.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Chapter;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class ChapterHolder extends ItemViewHolder {
  @BindView(R.id.image)
  ImageView mImage;
  @BindView(R.id.title)
  TextView mBookName;
  @BindView(R.id.subtitle)
  TextView mAuthorName;
  @BindView(R.id.descr)
  TextView mChapter;

  public ChapterHolder(View itemView) {
    super(itemView);
    // This binds the four fields that showChapter writes to, so it must run first.
    ButterKnife.bind(this, itemView);
  }

  protected void showChapter(final Chapter chapter) {
    // The image loads asynchronously with default_image as placeholder and error drawable,
    // center-cropped. Loading into the same view again cancels the earlier request.
    AppUtils.logDebug("ChapterHolder", "Image Url: ", chapter.getImageUrl());
    // Load the remote image into the view
    Glide.with(mImage.getContext())
        .load(chapter.getImageUrl())
        .placeholder(R.drawable.default_image)
        .error(R.drawable.default_image)
        .centerCrop()
        .into(mImage);
    mBookName.setText(chapter.getBookName());
    mAuthorName.setText(chapter.getAuthorName());
    mChapter.setText(chapter.getPage1());
  }

  @Override
  protected void onBind(Object object) {
    // Any non-Chapter item throws ClassCastException.
    showChapter((Chapter) object);
  }
}
