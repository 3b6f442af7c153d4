/*
 * Looks up the single message TextView of an ItemMessageHolder in a source view and assigns it,
 * then clears it on unbind. A missing or non-TextView message id fails at construction, and a
 * second unbind throws.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ItemMessageHolder_ViewBinding implements Unbinder {
  private ItemMessageHolder target;

  public ItemMessageHolder_ViewBinding(ItemMessageHolder target, View source) {
    this.target = target;

    target.mMessageTV = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemMessageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTV = null;
  }
}
