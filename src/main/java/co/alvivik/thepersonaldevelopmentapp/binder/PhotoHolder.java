/*
 * Shows a LabeledItem as a single cropped photo. The constructor binds mPhotoImage. onBind casts
 * the item and passes it to bindPhoto, which loads the picture with Glide.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.LabeledItem;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class PhotoHolder extends ItemViewHolder {

    @BindView(R.id.photo_image)
    ImageView mPhotoImage;

    public PhotoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    protected void bindPhoto(LabeledItem photo) {
        // The image address is read from the item's description, so whoever builds the LabeledItem
        // must put the URL there.
        AppUtils.logDebug("PhotoHolder", "Image Url: ", photo.getDescription());
        Glide.with(mPhotoImage.getContext())
                .load(photo.getDescription())
                .placeholder(R.drawable.default_photo)
                .error(R.drawable.default_photo)
                .centerCrop()
                .into(mPhotoImage);
    }

    @Override
    protected void onBind(Object item) {
        bindPhoto((LabeledItem) item);
    }

}
