/*
 * Looks up the webView and customViewContainer views in the source view and assigns them to
 * VideoPlayingActivity's fields, as ButterKnife.bind does for that activity. unbind clears both
 * fields and the target, so a second call throws IllegalStateException.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class VideoPlayingActivity_ViewBinding implements Unbinder {
  private VideoPlayingActivity target;

  public VideoPlayingActivity_ViewBinding(VideoPlayingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mCustomViewContainer = Utils.findRequiredViewAsType(source, R.id.customViewContainer, "field 'mCustomViewContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VideoPlayingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mCustomViewContainer = null;
  }
}
