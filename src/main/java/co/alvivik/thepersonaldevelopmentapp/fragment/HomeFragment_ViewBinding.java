/*
 * Connects HomeFragment's seven view fields to views in its inflated layout and clears them again;
 * ButterKnife.bind(this, v) in HomeFragment.onCreateView leads to this constructor.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields were filled; it is set to null by unbind, which is how a second unbind
     * is detected.
     */
    private HomeFragment target;

    /**
     * Each lookup is by id, and findRequiredViewAsType throws with a message naming the field if
     * the view is absent or of another type, so the layout must contain all seven ids.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mWelcomeTitleTv = Utils.findRequiredViewAsType(source, R.id.welcome_title, "field 'mWelcomeTitleTv'", TextView.class);
        target.mWelcomeMsgTv = Utils.findRequiredViewAsType(source, R.id.welcome_msg, "field 'mWelcomeMsgTv'", TextView.class);
        target.mWhatNewTv = Utils.findRequiredViewAsType(source, R.id.what_new, "field 'mWhatNewTv'", TextView.class);
        target.mMovieBackdrop = Utils.findRequiredViewAsType(source, R.id.movie_backdrop, "field 'mMovieBackdrop'", ImageView.class);
        target.mWhatNew = Utils.findRequiredViewAsType(source, R.id.whatsnew, "field 'mWhatNew'", ImageView.class);
        // mWelcomeVideoFL is typed as a plain View, so only its presence is checked, not its
        // class.
        target.mWelcomeVideoFL = Utils.findRequiredView(source, R.id.welcome_video, "field 'mWelcomeVideoFL'");
    }

    @Override
    public void unbind() {
        // Nulls every bound field, so the fragment must not touch them afterwards; calling unbind
        // a second time throws IllegalStateException.
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mWelcomeTitleTv = null;
        target.mWelcomeMsgTv = null;
        target.mWhatNewTv = null;
        target.mMovieBackdrop = null;
        target.mWhatNew = null;
        target.mWelcomeVideoFL = null;
    }
}
