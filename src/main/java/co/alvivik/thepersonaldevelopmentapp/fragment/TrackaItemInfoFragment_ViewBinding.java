/*
 * Binds the swipe container, title, info text and backdrop image of an inflated view onto a
 * TrackaItemInfoFragment; ButterKnife.bind in its onCreateView creates this binding. Each lookup
 * goes by resource id and throws when the view is missing or has another type, and unbind nulls
 * the four fields.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class TrackaItemInfoFragment_ViewBinding implements Unbinder
{
	private TrackaItemInfoFragment target;

	//--------------------------------------------------------------------------

	public TrackaItemInfoFragment_ViewBinding(TrackaItemInfoFragment target, View source)
	{
		this.target = target;

		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
		target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTV'", TextView.class);
		target.mInfoTV = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfoTV'", TextView.class);
		target.mMovieBackdrop = Utils.findRequiredViewAsType(source, R.id.movie_backdrop, "field 'mMovieBackdrop'", ImageView.class);
	}

	//--------------------------------------------------------------------------

	@Override
	public void unbind()
	{
		TrackaItemInfoFragment target = this.target;
		// Once unbind has run, target is null, so a repeat call throws here instead of clearing
		// the fields again.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.mSwipeRefreshLayout = null;
		target.mTitleTV = null;
		target.mInfoTV = null;
		target.mMovieBackdrop = null;
	}
}
