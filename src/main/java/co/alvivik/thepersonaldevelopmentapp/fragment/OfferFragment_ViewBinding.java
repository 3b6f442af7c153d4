/*
 * Connects OfferFragment's view fields to views in the inflated layout by id and clears them
 * again. The constructor looks up each id under source and assigns it, failing with the field's
 * name in the message if a view is missing or of the wrong type. unbind nulls the same fields.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import co.alvivik.thepersonaldevelopmentapp.R;

public class OfferFragment_ViewBinding implements Unbinder {
    /**
     * Held only to let unbind reach the fields; null after unbind.
     */
    private OfferFragment target;

    public OfferFragment_ViewBinding(OfferFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mOfferTitleTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.offer_title, "field 'mOfferTitleTV'", TextView.class);
        target.mOfferContentTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.offer_content, "field 'mOfferContentTV'", TextView.class);
        target.mOfferImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.offer_image, "field 'mOfferImage'", ImageView.class);
        // mOfferVideoFL is a plain View, so it is looked up without a type check.
        target.mOfferVideoFL = butterknife.internal.Utils.findRequiredView(source, R.id.offer_videoFL, "field 'mOfferVideoFL'");
        target.mMovieBackdrop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.movie_backdrop, "field 'mMovieBackdrop'", ImageView.class);
        target.mCallToActionTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
    }

    @Override
    public void unbind() {
        OfferFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before nulling the fields, so a second unbind throws IllegalStateException
        // instead of running twice.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mOfferTitleTV = null;
        target.mOfferContentTV = null;
        target.mOfferImage = null;
        target.mOfferVideoFL = null;
        target.mMovieBackdrop = null;
        target.mCallToActionTV = null;
    }
}
