/*
 * Shows a Video in a list row with its image, title and description. onBind casts the data to
 * Video, and bindVideo loads the picture with Glide and sets both texts.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Video;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class VideoHolder extends ItemViewHolder {

    @BindView(R.id.video_image)
    ImageView mVideoImage;

    @BindView(R.id.video_title)
    TextView mVideoTitle;

    @BindView(R.id.video_content)
    TextView mVideoDescr;

    public VideoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Uses the image URL, not the training graphic, with the default image as placeholder and
     * error fallback. All three views are overwritten, so a recycled row keeps nothing from its
     * previous video.
     */
    protected void bindVideo(Video video) {
        AppUtils.logDebug("VideoHolder", "Image Url: ", video.getImageUrl());
        // load the image with a placeholder and an error drawable
        Glide.with(mVideoImage.getContext())
                .load(video.getImageUrl())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop()
                .into(mVideoImage);
        mVideoTitle.setText(video.getTitle());
        mVideoDescr.setText(video.getDescription());
    }

    @Override
    protected void onBind(Object data) {
        // Throws ClassCastException if the data is not a Video.
        bindVideo((Video) data);
    }
}
