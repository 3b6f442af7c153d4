/*
 * Assigns TipHolder's three view fields from the row layout when ButterKnife.bind runs for a
 * TipHolder. unbind nulls them again so the holder stops referencing those views.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class TipHolder_ViewBinding implements Unbinder {
  private TipHolder target;

  public TipHolder_ViewBinding(TipHolder target, View source) {
    this.target = target;

    // Throws if an id is absent from the layout or names a view of another type.
    target.mTipImage = Utils.findRequiredViewAsType(source, R.id.tip_image, "field 'mTipImage'", ImageView.class);
    target.mTipTitle = Utils.findRequiredViewAsType(source, R.id.tip_title, "field 'mTipTitle'", TextView.class);
    target.mTipDescr = Utils.findRequiredViewAsType(source, R.id.tip_descr, "field 'mTipDescr'", TextView.class);
  }

  @Override
  public void unbind() {
    TipHolder target = this.target;
    // Clearing target first makes any later unbind call fail at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipImage = null;
    target.mTipTitle = null;
    target.mTipDescr = null;
  }
}
