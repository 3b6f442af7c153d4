/*
 * Connects AboutUsFragment's @BindView fields to views in its inflated layout, and later releases
 * them. The constructor, reached through ButterKnife.bind(this, view) in the fragment's
 * onCreateView, looks up each of the nineteen views by id under the given root and stores it in
 * the matching fragment field. unbind nulls the same nineteen fields. Every listed id must
 * therefore exist in the layout before onViewCreated uses the views.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import co.alvivik.thepersonaldevelopmentapp.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; set to null by unbind, which is how a second unbind is
     * detected.
     */
    private AboutUsFragment target;

    public AboutUsFragment_ViewBinding(AboutUsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is not found under source
        // or the view is not of the given class; the quoted field name goes into that message.
        target.mSwipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mAboutTitleTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.about_title, "field 'mAboutTitleTV'", TextView.class);
        target.mAboutTextTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.about_text, "field 'mAboutTextTV'", TextView.class);
        target.mMovieBackdrop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.movie_backdrop, "field 'mMovieBackdrop'", ImageView.class);
        // The video frame and the three app rows are plain View fields, so only their presence is
        // checked and no cast is made.
        target.mAboutVideoFL = butterknife.internal.Utils.findRequiredView(source, R.id.about_videoFL, "field 'mAboutVideoFL'");
        target.mAboutImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.about_image, "field 'mAboutImage'", ImageView.class);
        target.mApp1LL = butterknife.internal.Utils.findRequiredView(source, R.id.app1_LL, "field 'mApp1LL'");
        target.mApp1TitleTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.app1_title, "field 'mApp1TitleTV'", TextView.class);
        target.mApp1DescrTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.app1_descr, "field 'mApp1DescrTV'", TextView.class);
        target.mApp1Image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.app1_image, "field 'mApp1Image'", ImageView.class);
        target.mApp2LL = butterknife.internal.Utils.findRequiredView(source, R.id.app2_LL, "field 'mApp2LL'");
        target.mApp2TitleTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.app2_title, "field 'mApp2TitleTV'", TextView.class);
        target.mApp2DescrTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.app2_descr, "field 'mApp2DescrTV'", TextView.class);
        target.mApp2Image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.app2_image, "field 'mApp2Image'", ImageView.class);
        target.mApp3LL = butterknife.internal.Utils.findRequiredView(source, R.id.app3_LL, "field 'mApp3LL'");
        target.mApp3TitleTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.app3_title, "field 'mApp3TitleTV'", TextView.class);
        target.mApp3DescrTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.app3_descr, "field 'mApp3DescrTV'", TextView.class);
        target.mApp3Image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.app3_image, "field 'mApp3Image'", ImageView.class);
        target.mCallToActionTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutUsFragment target = this.target;
        // A second unbind throws instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so this binding keeps no reference to the
        // fragment afterwards.
        this.target = null;

        // Nulling every view field drops the fragment's references to the old view tree; the
        // fragment must not use these fields again until it is bound anew.
        target.mSwipeRefreshLayout = null;
        target.mAboutTitleTV = null;
        target.mAboutTextTV = null;
        target.mMovieBackdrop = null;
        target.mAboutVideoFL = null;
        target.mAboutImage = null;
        target.mApp1LL = null;
        target.mApp1TitleTV = null;
        target.mApp1DescrTV = null;
        target.mApp1Image = null;
        target.mApp2LL = null;
        target.mApp2TitleTV = null;
        target.mApp2DescrTV = null;
        target.mApp2Image = null;
        target.mApp3LL = null;
        target.mApp3TitleTV = null;
        target.mApp3DescrTV = null;
        target.mApp3Image = null;
        target.mCallToActionTV = null;
    }
}
