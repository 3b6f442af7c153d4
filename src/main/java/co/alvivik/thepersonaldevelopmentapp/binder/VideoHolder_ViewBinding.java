/*
 * Assigns VideoHolder's image, title and description fields from the row layout when
 * ButterKnife.bind runs, and nulls them on unbind.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class VideoHolder_ViewBinding implements Unbinder {
  private VideoHolder target;

  public VideoHolder_ViewBinding(VideoHolder target, View source) {
    this.target = target;

    // Throws if an id is absent or its view is not the requested type; the quoted field name is
    // used in that error.
    target.mVideoImage = Utils.findRequiredViewAsType(source, R.id.video_image, "field 'mVideoImage'", ImageView.class);
    target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'mVideoTitle'", TextView.class);
    target.mVideoDescr = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'mVideoDescr'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoHolder target = this.target;
    // After the first unbind target is null, so any further call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoImage = null;
    target.mVideoTitle = null;
    target.mVideoDescr = null;
  }
}
