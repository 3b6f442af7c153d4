/*
 * Sets the adapter's imageViewPreview from the view with id fullscreen and clears it in unbind; a
 * second unbind throws IllegalStateException because the target is nulled on the first call.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class PhotoViewerDialogFragment$MyViewPagerAdapter_ViewBinding implements Unbinder {
  private PhotoViewerDialogFragment.MyViewPagerAdapter target;

  public PhotoViewerDialogFragment$MyViewPagerAdapter_ViewBinding(
      PhotoViewerDialogFragment.MyViewPagerAdapter target, View source) {
    this.target = target;

    // Each ButterKnife.bind in instantiateItem replaces this field with the newest page's image
    // view.
    target.imageViewPreview = Utils.findRequiredViewAsType(source, R.id.fullscreen, "field 'imageViewPreview'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotoViewerDialogFragment.MyViewPagerAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewPreview = null;
  }
}
