/*
 * Fills one list row with a featured app. onBind casts the item and hands it to showApp, which
 * starts an asynchronous image load and copies the name, owner and description into text views.
 * Those text views are fields that ButterKnife fills in the constructor.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.FeaturedApp;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class AppHolder extends ItemViewHolder {
  @BindView(R.id.app_image)
  ImageView mAppImage;
  @BindView(R.id.app_name)
  TextView mAppName;
  @BindView(R.id.app_owner)
  TextView mAppOwner;
  @BindView(R.id.app_descr)
  TextView mAppDescr;

  public AppHolder(View itemView) {
    super(itemView);
    // This must run before any bind, because showApp reads the view fields that this call assigns.
    ButterKnife.bind(this, itemView);
  }

  protected void showApp(final FeaturedApp featuredApp) {
    // The default_app drawable covers both the wait and a failed load. Glide replaces any earlier
    // request on this view, so a recycled row does not show the previous app's image.
    AppUtils.logDebug("AppHolder", "Image Url: ", featuredApp.getImageUrl());
    // Load the remote image into the view
    Glide.with(mAppImage.getContext())
        .load(featuredApp.getImageUrl())
        .placeholder(R.drawable.default_app)
        .error(R.drawable.default_app)
        .into(mAppImage);
    mAppName.setText(featuredApp.getName());
    mAppOwner.setText(featuredApp.getOwner());
    mAppDescr.setText(featuredApp.getDescription());
  }

  @Override
  protected void onBind(Object object) {
    // An item of any other type throws ClassCastException here.
    showApp((FeaturedApp) object);
  }
}
