/*
 * Shows a Video as a training row: onBind casts the data to Video, then loads its training
 * graphic, not its regular image, and sets the title.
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

public class TrainingHolder extends ItemViewHolder {

    @BindView(R.id.image)
    ImageView mImage;

    @BindView(R.id.title)
    TextView mTitle;

    public TrainingHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    /**
     * The default image covers the loading wait and a failed load, and centerCrop fills the view.
     * The title is replaced on every bind, so reused rows show the current video.
     */
    protected void bindLesson(Video video) {
        AppUtils.logDebug("TrainingHolder", "Image Url: ", video.getTrainingGraphicUrl());
        // load the image with a placeholder and an error drawable
        Glide.with(mImage.getContext())
                .load(video.getTrainingGraphicUrl())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop()
                .into(mImage);
        mTitle.setText(video.getTitle());
    }

    @Override
    protected void onBind(Object data) {
        // Throws ClassCastException if the data is not a Video.
        bindLesson((Video) data);
    }
}
