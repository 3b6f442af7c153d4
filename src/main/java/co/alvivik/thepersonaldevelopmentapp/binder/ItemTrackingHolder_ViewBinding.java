/*
 * Looks up the location TextView and the arrow ImageView of an ItemTrackingHolder in a source view
 * and stores them, then nulls them on unbind. Both lookups are required and type-checked, so a
 * layout lacking either id fails at construction.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ItemTrackingHolder_ViewBinding implements Unbinder {
  private ItemTrackingHolder target;

  public ItemTrackingHolder_ViewBinding(ItemTrackingHolder target, View source) {
    this.target = target;

    target.mNameLocation = Utils.findRequiredViewAsType(source, R.id.item_name_location, "field 'mNameLocation'", TextView.class);
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.list_item_category_arrow, "field 'mArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    ItemTrackingHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameLocation = null;
    target.mArrow = null;
  }
}
