/*
 * Looks up the ten views an ExpertHolder binds in a source view and stores them in its fields;
 * unbind nulls all of them and detaches the holder. The row is fetched as a plain View, and the
 * others are checked against ImageView or TextView. A missing id or a wrong type makes
 * construction fail, so the layout must contain every one of these ids.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ExpertHolder_ViewBinding implements Unbinder {
  private ExpertHolder target;

  public ExpertHolder_ViewBinding(ExpertHolder target, View source) {
    this.target = target;

    // No type check is done here, because the field is a plain View and needs no cast.
    target.mRowView = Utils.findRequiredView(source, R.id.row, "field 'mRowView'");
    target.mExpertImage = Utils.findRequiredViewAsType(source, R.id.expert_image, "field 'mExpertImage'", ImageView.class);
    target.mExpertTitle = Utils.findRequiredViewAsType(source, R.id.expert_title, "field 'mExpertTitle'", TextView.class);
    target.mExpertName = Utils.findRequiredViewAsType(source, R.id.expert_name, "field 'mExpertName'", TextView.class);
    target.mExpertDescr = Utils.findRequiredViewAsType(source, R.id.expert_descr, "field 'mExpertDescr'", TextView.class);
    target.mExpertWebsite = Utils.findRequiredViewAsType(source, R.id.expert_website, "field 'mExpertWebsite'", TextView.class);
    target.mExpertPhone = Utils.findRequiredViewAsType(source, R.id.expert_phone, "field 'mExpertPhone'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.expert_type, "field 'mType'", ImageView.class);
    target.mPhoneImage = Utils.findRequiredViewAsType(source, R.id.phone_image, "field 'mPhoneImage'", ImageView.class);
    target.mWebsiteImage = Utils.findRequiredViewAsType(source, R.id.website_image, "field 'mWebsiteImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExpertHolder target = this.target;
    // Guards against a second unbind; target is nulled first, so this binding no longer refers to
    // the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRowView = null;
    target.mExpertImage = null;
    target.mExpertTitle = null;
    target.mExpertName = null;
    target.mExpertDescr = null;
    target.mExpertWebsite = null;
    target.mExpertPhone = null;
    target.mType = null;
    target.mPhoneImage = null;
    target.mWebsiteImage = null;
  }
}
