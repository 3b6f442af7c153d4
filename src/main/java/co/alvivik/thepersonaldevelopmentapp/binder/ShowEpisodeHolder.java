/*
 * Presents a ShowEpisode as an image, a title and a description. The constructor binds the views
 * with ids image, title and descr. onBind casts the item and calls bindShowEpisode, which loads
 * the image through Glide and sets both texts.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.ShowEpisode;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class ShowEpisodeHolder extends ItemViewHolder {

    @BindView(R.id.image)
    ImageView mImage;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.descr)
    TextView mDescr;

    public ShowEpisodeHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    protected void bindShowEpisode(ShowEpisode showEpisode) {
        AppUtils.logDebug("ShowEpisodeHolder", "Image Url: ", showEpisode.getImageUrl());
        // default_image serves as both placeholder and error image, and centerCrop makes the
        // picture fill the view.
        Glide.with(mImage.getContext())
                .load(showEpisode.getImageUrl())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop()
                .into(mImage);

        mTitle.setText(showEpisode.getTitle());
        mDescr.setText(showEpisode.getDescription());
    }

    @Override
    protected void onBind(Object item) {
        // An item that is not a ShowEpisode throws ClassCastException.
        bindShowEpisode((ShowEpisode) item);
    }

}
