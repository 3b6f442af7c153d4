/*
 * Binds and releases the seven views that ItemTrackingListFragment marks with @BindView, finding
 * each one by id in the inflated layout and assigning it directly to its field. The constructor
 * runs from ButterKnife.bind in onCreateView; findRequired* throws if an id is missing or has the
 * wrong type, naming the field in the message.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ItemTrackingListFragment_ViewBinding implements Unbinder {
  private ItemTrackingListFragment target;

  public ItemTrackingListFragment_ViewBinding(ItemTrackingListFragment target, View source) {
    this.target = target;

    target.mTitleTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mTitleTV'", TextView.class);
    target.mItemImageTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_image, "field 'mItemImageTV'", ImageView.class);
    target.mNameTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_name_location, "field 'mNameTV'", TextView.class);
    target.mStartedDateTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_started_date, "field 'mStartedDateTV'", TextView.class);
    target.mCallToActionLL = butterknife.internal.Utils.findRequiredView(source, R.id.callActionBar, "field 'mCallToActionLL'");
    target.mCallToActionTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
    target.mScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    ItemTrackingListFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views; the fragment must not touch them after unbind.
    target.mTitleTV = null;
    target.mItemImageTV = null;
    target.mNameTV = null;
    target.mStartedDateTV = null;
    target.mCallToActionLL = null;
    target.mCallToActionTV = null;
    target.mScrollView = null;
  }
}
