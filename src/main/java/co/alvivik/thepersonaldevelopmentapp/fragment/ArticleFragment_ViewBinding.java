/*
 * Binds and unbinds ArticleFragment's seven view fields for ButterKnife: the constructor looks up
 * each view by id in the inflated layout and stores it on the fragment, and unbind nulls the same
 * fields.
 */
package co.alvivik.thepersonaldevelopmentapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class ArticleFragment_ViewBinding implements Unbinder {
    private ArticleFragment target;

    /**
     * Each lookup uses findRequiredViewAsType, which throws an exception naming the field when the
     * id is missing from the layout or the view has the wrong type.
     */
    public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mArticleNameTV = Utils.findRequiredViewAsType(source, R.id.article_name, "field 'mArticleNameTV'", TextView.class);
        target.mArticleAuthorTV = Utils.findRequiredViewAsType(source, R.id.article_author, "field 'mArticleAuthorTV'", TextView.class);
        target.mArticleContentTV = Utils.findRequiredViewAsType(source, R.id.article_content, "field 'mArticleContentTV'", TextView.class);
        target.mArticleImage = Utils.findRequiredViewAsType(source, R.id.article_image, "field 'mArticleImage'", ImageView.class);
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.audio_view, "field 'mPlayerView'", SimpleExoPlayerView.class);
        target.mCallToActionTV = Utils.findRequiredViewAsType(source, R.id.callActionBarText, "field 'mCallToActionTV'", TextView.class);
    }

    /**
     * A second unbind throws, because the first call cleared the stored target; the fragment's
     * view fields are then nulled so it holds no views.
     */
    @Override
    public void unbind() {
        ArticleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mArticleNameTV = null;
        target.mArticleAuthorTV = null;
        target.mArticleContentTV = null;
        target.mArticleImage = null;
        target.mPlayerView = null;
        target.mCallToActionTV = null;
    }
}
