/*
 * Links an expandable list's group header to its owning fragment. The expand and collapse
 * overrides each start a 300 ms arrow rotation, and collapse also asks the fragment to scroll to
 * the bottom after a delay. onBind casts the item to ItemTrackingGroup before filling the header
 * text.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.adapter.GroupViewHolder;
import co.alvivik.thepersonaldevelopmentapp.fragment.ItemTrackingListFragment;
import co.alvivik.thepersonaldevelopmentapp.model.ItemTrackingGroup;

/**
 * Group row holder for an ItemTrackingGroup; only the location is shown, and the arrow rotates on
 * expand and collapse.
 */
public class ItemTrackingHolder extends GroupViewHolder {

    @BindView(R.id.item_name_location)
    TextView mNameLocation;

    @BindView(R.id.list_item_category_arrow)
    ImageView mArrow;

    /**
     * Kept so that collapse can trigger the fragment's delayed scroll; it must be non-null
     * whenever collapse runs.
     */
    ItemTrackingListFragment fragment;

    public ItemTrackingHolder(View view, ItemTrackingListFragment fragment) {
        super(view);
        ButterKnife.bind(this, view);
        this.fragment = fragment;
    }

    private void animateCollapse() {
        // Rotates from 360 to 180 degrees about the arrow's center (pivot at half width and half
        // height); expand runs the same half turn back from 180 to 360.
        RotateAnimation rotate =
                new RotateAnimation(360, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        // Fill-after holds the arrow at its end angle after the animation ends; without it the
        // arrow would snap back.
        rotate.setFillAfter(true);
        mArrow.startAnimation(rotate);
        fragment.scrollToBottomDelayed();
    }

    private void animateExpand() {
        RotateAnimation rotate =
                new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        mArrow.startAnimation(rotate);
    }

    @Override
    public void collapse() {
        animateCollapse();
    }

    @Override
    public void expand() {
        animateExpand();
    }

    protected void bindTrackingItem(ItemTrackingGroup trackingItem)
    {
        mNameLocation.setText(trackingItem.getLocation());
    }

    @Override
    protected void onBind(Object item) {
        bindTrackingItem((ItemTrackingGroup) item);
    }
}
