/*
 * Ties a FeaturedAppFragment to the views of its layout. The constructor finds each view by id
 * under the source view and assigns it to the matching fragment field; unbind nulls those fields
 * so the fragment stops holding its views. Unbinding is allowed once per instance.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class FeaturedAppFragment_ViewBinding implements Unbinder {
  private FeaturedAppFragment target;

  public FeaturedAppFragment_ViewBinding(FeaturedAppFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has a different type, naming the quoted field in the
    // message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mAppNameTV = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'mAppNameTV'", TextView.class);
    target.mAppOwnerTV = Utils.findRequiredViewAsType(source, R.id.app_owner, "field 'mAppOwnerTV'", TextView.class);
    target.mAppDescrTV = Utils.findRequiredViewAsType(source, R.id.app_descr, "field 'mAppDescrTV'", TextView.class);
    target.mAppImage = Utils.findRequiredViewAsType(source, R.id.app_image, "field 'mAppImage'", ImageView.class);
    // Stored as a plain View, so no type is checked.
    target.mAppVideoFL = Utils.findRequiredView(source, R.id.app_videoFL, "field 'mAppVideoFL'");
    target.mMovieBackdrop = Utils.findRequiredViewAsType(source, R.id.movie_backdrop, "field 'mMovieBackdrop'", ImageView.class);
    target.mCallToActionTV = Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
  }

  @Override
  public void unbind() {
    FeaturedAppFragment target = this.target;
    // Clearing twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mAppNameTV = null;
    target.mAppOwnerTV = null;
    target.mAppDescrTV = null;
    target.mAppImage = null;
    target.mAppVideoFL = null;
    target.mMovieBackdrop = null;
    target.mCallToActionTV = null;
  }
}
