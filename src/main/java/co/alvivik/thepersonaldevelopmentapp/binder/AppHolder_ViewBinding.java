/*
 * Attaches AppHolder's four view fields to the views of a row layout, and detaches them again. The
 * constructor looks up each view by id and casts it. unbind then drops the references so the
 * holder no longer points at the layout.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class AppHolder_ViewBinding implements Unbinder {
  private AppHolder target;

  public AppHolder_ViewBinding(AppHolder target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, fails right away with an IllegalStateException
    // that quotes the field description, so a field is never left null.
    target.mAppImage = Utils.findRequiredViewAsType(source, R.id.app_image, "field 'mAppImage'",
        ImageView.class);
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'mAppName'",
        TextView.class);
    target.mAppOwner = Utils.findRequiredViewAsType(source, R.id.app_owner, "field 'mAppOwner'",
        TextView.class);
    target.mAppDescr = Utils.findRequiredViewAsType(source, R.id.app_descr, "field 'mAppDescr'",
        TextView.class);
  }

  @Override
  public void unbind() {
    AppHolder target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppImage = null;
    target.mAppName = null;
    target.mAppOwner = null;
    target.mAppDescr = null;
  }
}
