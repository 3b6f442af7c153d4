/*
 * Assigns the one ImageView of a PhotoHolder from its item view and clears it on unbind. unbind
 * can run only once, since it nulls the target and then throws on any later call.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class PhotoHolder_ViewBinding implements Unbinder {
  private PhotoHolder target;

  public PhotoHolder_ViewBinding(PhotoHolder target, View source) {
    this.target = target;

    target.mPhotoImage = Utils.findRequiredViewAsType(source, R.id.photo_image, "field 'mPhotoImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoImage = null;
  }
}
