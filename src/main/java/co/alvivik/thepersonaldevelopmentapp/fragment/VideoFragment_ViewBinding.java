/*
 * Binds six views of a VideoFragment layout into its fields by resource id, using Butterknife's
 * Utils, and clears them again in unbind.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class VideoFragment_ViewBinding implements Unbinder {
    private VideoFragment target;

    public VideoFragment_ViewBinding(VideoFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws, with the quoted
        // field name in the message.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mVideoNameTV = Utils.findRequiredViewAsType(source, R.id.video_name_txt, "field 'mVideoNameTV'", TextView.class);
        target.mVideoDescrTV = Utils.findRequiredViewAsType(source, R.id.video_description_txt, "field 'mVideoDescrTV'", TextView.class);
        target.mMovieBackdrop = Utils.findRequiredViewAsType(source, R.id.movie_backdrop, "field 'mMovieBackdrop'", ImageView.class);
        target.mVideoImage = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'mVideoImage'", ImageView.class);
        target.mCallToActionTV = Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoFragment target = this.target;
        // unbind works once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from keeping references to views of a destroyed
        // layout.
        target.mSwipeRefreshLayout = null;
        target.mVideoNameTV = null;
        target.mVideoDescrTV = null;
        target.mMovieBackdrop = null;
        target.mVideoImage = null;
        target.mCallToActionTV = null;
    }
}
