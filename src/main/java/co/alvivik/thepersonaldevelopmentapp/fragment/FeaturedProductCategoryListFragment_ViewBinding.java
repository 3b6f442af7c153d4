/*
 * Stores the category description TextView from the fragment's inflated view into the fragment's
 * field at construction, and releases that field on unbind() so the fragment no longer holds the
 * view.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class FeaturedProductCategoryListFragment_ViewBinding implements Unbinder {
  private FeaturedProductCategoryListFragment target;

  public FeaturedProductCategoryListFragment_ViewBinding(FeaturedProductCategoryListFragment target,
      View source) {
    this.target = target;

    target.mCategoryDescrTV = Utils.findRequiredViewAsType(source, R.id.descr, "field 'mCategoryDescrTV'", TextView.class);
  }

  @Override
  public void unbind() {
    FeaturedProductCategoryListFragment target = this.target;
    // A second unbind() finds target already null and throws rather than clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryDescrTV = null;
  }
}
