/*
 * Assigns CategoryHolder's image and two text fields from the row layout by id, and nulls them
 * again in unbind.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class CategoryHolder_ViewBinding implements Unbinder {
  private CategoryHolder target;

  public CategoryHolder_ViewBinding(CategoryHolder target, View source) {
    this.target = target;

    // The lookup throws IllegalStateException naming the field if the id is missing or the view
    // has a different class.
    target.mCategoryImage = Utils.findRequiredViewAsType(source, R.id.category_image, "field 'mCategoryImage'", ImageView.class);
    target.mCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", TextView.class);
    target.mSubCategory = Utils.findRequiredViewAsType(source, R.id.sub_category, "field 'mSubCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryHolder target = this.target;
    // Only the first call does any work; any repeat throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryImage = null;
    target.mCategory = null;
    target.mSubCategory = null;
  }
}
