/*
 * Binds three TextViews of an inflated view onto a TrackItemListFragment's fields and later
 * releases them. The constructor looks each one up by resource id, and ButterKnife throws when a
 * view is missing or has another type.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class TrackItemListFragment_ViewBinding implements Unbinder
{
	private TrackItemListFragment target;
	
	//--------------------------------------------------------------------------
	
	public TrackItemListFragment_ViewBinding(TrackItemListFragment target, View source)
	{
		this.target = target;
		
		target.mSubtitleTV = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitleTV'", TextView.class);
		target.mSubtitle2TV = Utils.findRequiredViewAsType(source, R.id.subtitle2, "field 'mSubtitle2TV'", TextView.class);
		target.mCallToActionTV = Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
	}
	
	//--------------------------------------------------------------------------
	
	@Override
	public void unbind()
	{
		TrackItemListFragment target = this.target;
		// The first unbind nulls target, so a second call arrives here and throws instead of
		// clearing twice.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		
		this.target = null;

		target.mSubtitleTV = null;
		target.mSubtitle2TV = null;
		target.mCallToActionTV = null;
	}
}
