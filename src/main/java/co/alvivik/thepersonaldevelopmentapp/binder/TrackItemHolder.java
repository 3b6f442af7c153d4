/*
 * Shows an Item's front image and name in a list row. onBind casts the data to Item, and
 * bindTrackItem loads the picture with Glide and sets the name.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Item;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class TrackItemHolder extends ItemViewHolder {

    @BindView(R.id.image)
    ImageView mItemImage;

    @BindView(R.id.name)
    TextView mItemName;

    /**
     * Protected, so only this package or a subclass can create the holder.
     */
    protected TrackItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * img_not_available stands in while the front image loads and when the load fails. Both views
     * are overwritten, so nothing carries over on reuse.
     */
    protected void bindTrackItem(Item item) {
        AppUtils.logDebug("TrackItemHolder", "Image Url: ", item.getFrontUrl());
        // load the image with a placeholder and an error drawable
        Glide.with(mItemImage.getContext())
                .load(item.getFrontUrl())
                .placeholder(R.drawable.img_not_available)
                .error(R.drawable.img_not_available)
                .centerCrop()
                .into(mItemImage);
        mItemName.setText(item.getName());
    }

    @Override
    protected void onBind(Object data) {
        bindTrackItem((Item) data);
    }

}
