/*
 * Shows one SpotlightContent child row under a SpotlightDate group, with its name and a tinted
 * arrow. The constructor binds the two views and keeps the Context for colour lookup. onBind
 * receives both the child item and its group, casts the child and passes both to
 * bindSpotlightContent. That method stores both for the getters, sets the name and tints the
 * arrow.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ChildViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.SpotlightContent;
import co.alvivik.thepersonaldevelopmentapp.model.SpotlightDate;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

public class SpotlightContentHolder extends ChildViewHolder {

    @BindView(R.id.content_name)
    TextView mContentTV;

    @BindView(R.id.sideway_arrow)
    ImageView mSidewayImageView;

    /**
     * Used only to resolve R.color.dark when tinting the arrow.
     */
    private Context context;

    private SpotlightContent contentInfo;

    /**
     * Both stored fields are null until the first bind, and the getters return them as they stand.
     */
    private SpotlightDate dateInfo;

    public SpotlightDate getDateInfo() {
        return dateInfo;
    }

    public SpotlightContent getContentInfo() {
        return contentInfo;
    }

    public SpotlightContentHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    protected void bindSpotlightContent(SpotlightContent contentItem, ExpandableGroup spotlightDate) {

        // store info
        this.dateInfo = (SpotlightDate) spotlightDate;
        // The group cast above means a group of any other ExpandableGroup subclass throws
        // ClassCastException before anything is stored.
        this.contentInfo = contentItem;

        mContentTV.setText(contentItem.getName());
        // SRC_IN keeps the background's shape and alpha but paints it in the dark colour. The
        // filter goes on the arrow view's background drawable, not on its image.
        mSidewayImageView.getBackground()
                .setColorFilter(android.support.v4.content.ContextCompat.getColor(context, R.color.dark), PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onBind(Object item, ExpandableGroup itemData) {
        bindSpotlightContent((SpotlightContent) item, itemData);
    }

}
