/*
 * Fills the eight view fields of EventInfoFragment from the inflated layout and clears them again
 * on unbind. ButterKnife.bind creates this object with the fragment and its root view. The
 * constructor looks up each view by id in source. The quoted field name labels the lookup in any
 * error it raises.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class EventInfoFragment_ViewBinding implements Unbinder {
    private EventInfoFragment target;

    public EventInfoFragment_ViewBinding(EventInfoFragment target, View source) {
        this.target = target;

        // Each typed lookup also checks that the view is of the field's class.
        target.mEventNameTV = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'mEventNameTV'", TextView.class);
        target.mEventDescrTV = Utils.findRequiredViewAsType(source, R.id.event_descr, "field 'mEventDescrTV'", TextView.class);
        target.mEventDateTV = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'mEventDateTV'", TextView.class);
        target.mEventTimeTV = Utils.findRequiredViewAsType(source, R.id.event_time_location, "field 'mEventTimeTV'", TextView.class);
        // The video frame is kept as a plain View, so it is found without a type check.
        target.mEventVideoFL = Utils.findRequiredView(source, R.id.event_video, "field 'mEventVideoFL'");
        target.mMovieBackdrop = Utils.findRequiredViewAsType(source, R.id.movie_backdrop, "field 'mMovieBackdrop'", ImageView.class);
        target.mEventImage = Utils.findRequiredViewAsType(source, R.id.event_image, "field 'mEventImage'", ImageView.class);
        target.mCallToActionTV = Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
    }

    @Override
    public void unbind() {
        EventInfoFragment target = this.target;
        // Clearing target before the fields means a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view hierarchy.
        target.mEventNameTV = null;
        target.mEventDescrTV = null;
        target.mEventDateTV = null;
        target.mEventTimeTV = null;
        target.mEventVideoFL = null;
        target.mMovieBackdrop = null;
        target.mEventImage = null;
        target.mCallToActionTV = null;
    }
}
