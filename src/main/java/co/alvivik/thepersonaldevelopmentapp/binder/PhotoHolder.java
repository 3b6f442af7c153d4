package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Photo;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.a.a.e_2;

/**
 * Shows a single Photo as one image.
 */
public class PhotoHolder extends ItemViewHolder {

    @BindView
    ImageView mPhotoImage;

    public PhotoHolder(View itemView) {
        super(itemView);
        // mPhotoImage is null until this call returns.
        ButterKnife.bind(this, itemView);
    }

    protected void bindPhoto(Photo photo) {
        AppUtils.logDebug("PhotoHolder", "Image Url: ", photo.getDescription());
        // default_photo is passed to both drawable calls.
        e_2.b(mPhotoImage.getContext())
                .a(photo.getDescription())
                .a(R.drawable.default_photo)
                .b(R.drawable.default_photo)
                .d()
                .a(mPhotoImage);
    }

    @Override
    protected void bindData(Object item) {
        // A non-Photo item throws ClassCastException.
        bindPhoto((Photo) item);
    }

}
