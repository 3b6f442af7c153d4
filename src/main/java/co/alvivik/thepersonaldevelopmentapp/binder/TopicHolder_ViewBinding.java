/*
 * Fills TopicHolder's title, icon and arrow fields from the row layout when ButterKnife.bind runs,
 * and nulls them on unbind.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class TopicHolder_ViewBinding implements Unbinder {
  private TopicHolder target;

  public TopicHolder_ViewBinding(TopicHolder target, View source) {
    this.target = target;

    // Throws if an id is missing from the layout or its view has a different type.
    target.mTopic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'mTopic'", TextView.class);
    target.mTopicImage = Utils.findRequiredViewAsType(source, R.id.topic_image, "field 'mTopicImage'", ImageView.class);
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.list_item_topic_arrow, "field 'mArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    TopicHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopic = null;
    target.mTopicImage = null;
    target.mArrow = null;
  }
}
