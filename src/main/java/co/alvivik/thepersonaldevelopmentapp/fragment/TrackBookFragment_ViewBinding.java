/*
 * Binds and clears a TrackBookFragment's view fields. The constructor looks up each view under the
 * source by id and assigns it to the fragment's field. unbind later sets all of those fields back
 * to null. Each binding can be unbound only once.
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
 * Fills in TrackBookFragment's view fields. Each lookup throws if the id is missing or has the
 * wrong type.
 */
public class TrackBookFragment_ViewBinding implements Unbinder {
    private TrackBookFragment target;

    public TrackBookFragment_ViewBinding(TrackBookFragment target, View source) {
        this.target = target;

        // The string passed with each id only labels the field in the error that a failed lookup
        // throws.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mBookNameTV = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'mBookNameTV'", TextView.class);
        target.mAuthorNameTV = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorNameTV'", TextView.class);
        target.mBookDescrTV = Utils.findRequiredViewAsType(source, R.id.book_descr, "field 'mBookDescrTV'", TextView.class);
        target.mFrontImage = Utils.findRequiredViewAsType(source, R.id.front_image, "field 'mFrontImage'", ImageView.class);
        // mBookVideoFL is looked up without a type check, so any View with the book_videoFL id
        // fits.
        target.mBookVideoFL = Utils.findRequiredView(source, R.id.book_videoFL, "field 'mBookVideoFL'");
        target.mMovieBackdrop = Utils.findRequiredViewAsType(source, R.id.movie_backdrop, "field 'mMovieBackdrop'", ImageView.class);
        target.mCallToActionTV = Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
    }

    @Override
    public void unbind() {
        TrackBookFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first marks the binding as used, so a second unbind fails at the
        // check above instead of nulling the fields again.
        this.target = null;

        // Nulling the fields lets the fragment drop its views once they are destroyed, while the
        // fragment object itself may live on.
        target.mSwipeRefreshLayout = null;
        target.mBookNameTV = null;
        target.mAuthorNameTV = null;
        target.mBookDescrTV = null;
        target.mFrontImage = null;
        target.mBookVideoFL = null;
        target.mMovieBackdrop = null;
        target.mCallToActionTV = null;
    }
}
