/*
 * Binds views in ButterKnife's generated form. The constructor looks up each id in the source
 * view, checks its type and stores it in the target's fields, failing if a view is missing. unbind
 * clears those fields and the target reference.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ItemTrackingConfirmationFragment_ViewBinding implements Unbinder {
  private ItemTrackingConfirmationFragment target;

  public ItemTrackingConfirmationFragment_ViewBinding(ItemTrackingConfirmationFragment target,
                                                      View source) {
    this.target = target;

    target.mItemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'mItemImage'", ImageView.class);
    target.mShowTrackBtn = Utils.findRequiredViewAsType(source, R.id.view_tracking_btn, "field 'mShowTrackBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ItemTrackingConfirmationFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemImage = null;
    target.mShowTrackBtn = null;
  }
}
