/*
 * Fills TrackItemHolder's image and name fields from the row layout when ButterKnife.bind runs,
 * and clears them on unbind.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class TrackItemHolder_ViewBinding implements Unbinder {
  private TrackItemHolder target;

  public TrackItemHolder_ViewBinding(TrackItemHolder target, View source) {
    this.target = target;

    // Throws if an id is absent or names a view of another type.
    target.mItemImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mItemImage'", ImageView.class);
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mItemName'", TextView.class);
  }

  @Override
  public void unbind() {
    TrackItemHolder target = this.target;
    // Fails on a second unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemImage = null;
    target.mItemName = null;
  }
}
