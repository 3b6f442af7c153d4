/*
 * Binds one child row of an expandable list: onBind casts the data to Tag and the group to Topic,
 * then bindSubTopic shows the tag name and tints the arrow. The pair from the latest bind is kept,
 * so getTopic and getSubTopic report what the row shows now.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ChildViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Tag;
import co.alvivik.thepersonaldevelopmentapp.model.Topic;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

public class SubTopicHolder extends ChildViewHolder {

    @BindView(R.id.subtopic_name)
    TextView mSubTopicTV;

    @BindView(R.id.sideway_arrow)
    ImageView mSidewayImageView;

    /**
     * Kept only to resolve the tint color in bindSubTopic.
     */
    private Context context;

    private Topic topicItem;
    private Tag subTopicItem;

    public SubTopicHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    /**
     * Both getters return null before the first bind, and the latest bound values after it.
     */
    public Topic getTopic(){
        return topicItem;
    }

    public Tag getSubTopic(){
        return subTopicItem;
    }

    /**
     * listItem must be a Topic, or the cast throws ClassCastException, and the arrow view needs a
     * background drawable because getBackground() is dereferenced. SRC_IN keeps the drawable's
     * shape and paints it in the dark color.
     */
    protected void bindSubTopic(Tag item, ExpandableGroup listItem) {
        topicItem = (Topic) listItem;
        subTopicItem = item;
        mSubTopicTV.setText(item.getName());
        mSidewayImageView.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.dark), PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onBind(Object data, ExpandableGroup listItem) {
        bindSubTopic((Tag) data, listItem);
    }

}
