/*
 * Sets up the ActiveAndroid database and OneSignal push notifications when the process starts, and
 * keeps a static reference to itself as the app context. When a notification is opened, the inner
 * handler reads optional keys from its extra data. It then opens MainActivity, or
 * MemberDealsActivity when the action button with id "id1" was pressed, and passes the payload's
 * openURL as an extra.
 */
package co.alvivik.thepersonaldevelopmentapp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import co.alvivik.thepersonaldevelopmentapp.activity.MainActivity;
import co.alvivik.thepersonaldevelopmentapp.activity.MemberDealsActivity;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.activeandroid.ActiveAndroid;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class CommunityApplication extends Application {
  private static Context appContext;
  private static CommunityApplication instance;

  /**
   * Returns null until onCreate has run.
   */
  public static Context getAppContext() {
    return appContext;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    ActiveAndroid.initialize(this);
    appContext = this;
    instance = this;

    // Notifications that arrive while the app is in front are shown as ordinary notifications. The
    // device is unsubscribed when notifications are turned off in system settings.
    OneSignal.startInit(this)
      .setNotificationOpenedHandler(new NotificationOpenedHandler())
      .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
      .unsubscribeWhenNotificationsAreDisabled(true)
      .init();
  }

  // Called when a notification is opened.
  private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
      OSNotificationAction.ActionType actionType = result.action.type;
      JSONObject data = result.notification.payload.additionalData;
      String launchURL = result.notification.payload.launchURL;
      String openURL = null;

      String customKey;

      if (data != null) {
        // optString with a null fallback leaves each value null when its key is absent, so openURL
        // stays null unless the payload supplies it.
        customKey = data.optString("customkey", null);
        openURL = data.optString("openURL", null);

        if (customKey != null)
          AppUtils.logDebug("OneSignalExample", "customkey set with value: " + customKey);
        if (openURL != null)
          AppUtils.logDebug("OneSignalExample", "openURL to webview with URL value: " + openURL);
      }

      Class<?> mClass = MainActivity.class;

      if (actionType == OSNotificationAction.ActionType.ActionTaken) {
        AppUtils.logDebug("OneSignalExample", "Button pressed with id: " + result.action.actionID);

        // Only the button with id "id1" switches the target to MemberDealsActivity. Any other
        // button, or a tap on the notification body, keeps MainActivity.
        if (result.action.actionID.equals("id1")) {
          AppUtils.logDebug("OneSignalExample", "button id called: " + result.action.actionID);
          mClass = MemberDealsActivity.class;

        } else
          AppUtils.logDebug("OneSignalExample", "button id called: " + result.action.actionID);
      }

      Intent intent = new Intent(getApplicationContext(), mClass);
      // NEW_TASK is needed because the start comes from the application context rather than an
      // activity. REORDER_TO_FRONT brings an existing instance of the target forward.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra("openURL", openURL);
      AppUtils.logDebug("OneSignalExample", "openURL = " + openURL);
      startActivity(intent);
    }
  }
}
