/*
 * Binds a Gallery to a list row that shows one cover image, the gallery's name and its
 * description. The constructor looks up the views, onBind casts the item, and bindGallery picks
 * the cover URL and hands it to Glide.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Gallery;
import co.alvivik.thepersonaldevelopmentapp.model.LabeledItem;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class GalleryHolder extends ItemViewHolder {

    @BindView(R.id.gallery_image)
    ImageView mGalleryImage;
    @BindView(R.id.gallery_title)
    TextView mGalleryTitle;
    @BindView(R.id.gallery_descr)
    TextView mGalleryDescr;

    public GalleryHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    protected void bindGallery(Gallery gallery)
    {
        // Only the first image is shown; with an empty list the default image is shown.
        // getImages() must not return null.
        String imageUrl = null;
        if(gallery.getImages().size() > 0){

            // The image address is read from the first entry's description field, not from a
            // separate URL field.
            LabeledItem image = gallery.getImages().get(0);

            AppUtils.logDebug("GalleryHolder", "Image Url: ", image.getDescription());
            imageUrl = image.getDescription();
        }
        // Placeholder and error use the same default image, so a missing URL, a slow load and a
        // failed load all look the same until a real image arrives.
        Glide.with(mGalleryImage.getContext())
                .load(imageUrl)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop().into(mGalleryImage);

        mGalleryTitle.setText(gallery.getName());
        mGalleryDescr.setText(gallery.getDescription());
    }

    @Override
    protected void onBind(Object item) {
        bindGallery((Gallery)item);
    }
}
