/*
 * Shows a Tip in a list row: onBind casts the data to Tip, and bindTip loads its image with Glide
 * and sets the title and description.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Tip;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class TipHolder extends ItemViewHolder {

    @BindView(R.id.tip_image)
    ImageView mTipImage;

    @BindView(R.id.tip_title)
    TextView mTipTitle;

    @BindView(R.id.tip_descr)
    TextView mTipDescr;

    public TipHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Every view is overwritten on each call, so a recycled row keeps nothing from its previous
     * tip. The default image covers both the loading wait and a failed load, and centerCrop fills
     * the view and trims any overflow.
     */
    protected void bindTip(Tip tip) {
        AppUtils.logDebug("LessonHolder", "Image Url: ", tip.getImageUrl());
        // load the image with a placeholder and an error drawable
        Glide.with(mTipImage.getContext())
                .load(tip.getImageUrl())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop()
                .into(mTipImage);
        mTipTitle.setText(tip.getTitle());
        mTipDescr.setText(tip.getDescription());
    }

    @Override
    protected void onBind(Object data) {
        // Throws ClassCastException if the data is not a Tip.
        bindTip((Tip) data);
    }
}
