/*
 * Links ChapterHolder's image and three text fields to the generic image, title, subtitle and
 * descr ids of the row layout. unbind clears them.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ChapterHolder_ViewBinding implements Unbinder {
  private ChapterHolder target;

  public ChapterHolder_ViewBinding(ChapterHolder target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, raises IllegalStateException naming the field
    // instead of leaving it null.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mBookName = Utils.findRequiredViewAsType(source, R.id.title, "field 'mBookName'", TextView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mAuthorName'", TextView.class);
    target.mChapter = Utils.findRequiredViewAsType(source, R.id.descr, "field 'mChapter'", TextView.class);
  }

  @Override
  public void unbind() {
    ChapterHolder target = this.target;
    // unbind works once; target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mBookName = null;
    target.mAuthorName = null;
    target.mChapter = null;
  }
}
