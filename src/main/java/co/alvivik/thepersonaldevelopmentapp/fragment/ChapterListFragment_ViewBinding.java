/*
 * Connects ChapterListFragment's description TextView to the view with id descr when
 * ButterKnife.bind runs in onCreateView, and clears it on unbind.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ChapterListFragment_ViewBinding implements Unbinder {
  private ChapterListFragment target;

  public ChapterListFragment_ViewBinding(ChapterListFragment target, View source) {
    this.target = target;

    target.mChapterDescrTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.descr, "field 'mChapterDescrTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ChapterListFragment target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChapterDescrTV = null;
  }
}
