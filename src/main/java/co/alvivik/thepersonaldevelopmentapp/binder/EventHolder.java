/*
 * Shows one event in a list row. onBind casts the item and calls showEvent, which fills the day
 * and month icon text, the name and description, and a combined time and location line. It then
 * tints a bottom icon's background. The stored Context supplies the format string and the tint
 * color.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Event;

public class EventHolder extends ItemViewHolder {
  @BindView(R.id.event_name)
  TextView mEventName;
  @BindView(R.id.event_descr)
  TextView mEventDescr;
  @BindView(R.id.event_time_location)
  TextView mEventTimeLocation;
  @BindView(R.id.event_icon_month)
  TextView mEventMonth;
  @BindView(R.id.event_icon_day)
  TextView mEventDay;
  @BindView(R.id.event_bottom_icon)
  ImageView mEventImageBottom;

  /**
   * Used to resolve the event_list_line string and the event_icon color during each bind.
   */
  private Context context;

  public EventHolder(Context context, View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    this.context = context;
  }

  protected void showEvent(final Event event) {
    // Integer.toString is required here. TextView.setText(int) would look the number up as a
    // string resource id instead of showing it.
    mEventDay.setText(Integer.toString(event.getDay()));
    mEventMonth.setText(event.getMonth());
    mEventName.setText(event.getName());
    mEventDescr.setText(event.getDescription());
    // event_list_line is used as a format string with the time as the first argument and the
    // location as the second. Its placeholders must accept whatever types those getters return.
    mEventTimeLocation.setText(String.format(context.getResources().getString(R.string.event_list_line), event.getTime(), event.getLocation()));

    // The view must have a background, or getBackground() returns null. SRC_IN fills the
    // background's opaque area with event_icon.
    mEventImageBottom.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.event_icon), PorterDuff.Mode.SRC_IN);
  }

  @Override
  protected void onBind(Object object) {
    // Any non-Event item throws ClassCastException.
    showEvent((Event) object);
  }
}
