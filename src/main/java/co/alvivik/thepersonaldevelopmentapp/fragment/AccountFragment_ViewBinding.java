/*
 * Copies the account screen's views from an inflated layout into an AccountFragment's fields, and
 * later clears them. The constructor looks up each view by resource id under the given source view
 * and assigns it to the matching field on the target. unbind releases the target and nulls those
 * same fields. Build it once after the layout is inflated, then call unbind once.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import co.alvivik.thepersonaldevelopmentapp.R;

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so it also marks whether the bindings are already cleared.
   */
  private AccountFragment target;

  public AccountFragment_ViewBinding(AccountFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view is not of
    // the given class, so a layout mismatch fails here.
    target.mAccountImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.account_image, "field 'mAccountImage'", ImageView.class);
    target.mNameTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'mNameTV'", TextView.class);
    target.mEmailTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.emailTV, "field 'mEmailTV'", TextView.class);
    target.mFirstNameET = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.first_name, "field 'mFirstNameET'", EditText.class);
    target.mLastNameET = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.last_name, "field 'mLastNameET'", EditText.class);
    target.mEmailET = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailET'", EditText.class);
    target.mPasswordET = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordET'", EditText.class);
    target.mUpdateBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.update, "field 'mUpdateBtn'", Button.class);
    // Looked up as a plain View with no cast, so progress_send can be any kind of view.
    target.mVloading = butterknife.internal.Utils.findRequiredView(source, R.id.progress_send, "field 'mVloading'");
    target.mCallToActionTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
    target.mScroll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here, so a new binding must be added in
    // both places.
    target.mAccountImage = null;
    target.mNameTV = null;
    target.mEmailTV = null;
    target.mFirstNameET = null;
    target.mLastNameET = null;
    target.mEmailET = null;
    target.mPasswordET = null;
    target.mUpdateBtn = null;
    target.mVloading = null;
    target.mCallToActionTV = null;
    target.mScroll = null;
  }
}
