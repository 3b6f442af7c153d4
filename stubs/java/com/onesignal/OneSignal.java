// Stand-in for the OneSignal 3.x push service (its served releases need Google Play services that are
// not served). It reaches no server: it keeps the opened-notification handler and the tags it is given,
// and handleNotificationOpen hands an opened notification to that handler as the service would.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public final class OneSignal {
    private static NotificationOpenedHandler openedHandler;
    private static final JSONObject tags = new JSONObject();

    private OneSignal() {
    }

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void sendTags(JSONObject keyValues) {
        try {
            for (java.util.Iterator<String> keys = keyValues.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // An empty value is kept, where OneSignal deletes the tag.
                tags.put(key, keyValues.get(key));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * OneSignal delivers tags to a callback instead.
     */
    public static JSONObject getTags() {
        return tags;
    }

    public static void handleNotificationOpen(OSNotificationOpenResult result) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(result);
        }
    }

    public static final class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }
}
