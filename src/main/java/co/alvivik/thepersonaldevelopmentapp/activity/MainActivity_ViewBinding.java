/*
 * Sets MainActivity's tab strip field after the base bindings and clears it on unbind; a second
 * unbind throws.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if source has no view with this id or the view is not a TabLayout.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The field is cleared before the base unbind runs.
        target.mTabLayout = null;

        super.unbind();
    }
}
