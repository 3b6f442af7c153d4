/*
 * Binds ExpertActivity's pager and tab views from a root view after the base class binds its own
 * fields; unbind clears these two fields and then lets the base class release the rest.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ExpertActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ExpertActivity target;

  public ExpertActivity_ViewBinding(ExpertActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, and
    // names the field in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ExpertActivity target = this.target;
    // A second unbind() call throws; clearing target first makes the unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;

    super.unbind();
  }
}
