/*
 * Binds mCategoryDescrTV to the TextView with id descr under source, failing with the field's name
 * if it is missing or not a TextView. unbind nulls it; a second call throws IllegalStateException
 * because target is cleared first.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import co.alvivik.thepersonaldevelopmentapp.R;

public class OriginalContentCategoryListFragment_ViewBinding implements Unbinder {
    private OriginalContentCategoryListFragment target;

    public OriginalContentCategoryListFragment_ViewBinding(OriginalContentCategoryListFragment target, View source) {
        this.target = target;

        target.mCategoryDescrTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.descr, "field 'mCategoryDescrTV'", TextView.class);
    }

    @Override
    public void unbind() {
        OriginalContentCategoryListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCategoryDescrTV = null;
    }
}
