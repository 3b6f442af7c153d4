/*
 * Stores the content_name text view and the sideway_arrow image view from the item view in a
 * SpotlightContentHolder, and clears them on unbind. The constructor throws, naming the field, if
 * either view is missing or of the wrong class. unbind nulls the target first, so a second call
 * throws IllegalStateException.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class SpotlightContentHolder_ViewBinding implements Unbinder {
  private SpotlightContentHolder target;

  public SpotlightContentHolder_ViewBinding(SpotlightContentHolder target, View source) {
    this.target = target;

    target.mContentTV = Utils.findRequiredViewAsType(source, R.id.content_name, "field 'mContentTV'", TextView.class);
    target.mSidewayImageView = Utils.findRequiredViewAsType(source, R.id.sideway_arrow, "field 'mSidewayImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SpotlightContentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTV = null;
    target.mSidewayImageView = null;
  }
}
