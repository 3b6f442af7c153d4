/*
 * Copies the register layout's views from a root view into the matching fields of a
 * RegisterFragment at construction, and unbind clears those same fields. The fragment must not
 * read the fields before the constructor runs, and unbind works only once per instance.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

/**
 * This class defines all the UI component elements used for the view that this fragment displays.
 * ButterKnife library is used for binding view components with class member fields. This reduces
 * boilerplate code.
 */
public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private RegisterFragment target;

  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted string names the field in that error.
    target.mFirstNameET = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'mFirstNameET'", EditText.class);
    target.mLastNameET = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'mLastNameET'", EditText.class);
    target.mEmailET = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailET'", EditText.class);
    target.mPasswordET = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordET'", EditText.class);
    target.mDescrTV = Utils.findRequiredViewAsType(source, R.id.descrtxt, "field 'mDescrTV'", TextView.class);
    target.mRegisterBtn = Utils.findRequiredViewAsType(source, R.id.register, "field 'mRegisterBtn'", Button.class);
    // Looked up without a type check, since the field is a plain View.
    target.mVloading = Utils.findRequiredView(source, R.id.loading, "field 'mVloading'");
    target.mCallToActionTV = Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view hierarchy.
    target.mFirstNameET = null;
    target.mLastNameET = null;
    target.mEmailET = null;
    target.mPasswordET = null;
    target.mDescrTV = null;
    target.mRegisterBtn = null;
    target.mVloading = null;
    target.mCallToActionTV = null;
    target.mScroll = null;
  }
}
