/*
 * Connects each annotated field of the tracking fragment to its view in the inflated layout, and
 * clears those fields again on unbind. A missing view, or one of the wrong type, fails with the
 * field name in the message.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ItemTrackingFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks the bindings as already cleared.
   */
  private ItemTrackingFragment target;

  public ItemTrackingFragment_ViewBinding(ItemTrackingFragment target, View source) {
    this.target = target;

    // The described name lets a lookup failure point to the field whose view was missing or
    // mistyped.
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", NestedScrollView.class);
    target.mItemIdET = Utils.findRequiredViewAsType(source, R.id.item_id, "field 'mItemIdET'", EditText.class);
    target.mTrackBtn = Utils.findRequiredViewAsType(source, R.id.track_now_btn, "field 'mTrackBtn'", Button.class);
    target.mScanBtn = Utils.findRequiredViewAsType(source, R.id.scan_tv, "field 'mScanBtn'", TextView.class);
    // These three are kept as plain View, so no type check is made.
    target.mVloading = Utils.findRequiredView(source, R.id.progress_send, "field 'mVloading'");
    target.mNextStep1LL = Utils.findRequiredView(source, R.id.next_step, "field 'mNextStep1LL'");
    target.mDescrLL = Utils.findRequiredView(source, R.id.descr, "field 'mDescrLL'");
    target.mNameET = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameET'", EditText.class);
    target.mLocationET = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocationET'", EditText.class);
    target.mContinueBtn = Utils.findRequiredViewAsType(source, R.id.continue_btn, "field 'mContinueBtn'", Button.class);
    target.mCallToActionTV = Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemTrackingFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binder no longer holds the
    // fragment.
    this.target = null;

    target.mScroll = null;
    target.mItemIdET = null;
    target.mTrackBtn = null;
    target.mScanBtn = null;
    target.mVloading = null;
    target.mNextStep1LL = null;
    target.mDescrLL = null;
    target.mNameET = null;
    target.mLocationET = null;
    target.mContinueBtn = null;
    target.mCallToActionTV = null;
  }
}
