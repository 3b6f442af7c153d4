/*
 * Copies the views with ids category_image, category and sub_category from the item view into a
 * ProductCategoryHolder and releases them on unbind. A missing id, or a view of the wrong class,
 * makes the constructor throw with the field's name. unbind clears the stored holder first, so a
 * second call throws IllegalStateException.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ProductCategoryHolder_ViewBinding implements Unbinder {
  private ProductCategoryHolder target;

  public ProductCategoryHolder_ViewBinding(ProductCategoryHolder target, View source) {
    this.target = target;

    target.mCategoryImage = Utils.findRequiredViewAsType(source, R.id.category_image, "field 'mCategoryImage'", ImageView.class);
    target.mCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", TextView.class);
    target.mSubCategory = Utils.findRequiredViewAsType(source, R.id.sub_category, "field 'mSubCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductCategoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryImage = null;
    target.mCategory = null;
    target.mSubCategory = null;
  }
}
