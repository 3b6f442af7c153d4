/*
 * Fills the seven view fields of EventTalkFragment, from the swipe container to the call-to-action
 * label, out of the inflated layout, and clears them again on unbind. ButterKnife.bind creates
 * this object with the fragment and its root view. Each lookup finds the view by id in source and
 * checks it against the field's type. The quoted field name labels any error.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class EventTalkFragment_ViewBinding implements Unbinder {
    private EventTalkFragment target;

    public EventTalkFragment_ViewBinding(EventTalkFragment target, View source) {
        this.target = target;

        // The swipe container must be present, because onViewCreated and both request callbacks
        // use it.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTV'", TextView.class);
        target.mEventImage = Utils.findRequiredViewAsType(source, R.id.event_image, "field 'mEventImage'", ImageView.class);
        target.mDescrTV = Utils.findRequiredViewAsType(source, R.id.descr, "field 'mDescrTV'", TextView.class);
        target.mBusinessNameTV = Utils.findRequiredViewAsType(source, R.id.business_name, "field 'mBusinessNameTV'", TextView.class);
        target.mBusinessImage = Utils.findRequiredViewAsType(source, R.id.business_image, "field 'mBusinessImage'", ImageView.class);
        target.mCallToActionTV = Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
    }

    @Override
    public void unbind() {
        EventTalkFragment target = this.target;
        // Clearing target before the fields means a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view hierarchy.
        target.mSwipeRefreshLayout = null;
        target.mTitleTV = null;
        target.mEventImage = null;
        target.mDescrTV = null;
        target.mBusinessNameTV = null;
        target.mBusinessImage = null;
        target.mCallToActionTV = null;
    }
}
