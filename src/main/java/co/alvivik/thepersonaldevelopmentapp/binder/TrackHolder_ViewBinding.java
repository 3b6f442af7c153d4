/*
 * Binds TrackHolder's image, label and message fields from the row view for ButterKnife, and nulls
 * them on unbind.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class TrackHolder_ViewBinding implements Unbinder {
  private TrackHolder target;

  public TrackHolder_ViewBinding(TrackHolder target, View source) {
    this.target = target;

    // Throws if an id is missing or its view is not of the requested type; the quoted name appears
    // in that error.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mItemId = Utils.findRequiredViewAsType(source, R.id.item_id, "field 'mItemId'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    TrackHolder target = this.target;
    // Rejects a second unbind, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mItemId = null;
    target.mMessage = null;
  }
}
