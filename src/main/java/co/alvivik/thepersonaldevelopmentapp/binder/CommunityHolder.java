/*
 * Binds one community row. showCommunity loads the image, fills four text views, then tints six
 * icon backgrounds with the medium color and gives each icon a click listener. Five of those
 * listeners build ACTION_VIEW intents from the community's link fields, and each shows a short
 * toast when its value is empty. The sixth listener starts ExpertListActivity. The Context passed
 * to the constructor is kept for starting activities, making toasts and resolving strings and
 * colors.
 */
package co.alvivik.thepersonaldevelopmentapp.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.CommunityApplication;
import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.activity.ExpertListActivity;
import co.alvivik.thepersonaldevelopmentapp.adapter.ItemViewHolder;
import co.alvivik.thepersonaldevelopmentapp.model.Community;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.bumptech.glide.Glide;

public class CommunityHolder extends ItemViewHolder {
  @BindView(R.id.community_name1)
  TextView mCommunityName1;
  @BindView(R.id.community_name2)
  TextView mCommunityName2;
  @BindView(R.id.community_leader)
  TextView mCommunityLeader;
  @BindView(R.id.community_descr)
  TextView mCommunityDescr;
  @BindView(R.id.member_enter)
  ImageView mMemberEnter;
  @BindView(R.id.community_image)
  ImageView mCommunityImage;
  @BindView(R.id.websiteConnect)
  ImageView mWebsiteImage;
  @BindView(R.id.facebookConnect)
  ImageView mFacebookImage;
  @BindView(R.id.twitterConnect)
  ImageView mTwitterImage;
  @BindView(R.id.instagramConnect)
  ImageView mInstagramImage;
  @BindView(R.id.youtubeConnect)
  ImageView mYoutubeImage;

  /**
   * These intents set no FLAG_ACTIVITY_NEW_TASK. Starting them from a non-Activity context throws,
   * so this should be an Activity.
   */
  private Context context;

  public CommunityHolder(Context context, View itemView) {
    super(itemView);
    this.context = context;
    // The fields stay null until this call, so binding must happen in the constructor, before
    // onBind.
    ButterKnife.bind(this, itemView);
  }

  /**
   * setPackage limits the intent to the YouTube app. If that app is not installed, startActivity
   * throws ActivityNotFoundException and the catch resends the same URI with no package, so any
   * handler, such as a browser, can open it.
   */
  private void openYoutube(Community profile, View v) {
    String mediaUrl = profile.getYoutubeUrl();
    // TextUtils.isEmpty is true for both null and an empty string, so either one leads to the
    // profile_no_media toast instead of an intent.
    if (!TextUtils.isEmpty(mediaUrl)) {
      try {
        context.startActivity(
            new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl)).setPackage("com.google.android.youtube"));
      } catch (Exception e) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl)));
      }
    } else {
      Toast.makeText(context, context.getString(R.string.profile_no_media), Toast.LENGTH_SHORT).show();
    }
  }

  private void openInstagram(Community profile, View v) {
    String mediaUrl = profile.getTwitter();
    if (!TextUtils.isEmpty(mediaUrl)) {
      try {
        CommunityApplication.getAppContext().getPackageManager().getPackageInfo("com.instagram.android", 0);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl)));
      } catch (Exception e) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl)));
      }
    } else {
      Toast.makeText(context, context.getString(R.string.profile_no_media), Toast.LENGTH_SHORT).show();
    }
  }

  private void openTwitter(Community profile, View v) {
    String mediaUrl = profile.getWebsite();
    if (!TextUtils.isEmpty(mediaUrl)) {
      try {
        // A custom-scheme URI only resolves if an app registered for it is installed. Otherwise
        // startActivity throws and the catch opens the bare value.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + mediaUrl)));
      } catch (Exception e) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl)));
      }
    } else {
      Toast.makeText(context, context.getString(R.string.profile_no_media), Toast.LENGTH_SHORT).show();
    }
  }

  private void openFacebook(Community profile, View v) {
    String mediaUrl = profile.getInstagram();
    if (!TextUtils.isEmpty(mediaUrl)) {
      try {
        // This follows the same pattern: try the app-scheme URI first, and fall back to the plain
        // value when no activity can handle it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + mediaUrl)));
      } catch (Exception e) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl)));
      }
    } else {
      Toast.makeText(context, context.getString(R.string.profile_no_media), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * There is no try/catch here. If no activity can view the parsed URI, the exception from
   * startActivity propagates out of the click handler.
   */
  private void openWebsite(Community profile, View v) {
    String mediaUrl = profile.getWebsite();
    if (!TextUtils.isEmpty(mediaUrl)) {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl)));
    } else {
      Toast.makeText(context, context.getString(R.string.profile_no_media), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The expert list receives the community's first name line under the "Communities" extra. The
   * receiving activity has to read that same key.
   */
  private void openExpertList(Community community, View v) {
    Intent showExperts = new Intent(this.context, ExpertListActivity.class);
    showExperts.putExtra("Communities", community.getName1());
    context.startActivity(showExperts);
  }

  protected void showCommunity(final Community community) {
    // The image is loaded asynchronously, with default_image covering both loading and failure,
    // and center-cropped. A new load replaces any request left on this view by a previous
    // community.
    AppUtils.logDebug("CommunityHolder", "Image Url: ", community.getImage());
    // Load the remote image into the view
    Glide.with(mCommunityImage.getContext())
            .load(community.getImage())
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)
            .centerCrop()
            .into(mCommunityImage);
    mCommunityName1.setText(community.getName1());
    mCommunityName2.setText(community.getName2());
    mCommunityLeader.setText(community.getLeader());
    mCommunityDescr.setText(community.getDescription());

    // getBackground() must be non-null. SRC_IN paints the medium color only where the background
    // drawable is opaque, which recolors the icon while keeping its shape.
    mMemberEnter.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.medium), PorterDuff.Mode.SRC_IN);
    // Listeners are reassigned on every bind, and each lambda captures the community passed in. A
    // recycled row therefore acts on the community it currently shows, not on an earlier one.
    mMemberEnter.setOnClickListener(view -> openExpertList(community, view));

    mWebsiteImage.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.medium), PorterDuff.Mode.SRC_IN);
    mWebsiteImage.setOnClickListener(view -> openWebsite(community, view));

    mFacebookImage.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.medium), PorterDuff.Mode.SRC_IN);
    mFacebookImage.setOnClickListener(view -> openFacebook(community, view));

    mTwitterImage.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.medium), PorterDuff.Mode.SRC_IN);
    mTwitterImage.setOnClickListener(view -> openTwitter(community, view));

    mInstagramImage.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.medium), PorterDuff.Mode.SRC_IN);
    mInstagramImage.setOnClickListener(view -> openInstagram(community, view));

    mYoutubeImage.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.medium), PorterDuff.Mode.SRC_IN);
    mYoutubeImage.setOnClickListener(view -> openYoutube(community, view));
  }

  @Override
  protected void onBind(Object object) {
    // Any non-Community item throws ClassCastException.
    showCommunity((Community) object);
  }
}
