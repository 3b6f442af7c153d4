/*
 * Assigns the views with ids image, title and descr to a ShowHolder's fields and releases them on
 * unbind. These are the same ids the ShowEpisodeHolder binding reads. A missing view or a wrong
 * view class throws in the constructor, and a second unbind throws because the target is null by
 * then.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ShowHolder_ViewBinding implements Unbinder {
  private ShowHolder target;

  public ShowHolder_ViewBinding(ShowHolder target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescr = Utils.findRequiredViewAsType(source, R.id.descr, "field 'mDescr'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mDescr = null;
  }
}
