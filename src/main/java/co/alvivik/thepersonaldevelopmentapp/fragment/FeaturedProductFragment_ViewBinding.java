/*
 * Connects FeaturedProductFragment's @BindView fields to views in an inflated layout. The
 * constructor finds each id in source and assigns the typed view to the fragment field, and
 * unbind() clears them again. ButterKnife.bind(this, view) in the fragment's onCreateView()
 * resolves to this constructor. The target reference also marks the state: it is set while bound
 * and null after unbind().
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import co.alvivik.thepersonaldevelopmentapp.R;

public class FeaturedProductFragment_ViewBinding implements Unbinder {
    private FeaturedProductFragment target;

    public FeaturedProductFragment_ViewBinding(FeaturedProductFragment target, View source) {
        this.target = target;

        // Every lookup is required: a missing id, or a view of the wrong type, throws
        // IllegalStateException naming the field, so the layout and the annotations must stay in
        // step.
        target.mSwipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mProductNameTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.product_name, "field 'mProductNameTV'", TextView.class);
        target.mProductOwnerTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.product_owner, "field 'mProductOwnerTV'", TextView.class);
        target.mProductRetailTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.product_retail, "field 'mProductRetailTV'", TextView.class);
        target.mProductDescrTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.product_descr, "field 'mProductDescrTV'", TextView.class);
        target.mProductImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.product_image, "field 'mProductImage'", ImageView.class);
        // The video frame is bound as a plain View, so any view type under that id is accepted.
        target.mProductVideoFL = butterknife.internal.Utils.findRequiredView(source, R.id.product_videoFL, "field 'mProductVideoFL'");
        target.mMovieBackdrop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.movie_backdrop, "field 'mMovieBackdrop'", ImageView.class);
        target.mCallToActionTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
    }

    @Override
    public void unbind() {
        FeaturedProductFragment target = this.target;
        // A second unbind() throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the old view hierarchy; any
        // fragment code that reads them afterwards gets null.
        target.mSwipeRefreshLayout = null;
        target.mProductNameTV = null;
        target.mProductOwnerTV = null;
        target.mProductRetailTV = null;
        target.mProductDescrTV = null;
        target.mProductImage = null;
        target.mProductVideoFL = null;
        target.mMovieBackdrop = null;
        target.mCallToActionTV = null;
    }
}
