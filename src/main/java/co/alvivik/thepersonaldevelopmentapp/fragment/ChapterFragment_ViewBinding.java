/*
 * Connects ChapterFragment's five annotated view fields to the views in its inflated layout and
 * later clears them. ButterKnife.bind(this, rootView) in ChapterFragment finds this class by its
 * name.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ChapterFragment_ViewBinding implements Unbinder {
  private ChapterFragment target;

  public ChapterFragment_ViewBinding(ChapterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view is not the
    // requested type, so the layout must contain all five views.
    target.mBookNameTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name, "field 'mBookNameTV'", TextView.class);
    target.mChapterTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chapter, "field 'mChapterTV'", TextView.class);
    target.mPreviousBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.previous_chapter_fab, "field 'mPreviousBtn'", FloatingActionButton.class);
    target.mNextBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.next_chapter_fab, "field 'mNextBtn'", FloatingActionButton.class);
    target.mCallToActionTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ChapterFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookNameTV = null;
    target.mChapterTV = null;
    target.mPreviousBtn = null;
    target.mNextBtn = null;
    target.mCallToActionTV = null;
  }
}
