/*
 * Plays a video by loading the URL from the "intent_video" extra into a WebView with JavaScript
 * and autoplay allowed. A WebChromeClient moves full-screen views into a separate container and
 * back, and a WebViewClient sends a tap to the view's centre whenever a page finishes loading. The
 * customView field links them: it is non-null only while such a view is shown, and the back key,
 * onStop and the chrome client all check it. Lifecycle methods forward pause, resume, state saving
 * and destruction to the WebView.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;

public class VideoPlayingActivity extends AppCompatActivity {
    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.customViewContainer)
    FrameLayout mCustomViewContainer;

    /**
     * Full-screen view the page asked to show, or null when none is shown; only the chrome client
     * sets and clears it.
     */
    private View customView;
    private VideoPlayingActivity.CustomViewChromeClient chromeClient;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    /**
     * Calls the chrome client directly so the same teardown runs as when the page leaves full
     * screen itself.
     */
    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplaying_webview);
        // Fills mWebView and mCustomViewContainer through VideoPlayingActivity_ViewBinding; they
        // must be set before the clients and settings below use them.
        ButterKnife.bind(this);

        PageLoadWebViewClient webViewClient = new PageLoadWebViewClient();
        mWebView.setWebViewClient(webViewClient);
        chromeClient = new CustomViewChromeClient();
        mWebView.setWebChromeClient(chromeClient);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        @SuppressLint("SetJavaScriptEnabled") WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSaveFormData(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);

        Bundle extras = getIntent().getExtras();
        String videoUrl = extras.getString("intent_video");

        // On a fresh start the URL is loaded; on recreation the WebView's saved page and history
        // are restored instead.
        if (savedInstanceState == null)
        {
            mWebView.loadUrl(videoUrl);
        }
        else
        {
            mWebView.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Destroyed before super.onDestroy; after this the field is null and no other method may
        // use it.
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first leaves full screen, then steps back in WebView history; only when neither
        // applies does the default back handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            if(isCustomViewShowing())
            {
                hideCustomView();
                return true;
            }
            else if(customView == null && mWebView.canGoBack())
            {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Leaves full screen on stop, so the view is removed and its callback told before the
        // activity goes to the background.
        if(isCustomViewShowing()) {
            hideCustomView();
        }
    }

    private class CustomViewChromeClient extends WebChromeClient {

        @Override
        public void onHideCustomView()
        {
            super.onHideCustomView();

            // Returns early when nothing is shown, so repeated calls from the back key, onStop or
            // the WebView do nothing.
            if(customView == null)
                return;

            mWebView.setVisibility(View.VISIBLE);
            mCustomViewContainer.setVisibility(View.GONE);
            customView.setVisibility(View.GONE);
            mCustomViewContainer.removeView(customView);
            // Tells the WebView the view is gone; customView is cleared last, and
            // isCustomViewShowing reads it.
            customViewCallback.onCustomViewHidden();
            customView = null;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
        {
            // Only one custom view at a time: a second request is refused by reporting it hidden
            // at once.
            if (customView != null)
            {
                callback.onCustomViewHidden();
            }
            else
            {
                customView = view;
                mWebView.setVisibility(View.GONE);
                mCustomViewContainer.setVisibility(View.VISIBLE);
                mCustomViewContainer.addView(view);
                customViewCallback = callback;
            }
        }
    }

    private class PageLoadWebViewClient extends WebViewClient {

        /*
         * Simulates a tap in the middle of the page once it has loaded
         */
        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Builds a down and an up event 2 ms apart at the view's centre; width / 2 is integer
            // division, so left 0 and width 1081 give x = 540.
            long downTime = SystemClock.uptimeMillis();
            float x = view.getLeft() + view.getWidth() / 2;
            float y = view.getTop() + view.getHeight() / 2;
            long eventTime = downTime + 100;
            int metaState = 0;

            MotionEvent motionEvent = MotionEvent.obtain(downTime,
                    eventTime,
                    MotionEvent.ACTION_DOWN,
                    x,
                    y,
                    metaState
            );

            motionEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);

            MotionEvent motionEvent2 = MotionEvent.obtain(downTime,
                    eventTime + 2,
                    MotionEvent.ACTION_UP,
                    x,
                    y,
                    metaState
            );

            motionEvent2.setSource(InputDevice.SOURCE_CLASS_POINTER);

            // Down is dispatched before up so the pair reads as one tap.
            view.dispatchTouchEvent(motionEvent);
            view.dispatchTouchEvent(motionEvent2);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            // The default returns false, so links load in this WebView rather than being handed to
            // another app.
            return super.shouldOverrideUrlLoading(view, request);
        }

    }
}
