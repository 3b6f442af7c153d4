/*
 * Sets mProductImage and mProductName on a ProductHolder from the given item view and nulls them
 * on unbind. The constructor throws if either id is absent or holds the wrong view class. unbind
 * throws on its second call because the target is already null.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ProductHolder_ViewBinding implements Unbinder {
  private ProductHolder target;

  public ProductHolder_ViewBinding(ProductHolder target, View source) {
    this.target = target;

    target.mProductImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'mProductImage'", ImageView.class);
    target.mProductName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'mProductName'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductImage = null;
    target.mProductName = null;
  }
}
