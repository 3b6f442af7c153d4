/*
 * Shows a SpotlightDate group header with an image, its date text and an arrow that turns when the
 * group opens or closes. ButterKnife binds the three views in the constructor. onBind casts the
 * item, and bindSpotlightDate loads the image through Glide and sets the date string. collapse and
 * expand override GroupViewHolder, and each runs a 300 ms rotation of the arrow.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.GroupViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.SpotlightDate;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class SpotlightDateHolder extends GroupViewHolder {

    @BindView(R.id.spotlight_date_image)
    ImageView mSpotlightImage;

    @BindView(R.id.date)
    TextView mSpotlightDate;

    @BindView(R.id.list_item_topic_arrow)
    ImageView mArrow;

    public SpotlightDateHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    // Turns the arrow half a turn around its centre and keeps the end position
    private void animateCollapse() {
        // The angle falls from 360 to 180, which turns the arrow counter-clockwise on Android,
        // where positive angles go clockwise.
        RotateAnimation rotate = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        mArrow.startAnimation(rotate);
    }

    // Turns the arrow back to its starting position
    private void animateExpand() {
        // The angle rises from 180 to 360, which looks the same as 0. Each animation starts from
        // its fixed start angle, not from the arrow's current angle. So two collapse calls in a
        // row make the arrow jump back to 360 and turn to 180 again.
        RotateAnimation rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        mArrow.startAnimation(rotate);
    }

    @Override
    public void collapse() {
        // Only the arrow is animated here, and no other state of the holder changes.
        animateCollapse();
    }

    @Override
    public void expand() {
        animateExpand();
    }

    protected void bindSpotlightDate(SpotlightDate spotlightDate) {
        AppUtils.logDebug("SpotlightDateHolder", "Image Url: ", spotlightDate.getImageUrl());

        // default_spotlight stands in while loading and after a failed load.
        Glide.with(mSpotlightImage.getContext())
                .load(spotlightDate.getImageUrl())
                .placeholder(R.drawable.default_spotlight)
                .error(R.drawable.default_spotlight)
                .centerCrop()
                .into(mSpotlightImage);

        // The text from getDateString is set unchanged, with no formatting here.
        mSpotlightDate.setText(spotlightDate.getDateString());
    }

    @Override
    protected void onBind(Object item) {
        bindSpotlightDate((SpotlightDate) item);
    }

}
