/*
 * Connects CommunityHolder's eleven view fields, four TextViews and seven ImageViews, to the views
 * of a community row. The constructor finds each one by id and casts it. unbind releases all of
 * them, so the holder stops referencing the layout. It can only be called once.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class CommunityHolder_ViewBinding implements Unbinder {
  private CommunityHolder target;

  public CommunityHolder_ViewBinding(CommunityHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException quoting the field description when the id is
    // missing from the layout or the view has another class. A partly bound holder never reaches
    // showCommunity.
    target.mCommunityName1 = Utils.findRequiredViewAsType(source, R.id.community_name1, "field 'mCommunityName1'", TextView.class);
    target.mCommunityName2 = Utils.findRequiredViewAsType(source, R.id.community_name2, "field 'mCommunityName2'", TextView.class);
    target.mCommunityLeader = Utils.findRequiredViewAsType(source, R.id.community_leader, "field 'mCommunityLeader'", TextView.class);
    target.mCommunityDescr = Utils.findRequiredViewAsType(source, R.id.community_descr, "field 'mCommunityDescr'", TextView.class);
    // The member entry and the five link icons are ImageViews. showCommunity tints their
    // backgrounds and attaches click listeners to them.
    target.mMemberEnter = Utils.findRequiredViewAsType(source, R.id.member_enter, "field 'mMemberEnter'", ImageView.class);
    target.mCommunityImage = Utils.findRequiredViewAsType(source, R.id.community_image, "field 'mCommunityImage'", ImageView.class);
    // The link-icon ids use a different naming style from the other ids. They must match the
    // layout exactly, or the lookup throws.
    target.mWebsiteImage = Utils.findRequiredViewAsType(source, R.id.websiteConnect, "field 'mWebsiteImage'", ImageView.class);
    target.mFacebookImage = Utils.findRequiredViewAsType(source, R.id.facebookConnect, "field 'mFacebookImage'", ImageView.class);
    target.mTwitterImage = Utils.findRequiredViewAsType(source, R.id.twitterConnect, "field 'mTwitterImage'", ImageView.class);
    target.mInstagramImage = Utils.findRequiredViewAsType(source, R.id.instagramConnect, "field 'mInstagramImage'", ImageView.class);
    target.mYoutubeImage = Utils.findRequiredViewAsType(source, R.id.youtubeConnect, "field 'mYoutubeImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommunityHolder target = this.target;
    // target is the only state; once it is null, every later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any showCommunity call on the same holder would dereference null fields, so
    // binding must not happen after unbind.
    target.mCommunityName1 = null;
    target.mCommunityName2 = null;
    target.mCommunityLeader = null;
    target.mCommunityDescr = null;
    target.mMemberEnter = null;
    target.mCommunityImage = null;
    target.mWebsiteImage = null;
    target.mFacebookImage = null;
    target.mTwitterImage = null;
    target.mInstagramImage = null;
    target.mYoutubeImage = null;
  }
}
