/*
 * Binds ProfileFragment's @BindView fields to views in an inflated layout. The constructor looks
 * up each view by id in source, checks its type, and assigns it to the fragment; unbind clears
 * those fields again.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // name appears in that exception's message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTV'", TextView.class);
    target.mFirstNameTV = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'mFirstNameTV'", TextView.class);
    target.mLastNameTV = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'mLastNameTV'", TextView.class);
    target.mBusinessTV = Utils.findRequiredViewAsType(source, R.id.business, "field 'mBusinessTV'", TextView.class);
    target.mBioTV = Utils.findRequiredViewAsType(source, R.id.bio, "field 'mBioTV'", TextView.class);
    target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'mProfileImage'", ImageView.class);
    target.mCallToActionTV = Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // target is cleared after the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mTitleTV = null;
    target.mFirstNameTV = null;
    target.mLastNameTV = null;
    target.mBusinessTV = null;
    target.mBioTV = null;
    target.mProfileImage = null;
    target.mCallToActionTV = null;
  }
}
