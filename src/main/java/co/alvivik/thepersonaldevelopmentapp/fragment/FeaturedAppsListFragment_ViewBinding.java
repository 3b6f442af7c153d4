/*
 * Looks up the call-to-action TextView in the fragment's inflated view and stores it in the
 * fragment's field, then nulls that field again on unbind().
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class FeaturedAppsListFragment_ViewBinding implements Unbinder {
  private FeaturedAppsListFragment target;

  public FeaturedAppsListFragment_ViewBinding(FeaturedAppsListFragment target, View source) {
    this.target = target;

    target.mCallToActionTV = Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
  }

  @Override
  public void unbind() {
    FeaturedAppsListFragment target = this.target;
    // target is nulled on the first unbind(), so calling it twice throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCallToActionTV = null;
  }
}
