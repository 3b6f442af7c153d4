/*
 * Sets SubTopicHolder's two view fields when ButterKnife.bind runs for that holder, and clears
 * them on unbind. The constructor looks each id up in the row view.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class SubTopicHolder_ViewBinding implements Unbinder {
  private SubTopicHolder target;

  public SubTopicHolder_ViewBinding(SubTopicHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // is used in that error.
    target.mSubTopicTV = Utils.findRequiredViewAsType(source, R.id.subtopic_name, "field 'mSubTopicTV'", TextView.class);
    target.mSidewayImageView = Utils.findRequiredViewAsType(source, R.id.sideway_arrow, "field 'mSidewayImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubTopicHolder target = this.target;
    // Because target is nulled below, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubTopicTV = null;
    target.mSidewayImageView = null;
  }
}
