/*
 * Butterknife binding for BaseActivity. The constructor finds the toolbar view and stores it in
 * mToolbar, and unbind clears it.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    public BaseActivity_ViewBinding(BaseActivity baseActivity, View view) {
        this.target = baseActivity;
        baseActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        BaseActivity baseActivity = this.target;
        if (baseActivity != null) {
            this.target = null;
            baseActivity.mToolbar = null;
            return;
        }
        // Reached when unbind is called a second time, because the first call set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
