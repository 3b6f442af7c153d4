/*
 * Binds and unbinds CardFragment's six view fields: the constructor finds each view by id in the
 * inflated layout and stores it, and unbind clears them.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class CardFragment_ViewBinding implements Unbinder {
    private CardFragment target;

    /**
     * findRequiredViewAsType throws when an id is absent or the view has another type, naming the
     * field in the message.
     */
    public CardFragment_ViewBinding(CardFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mCardNameTV = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'mCardNameTV'", TextView.class);
        target.mExpertTV = Utils.findRequiredViewAsType(source, R.id.expert_name, "field 'mExpertTV'", TextView.class);
        target.mDescrTV = Utils.findRequiredViewAsType(source, R.id.descr, "field 'mDescrTV'", TextView.class);
        target.mFrontImage = Utils.findRequiredViewAsType(source, R.id.front_image, "field 'mFrontImage'", ImageView.class);
        target.mBackImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'mBackImage'", ImageView.class);
    }

    /**
     * A second unbind throws because the target was already cleared; the fields are then nulled so
     * the fragment keeps no views.
     */
    @Override
    public void unbind() {
        CardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mCardNameTV = null;
        target.mExpertTV = null;
        target.mDescrTV = null;
        target.mFrontImage = null;
        target.mBackImage = null;
    }
}
