/*
 * Looks up four views by ID in the inflated layout and stores them in the fragment's fields, then
 * clears those fields again in unbind.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ItemTrackingInstructionsFragment_ViewBinding implements Unbinder {
    private ItemTrackingInstructionsFragment target;

    public ItemTrackingInstructionsFragment_ViewBinding(ItemTrackingInstructionsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is missing or the view has another type, and it
        // names the field in the error message.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTV'", TextView.class);
        target.mInstructionsTV = Utils.findRequiredViewAsType(source, R.id.instructions, "field 'mInstructionsTV'", TextView.class);
        target.mMovieBackdrop = Utils.findRequiredViewAsType(source, R.id.movie_backdrop, "field 'mMovieBackdrop'", ImageView.class);
    }

    @Override
    public void unbind() {
        ItemTrackingInstructionsFragment target = this.target;
        // unbind can succeed only once, and a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mTitleTV = null;
        target.mInstructionsTV = null;
        target.mMovieBackdrop = null;
    }
}
