/*
 * Assigns ItemAddDialogFragment's six view fields from its inflated dialog layout and nulls them
 * on unbind; ItemAddDialogFragment.onCreateView reaches this constructor through ButterKnife.bind.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ItemAddDialogFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields were filled; it becomes null after unbind.
     */
    private ItemAddDialogFragment target;

    /**
     * Each id must exist with a matching type or the lookup throws with a message naming the
     * field; mVloading is checked only for presence, since it is typed as a plain View.
     */
    public ItemAddDialogFragment_ViewBinding(ItemAddDialogFragment target, View source) {
        this.target = target;

        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
        target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", EditText.class);
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", EditText.class);
        target.mVloading = Utils.findRequiredView(source, R.id.progress_send, "field 'mVloading'");
        target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmitBtn'", Button.class);
        target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        // Clears all six fields; a second call finds target null and throws IllegalStateException.
        ItemAddDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;
        target.mLocation = null;
        target.mMessage = null;
        target.mVloading = null;
        target.mSubmitBtn = null;
        target.mScroll = null;
    }
}
