/*
 * Binds DisplayTileHolder's single image field to the photo_image view and clears it again in
 * unbind.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class DisplayTileHolder_ViewBinding implements Unbinder {
  private DisplayTileHolder target;

  public DisplayTileHolder_ViewBinding(DisplayTileHolder target, View source) {
    this.target = target;

    // This throws IllegalStateException naming the field if photo_image is absent or is not an
    // ImageView.
    target.mPhotoImage = Utils.findRequiredViewAsType(source, R.id.photo_image, "field 'mPhotoImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    DisplayTileHolder target = this.target;
    // target is nulled on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoImage = null;
  }
}
