/*
 * Connects TipFragment's view fields to views in an inflated layout and later clears them again.
 * The constructor looks up each view by id under the source view and casts it where a type is
 * given; the quoted field name is used in the error raised when a required view is missing.
 * unbind() works once: it nulls its target first, so a second call throws IllegalStateException,
 * and then sets every bound field back to null.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import co.alvivik.thepersonaldevelopmentapp.R;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class TipFragment_ViewBinding implements Unbinder {
  private TipFragment target;

  public TipFragment_ViewBinding(TipFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTipTitleTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tip_title, "field 'mTipTitleTV'", TextView.class);
    target.mTipDescrTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tip_descr, "field 'mTipDescrTV'", TextView.class);
    target.mTipImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tip_image, "field 'mTipImage'", ImageView.class);
    // Bound as a plain View, since the fragment only sets its visibility and click listener.
    target.mTipVideoFL = butterknife.internal.Utils.findRequiredView(source, R.id.tip_videoFL, "field 'mTipVideoFL'");
    target.mPlayerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.audio_view, "field 'mPlayerView'", SimpleExoPlayerView.class);
    target.mMovieBackdrop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.movie_backdrop, "field 'mMovieBackdrop'", ImageView.class);
  }

  @Override
  public void unbind() {
    TipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mTipTitleTV = null;
    target.mTipDescrTV = null;
    target.mTipImage = null;
    target.mTipVideoFL = null;
    target.mPlayerView = null;
    target.mMovieBackdrop = null;
  }
}
