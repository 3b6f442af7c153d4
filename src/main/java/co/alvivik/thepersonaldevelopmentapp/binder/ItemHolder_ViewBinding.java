/*
 * Looks up the four views of an ItemHolder in a source view and stores them in its fields, then
 * nulls them on unbind. Each lookup is required and type-checked: image as an ImageView, and name,
 * expertname and item_text as TextViews, so a layout lacking any of these ids fails on
 * construction.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ItemHolder_ViewBinding implements Unbinder {
  private ItemHolder target;

  public ItemHolder_ViewBinding(ItemHolder target, View source) {
    this.target = target;

    target.mItemImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mItemImage'", ImageView.class);
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mItemName'", TextView.class);
    target.mItemExpertName = Utils.findRequiredViewAsType(source, R.id.expertname, "field 'mItemExpertName'", TextView.class);
    target.mItemText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'mItemText'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemImage = null;
    target.mItemName = null;
    target.mItemExpertName = null;
    target.mItemText = null;
  }
}
