/*
 * Shows a Topic as an expandable group header and turns its arrow when the group opens or closes.
 * onBind casts the data to Topic, then loads the icon with Glide and sets the title. expand and
 * collapse each start a 300 ms half-turn of the arrow. Since fillAfter keeps each end state, the
 * arrow's angle is held only by the last finished animation.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.GroupViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Topic;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class TopicHolder extends GroupViewHolder {

    @BindView(R.id.topic)
    TextView mTopic;

    @BindView(R.id.topic_image)
    ImageView mTopicImage;

    @BindView(R.id.list_item_topic_arrow)
    ImageView mArrow;

    public TopicHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Turns the arrow from 360 to 180 degrees about its center. fillAfter keeps it at 180 once the
     * animation ends; without it the arrow would snap back to its unrotated look.
     */
    private void rotateArrowUp() {
        final RotateAnimation rotate =
                new RotateAnimation(360, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        mArrow.startAnimation(rotate);
    }


    /**
     * The reverse half-turn, from 180 back to 360, leaves the arrow looking as it did before any
     * animation.
     */
    private void rotateArrowDown() {
        final RotateAnimation rotate =
                new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        mArrow.startAnimation(rotate);
    }

    @Override
    public void collapse() {
        rotateArrowUp();
    }

    @Override
    public void expand() {
        rotateArrowDown();
    }

    /**
     * The default category drawable stands in while the icon loads and when the load fails.
     */
    protected void bindTopic(Topic topic) {
        AppUtils.logDebug("TopicHolder", "Image Url: ", topic.getIconUrl());
        // load the image with a placeholder and an error drawable
        Glide.with(mTopicImage.getContext())
                .load(topic.getIconUrl())
                .placeholder(R.drawable.default_category)
                .error(R.drawable.default_category)
                .centerCrop()
                .into(mTopicImage);
        mTopic.setText(topic.getTitle());
    }

    @Override
    protected void onBind(Object data) {
        // Throws ClassCastException if the data is not a Topic.
        bindTopic((Topic) data);
    }

}
