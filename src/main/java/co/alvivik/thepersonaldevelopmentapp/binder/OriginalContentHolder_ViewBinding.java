/*
 * Fills the three view fields of an OriginalContentHolder from its item view and empties them on
 * unbind. Each lookup fails with an exception naming the field when the id is missing or holds
 * another view class. The layout must therefore provide original_image, original_title and
 * original_descr.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class OriginalContentHolder_ViewBinding implements Unbinder {
  private OriginalContentHolder target;

  public OriginalContentHolder_ViewBinding(OriginalContentHolder target, View source) {
    this.target = target;

    target.mOriginalImage = Utils.findRequiredViewAsType(source, R.id.original_image, "field 'mOriginalImage'", ImageView.class);
    target.mOriginalTitle = Utils.findRequiredViewAsType(source, R.id.original_title, "field 'mOriginalTitle'", TextView.class);
    target.mOriginalDescr = Utils.findRequiredViewAsType(source, R.id.original_descr, "field 'mOriginalDescr'", TextView.class);
  }

  @Override
  public void unbind() {
    OriginalContentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a second unbind hits the null check and
    // throws.
    this.target = null;

    target.mOriginalImage = null;
    target.mOriginalTitle = null;
    target.mOriginalDescr = null;
  }
}
