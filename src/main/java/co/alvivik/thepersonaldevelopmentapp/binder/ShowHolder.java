/*
 * Presents a Show as an image with its name and description. ButterKnife binds the three views in
 * the constructor. onBind casts the item, and bindShow loads the image with Glide and sets the
 * texts.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Show;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class ShowHolder extends ItemViewHolder {

    @BindView(R.id.image)
    ImageView mImage;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.descr)
    TextView mDescr;

    public ShowHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    protected void bindShow(Show show) {
        AppUtils.logDebug("ShowHolder", "Image Url: ", show.getImageUrl());
        Glide.with(mImage.getContext())
                .load(show.getImageUrl())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop()
                .into(mImage);

        // The title view shows getName() here, while ShowEpisodeHolder fills the same view id from
        // getTitle().
        mTitle.setText(show.getName());
        mDescr.setText(show.getDescription());
    }

    @Override
    protected void onBind(Object item) {
        bindShow((Show) item);
    }

}
