/*
 * Assigns the three view fields of ItemTrackingMessageFragment from a given root view by id and
 * type. If a view is missing, it fails with the quoted field name. unbind clears the same fields
 * again.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ItemTrackingMessageFragment_ViewBinding implements Unbinder {
  private ItemTrackingMessageFragment target;

  public ItemTrackingMessageFragment_ViewBinding(ItemTrackingMessageFragment target,
      View source) {
    this.target = target;

    target.mMessageET = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageET'", EditText.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmitBtn'", Button.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    ItemTrackingMessageFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageET = null;
    target.mSubmitBtn = null;
    target.mScroll = null;
  }
}
