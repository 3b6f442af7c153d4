/*
 * Sets the pager, the counter and the label text fields of PhotoViewerDialogFragment by resource
 * id; each lookup throws if the view is missing or of another type. unbind nulls all three fields,
 * and a second unbind throws IllegalStateException because the target reference is cleared first.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class PhotoViewerDialogFragment_ViewBinding implements Unbinder {
  private PhotoViewerDialogFragment target;

  public PhotoViewerDialogFragment_ViewBinding(PhotoViewerDialogFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mCountTV = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCountTV'", TextView.class);
    target.mPhotoDescrTV = Utils.findRequiredViewAsType(source, R.id.photo_descr, "field 'mPhotoDescrTV'", TextView.class);
  }

  @Override
  public void unbind() {
    PhotoViewerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mCountTV = null;
    target.mPhotoDescrTV = null;
  }
}
