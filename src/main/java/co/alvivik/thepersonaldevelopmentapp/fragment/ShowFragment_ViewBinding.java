/*
 * Assigns ShowFragment's annotated view fields from the inflated layout, and clears them again.
 * The constructor looks up each id in source and stores the result in the matching field of
 * target. Utils.findRequiredViewAsType and findRequiredView fail when a view is missing or, for
 * the typed lookups, of the wrong class. mVideoFL is fetched as a plain View.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

/**
 * View Binding for ShowFragment
 *
 */

public class ShowFragment_ViewBinding implements Unbinder {
	/**
	 * Held until unbind; a null value marks that the bindings were already cleared.
	 */
	private ShowFragment target;

	public ShowFragment_ViewBinding(ShowFragment target, View source) {
		this.target = target;

		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
		target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTV'", TextView.class);
		target.mDescrTV = Utils.findRequiredViewAsType(source, R.id.descr, "field 'mDescrTV'", TextView.class);
		target.mCreatorTV = Utils.findRequiredViewAsType(source, R.id.creator, "field 'mCreatorTV'", TextView.class);
		target.mFrequencyTV = Utils.findRequiredViewAsType(source, R.id.frequency, "field 'mFrequencyTV'", TextView.class);
		target.mWebsiteTV = Utils.findRequiredViewAsType(source, R.id.website, "field 'mWebsiteTV'", TextView.class);
		target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
		target.mVideoFL = Utils.findRequiredView(source, R.id.videoFL, "field 'mVideoFL'");
		target.mMovieBackdrop = Utils.findRequiredViewAsType(source, R.id.movie_backdrop, "field 'mMovieBackdrop'", ImageView.class);
	}

	@Override
	public void unbind() {
		ShowFragment target = this.target;
		// A second unbind call throws, because the first one nulls target at the end.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Every bound field is nulled so the fragment drops its references to the old view tree.
		target.mSwipeRefreshLayout = null;
		target.mTitleTV = null;
		target.mDescrTV = null;
		target.mCreatorTV = null;
		target.mFrequencyTV = null;
		target.mWebsiteTV = null;
		target.mImage = null;
		target.mVideoFL = null;
		target.mMovieBackdrop = null;

		this.target = null;
	}
}
