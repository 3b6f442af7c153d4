/*
 * Finds the image, title and descr views in the item view and assigns them to a ShowEpisodeHolder,
 * then nulls them on unbind. A missing or mistyped view makes the constructor throw with the
 * field's name. Because unbind clears the target first, calling it again throws
 * IllegalStateException.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ShowEpisodeHolder_ViewBinding implements Unbinder {
  private ShowEpisodeHolder target;

  public ShowEpisodeHolder_ViewBinding(ShowEpisodeHolder target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescr = Utils.findRequiredViewAsType(source, R.id.descr, "field 'mDescr'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowEpisodeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mDescr = null;
  }
}
