/*
 * Looks up the offer image, title and description views of an OfferHolder in a source view and
 * stores them in its fields, then clears them on unbind. Every lookup is required and
 * type-checked, so construction fails if the layout lacks one of these ids or holds the wrong view
 * type.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class OfferHolder_ViewBinding implements Unbinder {
  private OfferHolder target;

  public OfferHolder_ViewBinding(OfferHolder target, View source) {
    this.target = target;

    target.mOfferImage = Utils.findRequiredViewAsType(source, R.id.offer_image, "field 'mOfferImage'", ImageView.class);
    target.mOfferTitle = Utils.findRequiredViewAsType(source, R.id.offer_title, "field 'mOfferTitle'", TextView.class);
    target.mOfferDescr = Utils.findRequiredViewAsType(source, R.id.offer_descr, "field 'mOfferDescr'", TextView.class);
  }

  @Override
  public void unbind() {
    OfferHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOfferImage = null;
    target.mOfferTitle = null;
    target.mOfferDescr = null;
  }
}
