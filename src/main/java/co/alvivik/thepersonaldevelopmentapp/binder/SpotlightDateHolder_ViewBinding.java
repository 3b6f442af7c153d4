/*
 * Assigns the spotlight_date_image, date and list_item_topic_arrow views to a SpotlightDateHolder
 * and nulls them on unbind. Each lookup throws, naming its field, when the view is missing or of
 * the wrong class. unbind clears the target before the fields, so a second call throws
 * IllegalStateException.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class SpotlightDateHolder_ViewBinding implements Unbinder {
  private SpotlightDateHolder target;

  public SpotlightDateHolder_ViewBinding(SpotlightDateHolder target, View source) {
    this.target = target;

    target.mSpotlightImage = Utils.findRequiredViewAsType(source, R.id.spotlight_date_image, "field 'mSpotlightImage'", ImageView.class);
    target.mSpotlightDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mSpotlightDate'", TextView.class);
    // mArrow must be assigned here before collapse or expand run, since both start their animation
    // on it.
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.list_item_topic_arrow, "field 'mArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    SpotlightDateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpotlightImage = null;
    target.mSpotlightDate = null;
    target.mArrow = null;
  }
}
