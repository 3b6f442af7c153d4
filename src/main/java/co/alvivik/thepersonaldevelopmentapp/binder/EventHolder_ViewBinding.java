/*
 * Connects EventHolder's five text fields and one image field to the event row's views by id, and
 * nulls them all on unbind. unbind may be called only once.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class EventHolder_ViewBinding implements Unbinder {
  private EventHolder target;

  public EventHolder_ViewBinding(EventHolder target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, throws IllegalStateException with the field
    // description rather than leaving the field null.
    target.mEventName = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'mEventName'", TextView.class);
    target.mEventDescr = Utils.findRequiredViewAsType(source, R.id.event_descr, "field 'mEventDescr'", TextView.class);
    target.mEventTimeLocation = Utils.findRequiredViewAsType(source, R.id.event_time_location, "field 'mEventTimeLocation'", TextView.class);
    // The month and day fields read from the event_icon_month and event_icon_day views, which
    // showEvent fills with the event's month and day number.
    target.mEventMonth = Utils.findRequiredViewAsType(source, R.id.event_icon_month, "field 'mEventMonth'", TextView.class);
    target.mEventDay = Utils.findRequiredViewAsType(source, R.id.event_icon_day, "field 'mEventDay'", TextView.class);
    target.mEventImageBottom = Utils.findRequiredViewAsType(source, R.id.event_bottom_icon, "field 'mEventImageBottom'", ImageView.class);
  }

  @Override
  public void unbind() {
    EventHolder target = this.target;
    // The first call clears target, so any second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, showEvent on the same holder would dereference null fields, so the
    // holder must not be bound again after unbind.
    target.mEventName = null;
    target.mEventDescr = null;
    target.mEventTimeLocation = null;
    target.mEventMonth = null;
    target.mEventDay = null;
    target.mEventImageBottom = null;
  }
}
