/*
 * Fills the view fields of a ShowEpisodeFragment from the inflated layout, as
 * ShowEpisodeFragment.onCreateView triggers through ButterKnife.bind, and empties them again on
 * unbind. The fields are assigned directly from this class, so they must stay non-private in the
 * fragment. unbind must follow the constructor and can succeed only once.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/**
 * This class defines all the UI component elements used for the view that this fragment displays.
 * ButterKnife library is used for binding view components with class member fields. This reduces
 * boilerplate code.
 */
public class ShowEpisodeFragment_ViewBinding implements Unbinder {
  private ShowEpisodeFragment target;

  public ShowEpisodeFragment_ViewBinding(ShowEpisodeFragment target, View source) {
    this.target = target;

    // An id missing from source, or bound to a view of another class, makes this lookup throw,
    // naming the field in the message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer,
        "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTV'", TextView.class);
    target.mDescrTV = Utils.findRequiredViewAsType(source, R.id.descr, "field 'mDescrTV'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    // Only needs to be a View because the fragment uses it just for visibility and a click
    // listener.
    target.mVideoFL = Utils.findRequiredView(source, R.id.videoFL, "field 'mVideoFL'");
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.audio_view, "field 'mPlayerView'",
        SimpleExoPlayerView.class);
    target.mMovieBackdrop = Utils.findRequiredViewAsType(source, R.id.movie_backdrop, "field 'mMovieBackdrop'",
        ImageView.class);
    target.mCallToActionTV = Utils.findRequiredViewAsType(source, R.id.callActionBarText,
        "field 'mCallToActionTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowEpisodeFragment target = this.target;
    // The target is cleared first, so a repeat call fails here rather than nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mTitleTV = null;
    target.mDescrTV = null;
    target.mImage = null;
    target.mVideoFL = null;
    target.mPlayerView = null;
    target.mMovieBackdrop = null;
    target.mCallToActionTV = null;
  }
}
