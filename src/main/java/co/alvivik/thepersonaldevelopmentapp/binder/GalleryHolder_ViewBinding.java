/*
 * Looks up the image, title and description views of a GalleryHolder in a source view and assigns
 * them, then clears them on unbind. Lookups are required and type-checked, so the layout must hold
 * gallery_image as an ImageView and the two text ids as TextViews.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class GalleryHolder_ViewBinding implements Unbinder {
  private GalleryHolder target;

  public GalleryHolder_ViewBinding(GalleryHolder target, View source) {
    this.target = target;

    target.mGalleryImage = Utils.findRequiredViewAsType(source, R.id.gallery_image, "field 'mGalleryImage'", ImageView.class);
    target.mGalleryTitle = Utils.findRequiredViewAsType(source, R.id.gallery_title, "field 'mGalleryTitle'", TextView.class);
    target.mGalleryDescr = Utils.findRequiredViewAsType(source, R.id.gallery_descr, "field 'mGalleryDescr'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryHolder target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGalleryImage = null;
    target.mGalleryTitle = null;
    target.mGalleryDescr = null;
  }
}
