/*
 * Connects a LoginFragment's view fields to the views with matching IDs under a given root view,
 * and later releases them. The constructor fills every field at once, and unbind clears the same
 * fields so the fragment stops holding those views.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Each lookup passes the field's name so that a missing view, or one of the wrong class, can
    // be reported by field.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmailET = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailET'", EditText.class);
    target.mPasswordET = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordET'", EditText.class);
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLoginBtn'", Button.class);
    // This lookup does no cast, so this field stays a plain View.
    target.mVloading = Utils.findRequiredView(source, R.id.progress_send, "field 'mVloading'");
    target.mCallToActionTV = Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Unbind works once: a second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mEmailET = null;
    target.mPasswordET = null;
    target.mLoginBtn = null;
    target.mVloading = null;
    target.mCallToActionTV = null;
    target.mScroll = null;
  }
}
