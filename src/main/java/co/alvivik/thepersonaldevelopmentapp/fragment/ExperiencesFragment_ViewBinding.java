/*
 * Connects an ExperiencesFragment to the views of its inflated layout. The constructor finds each
 * view by id under the source view and stores it in the matching fragment field, and unbind sets
 * those fields back to null. Each instance serves one fragment and can be unbound only once.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class ExperiencesFragment_ViewBinding implements Unbinder {
  private ExperiencesFragment target;

  public ExperiencesFragment_ViewBinding(ExperiencesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted field name goes into that error message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTV'", TextView.class);
    target.mExpertNameTV = Utils.findRequiredViewAsType(source, R.id.expert_name, "field 'mExpertNameTV'", TextView.class);
    target.mDescrTV = Utils.findRequiredViewAsType(source, R.id.descr, "field 'mDescrTV'", TextView.class);
    target.mMainImage = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mMainImage'", ImageView.class);
    // The field is a plain View, so this lookup only checks presence, not type.
    target.mExperienceVideoFL = Utils.findRequiredView(source, R.id.experience_videoFL, "field 'mExperienceVideoFL'");
    target.mSecondImage = Utils.findRequiredViewAsType(source, R.id.second_image, "field 'mSecondImage'", ImageView.class);
    target.mMovieBackdrop = Utils.findRequiredViewAsType(source, R.id.movie_backdrop, "field 'mMovieBackdrop'", ImageView.class);
    target.mCallToActionTV = Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ExperiencesFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mTitleTV = null;
    target.mExpertNameTV = null;
    target.mDescrTV = null;
    target.mMainImage = null;
    target.mExperienceVideoFL = null;
    target.mSecondImage = null;
    target.mMovieBackdrop = null;
    target.mCallToActionTV = null;
  }
}
