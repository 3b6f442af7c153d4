/*
 * Looks up an image view and two text views in the given item view and stores them in an
 * OriginalContentCategoryHolder's fields, then clears them again on unbind. The constructor must
 * run before unbind. unbind works only once, because it nulls the target and any later call
 * throws.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class OriginalContentCategoryHolder_ViewBinding implements Unbinder {
  private OriginalContentCategoryHolder target;

  public OriginalContentCategoryHolder_ViewBinding(OriginalContentCategoryHolder target,
      View source) {
    this.target = target;

    target.mCategoryImage = Utils.findRequiredViewAsType(source, R.id.category_image, "field 'mCategoryImage'", ImageView.class);
    target.mCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", TextView.class);
    // Reads R.id.subcategory, while the product-category binding reads R.id.sub_category, so each
    // holder's layout needs its own id.
    target.mSubCategory = Utils.findRequiredViewAsType(source, R.id.subcategory, "field 'mSubCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    OriginalContentCategoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryImage = null;
    target.mCategory = null;
    target.mSubCategory = null;
  }
}
