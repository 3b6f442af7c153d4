/*
 * Fills the six view fields of OriginalContentFragment by looking up each resource id in the
 * inflated root view. Each lookup must find a view of the stated class;
 * Utils.findRequiredViewAsType throws otherwise and names the field in its message. unbind nulls
 * the same six fields so that no views are held afterwards. A second unbind throws
 * IllegalStateException, because the target reference is cleared on the first call.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class OriginalContentFragment_ViewBinding implements Unbinder {
  private OriginalContentFragment target;

  public OriginalContentFragment_ViewBinding(OriginalContentFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mOriginalTitleTV = Utils.findRequiredViewAsType(source, R.id.original_title, "field 'mOriginalTitleTV'", TextView.class);
    target.mOriginalNameTV = Utils.findRequiredViewAsType(source, R.id.original_name, "field 'mOriginalNameTV'", TextView.class);
    target.mOriginalDescrTV = Utils.findRequiredViewAsType(source, R.id.original_descr, "field 'mOriginalDescrTV'", TextView.class);
    target.mOriginalImage = Utils.findRequiredViewAsType(source, R.id.original_image, "field 'mOriginalImage'", ImageView.class);
    target.mMovieBackdrop = Utils.findRequiredViewAsType(source, R.id.movie_backdrop, "field 'mMovieBackdrop'", ImageView.class);
  }

  @Override
  public void unbind() {
    OriginalContentFragment target = this.target;
    // Guards against unbinding twice: the target is read and then cleared before any field is
    // reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mOriginalTitleTV = null;
    target.mOriginalNameTV = null;
    target.mOriginalDescrTV = null;
    target.mOriginalImage = null;
    target.mMovieBackdrop = null;
  }
}
