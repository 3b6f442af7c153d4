/*
 * Sets TrainingHolder's image and title fields when ButterKnife.bind runs, and nulls them on
 * unbind.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class TrainingHolder_ViewBinding implements Unbinder {
  private TrainingHolder target;

  public TrainingHolder_ViewBinding(TrainingHolder target, View source) {
    this.target = target;

    // Throws if an id is missing from the layout or has the wrong view type.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TrainingHolder target = this.target;
    // A repeated unbind throws here, because target was cleared before.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
  }
}
