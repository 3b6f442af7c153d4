/*
 * Binds GalleryFragment's two @BindView text views to the layout passed to ButterKnife.bind and
 * clears them in unbind(). A null target marks the binding as released, so a second unbind()
 * throws IllegalStateException.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import co.alvivik.thepersonaldevelopmentapp.R;

public class GalleryFragment_ViewBinding implements Unbinder {
    private GalleryFragment target;

    public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
        this.target = target;

        // Both ids are required; if either is missing or not a TextView, binding throws
        // IllegalStateException naming the field.
        target.mGallerDescrTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.gallery_descr, "field 'mGallerDescrTV'", TextView.class);
        target.mCallToActionTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
    }

    @Override
    public void unbind() {
        GalleryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGallerDescrTV = null;
        target.mCallToActionTV = null;
    }
}
