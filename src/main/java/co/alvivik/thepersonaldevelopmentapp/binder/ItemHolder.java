/*
 * Binds an Item to a list row with its front image, name, author line and text. onBind casts the
 * item, and bindItem fills the views, choosing Glide's placeholder by the item's type.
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

public class ItemHolder extends ItemViewHolder {

    @BindView(R.id.image)
    ImageView mItemImage;
    @BindView(R.id.name)
    TextView mItemName;
    @BindView(R.id.expertname)
    TextView mItemExpertName;
    @BindView(R.id.item_text)
    TextView mItemText;

    public ItemHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    protected void bindItem(Item item)
    {
        AppUtils.logDebug("ItemHolder", "Image Url: ", item.getFrontUrl());
        Glide.with(mItemImage.getContext())
                .load(item.getFrontUrl())
                .placeholder(item.getType().equals("Card")?R.drawable.track_card:R.drawable.default_image)
                .error(item.getType().equals("Card")?R.drawable.track_card:R.drawable.default_image)
                .centerCrop().into(mItemImage);

        mItemName.setText(item.getName());
        // The author label resource is a format string that the expert name fills, e.g. if the
        // label were "by %s", "Lee" would show "by Lee".
        mItemExpertName.setText(String.format( mItemExpertName.getResources().getString(R.string.trackbooks_author_label), item.getExpertName()));
        mItemText.setText(item.getText());
    }

    @Override
    protected void onBind(Object item) {
        bindItem((Item)item);
    }
}
