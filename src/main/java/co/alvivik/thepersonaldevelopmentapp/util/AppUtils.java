/*
 * Static helpers that validate and normalise URLs, order a JSON array by descending numeric ID,
 * and log errors to the Android log.
 */
package co.alvivik.thepersonaldevelopmentapp.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Parses each object's ID string and compares b against a, which gives descending order. If
     * either object lacks ID, the exception is printed and requireNonNull throws
     * NullPointerException; a non-numeric ID throws NumberFormatException.
     */
    private static int compareById(JSONObject a, JSONObject b) {
        Long p1 = null;
        Long p2 = null;
        try {
            p1 = Long.valueOf(a.getString("ID"));
            p2 = Long.valueOf(b.getString("ID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Objects.requireNonNull(p2).compareTo(p1);
    }

    public static String ensureHttp(String url) {
        if (!TextUtils.isEmpty(url.trim()) && !url.contains("http://") && !url.contains("https://"))
            url = "http://" + url;
        return url;
    }

    /**
     * Entries that aren't JSON objects are dropped after a printed stack trace; the result is a
     * new array with the highest ID first.
     */
    public static JSONArray sortById(JSONArray jsonArray) {
        List list = new ArrayList<JSONObject>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                list.add(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(list, (a, b) -> compareById((JSONObject)a, (JSONObject)b));
        return new JSONArray(list);
    }

    public static void logDebug(String TAG, Object... vars) {
    }

    public static void logError(Throwable ex) {

        if (ex == null) {
            Log.e("UTILS", "Null exception. Hmm...");
        } else {
            Log.e("UTILS", Log.getStackTraceString(ex));
        }
    }

    public static void setDebugMode(boolean enabled) {
    }

    public static boolean isValidUrl(String url) {
        // matches() needs the whole string to fit: an http or https scheme, then host characters,
        // a dot with two to five letters or slashes, and optional path and query characters. An
        // empty string fails.
        Pattern p = Pattern.compile("^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*");
        Matcher m = p.matcher(url);
        if (m.matches()) {
            logDebug("UTILS", "URL: " + url + " is valid!");
            return true;
        } else {
            logDebug("UTILS", "URL: " + url + " is NOT valid!");
            return false;
        }
    }

    /**
     * True only for a valid URL whose lower-cased form ends in .mp3, so .MP3 also passes.
     */
    public static boolean isAudioUrl(String url) {
        if (isValidUrl(url)) {
            boolean fires = url.toLowerCase().endsWith(".mp3");
            logDebug("UTILS", "Audio URL - " + url + " : " + fires);

            return url.toLowerCase().endsWith(".mp3");
        }
        return false;
    }
}
