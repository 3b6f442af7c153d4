/*
 * Binds an Offer to a list row: views are looked up once in the constructor, and each onBind casts
 * the item to Offer and fills the image, title and text. Glide loads the image URL with center
 * crop, showing default_image while loading and if the load fails.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Offer;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class OfferHolder extends ItemViewHolder {

    @BindView(R.id.offer_image)
    ImageView mOfferImage;
    @BindView(R.id.offer_title)
    TextView mOfferTitle;
    @BindView(R.id.offer_descr)
    TextView mOfferDescr;

    public OfferHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    protected void bindOffer(Offer offer)
    {
        AppUtils.logDebug("LessonHolder", "Image Url: ", offer.getImageUrl());
        Glide.with(mOfferImage.getContext())
                .load(offer.getImageUrl())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop().into(mOfferImage);
        mOfferTitle.setText(offer.getTitle());
        // The description view shows the offer's text field.
        mOfferDescr.setText(offer.getText());
    }

    @Override
    protected void onBind(Object item) {
        bindOffer((Offer)item);
    }
}
