/*
 * Sends GET, POST and PUT requests to a data server and reports each outcome through a
 * ResponseCallback. Every request starts from a fresh Bundle of default parameters, which
 * buildQueryString turns into the URL's query string; POST and PUT also send the caller's Bundle
 * as a form body. Each call creates its own asynchronous HTTP client with a 60-second timeout. On
 * success the raw body goes straight to the callback. On failure, notifyError runs the body
 * through ResponseParser with code -1 to get an error code and message before it calls onError.
 */
package co.alvivik.thepersonaldevelopmentapp.api;

import cz.msebera.android.httpclient.Header;

import android.os.Bundle;

import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

public class ApiClient {
    private static ApiClient instance = null;

    private ApiClient() {
    }

    /** The data server's host: the system property api.base.url, by default the hosted one. */
    private static String baseUrl() {
        return System.getProperty("api.base.url", "https://creator.zoho.com");
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    /**
     * Joins only the String entries of the Bundle as key=value pairs separated by '&',
     * URL-encoding both sides as UTF-8; values of other types are skipped, and a null Bundle gives
     * "". The first flag keeps a '&' off the front, and pair order follows the Bundle's key
     * iteration. Example: {scope=creatorapi, note=a b&c} gives scope=creatorapi&note=a+b%26c, or
     * the two pairs swapped.
     */
    private static String buildQueryString(Bundle parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(200);
        boolean first = true;
        for (String key : parameters.keySet()) {
            Object parameterData = parameters.get(key);
            if (!(parameterData instanceof String)) {
                continue;
            }
            if (first)
                first = false;
            else
                sb.append('&');
            try {
                sb.append(URLEncoder.encode(key, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run;
                // if it did, the key would be left out while '=' is still appended.
                AppUtils.logError(e);
            }
            sb.append('=');
            try {
                sb.append(URLEncoder.encode(parameters.getString(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                AppUtils.logError(e);
            }
        }
        return sb.toString();
    }

    private void notifySuccess(ResponseCallback callback, String response) {
        callback.onSuccess(response);
    }

    /**
     * A non-null body is wrapped as a code -1 ApiResponse so ResponseParser takes its generic
     * path, and data slots 0 and 1 become the code and message. Example: body {"x":1} parses to
     * {"Server Error", body}, so onError gets ("Server Error", body, 40). An authorization_failure
     * code clears both strings, and an empty code clears the message.
     */
    private void notifyError(ResponseCallback callback, String response, String exception) {
        String errCode = "";
        String errMessage = "";

        if (response != null) {
            ApiResponse apiResponse = new ApiResponse(-1);
            apiResponse.setMessage(response);
            ResponseParser.parse(apiResponse);

            // This depends on parseGeneric leaving at least two slots, which it does for every
            // body.
            errCode = (String) apiResponse.getData()[0];
            errMessage = (String) apiResponse.getData()[1];

            if ("authorization_failure".equals(errCode)) {
                AppUtils.logDebug("APISERVICE", new Object[] { "API error: ", errMessage });
                errCode = "";
                errMessage = "";
            } else if (errCode.equals("")) {
                AppUtils.logDebug("APISERVICE", new Object[] { "API error: ", errMessage });
                errMessage = "";
            } else {
                AppUtils.logDebug("APISERVICE", new Object[] { "API error: ", errMessage });
            }

        } else if (exception.contains("UnknownHostException")) {
            AppUtils.logDebug("APISERVICE", new Object[] { "API error: ", exception });
        } else if (exception.contains("ConnectTimeoutException")) {
            AppUtils.logDebug("APISERVICE", new Object[] { "API error: ", exception });
        } else {
            AppUtils.logDebug("APISERVICE", new Object[] { "API error: ", exception });
        }

        callback.onError(errCode, errMessage, 40);
    }

    /**
     * A new Bundle on every call, so the putAll in get adds the caller's keys to this request only
     * and never to later ones.
     */
    private Bundle buildDefaultParams() {
        Bundle b = new Bundle();
        b.putString("authtoken", "YOUR_AUTH_TOKEN");
        b.putString("scope", "creatorapi");
        b.putString("raw", "true");

        return b;
    }

    /**
     * Because putAll runs after the defaults are set, a query key such as raw replaces the default
     * value; non-String query values are then dropped by buildQueryString. A null query sends the
     * defaults alone, all in the URL.
     */
    public void get(String url, Bundle query, ResponseCallback callback) {
        Bundle params = buildDefaultParams();
        if (query != null) {
            params.putAll(query);
        }
        String requestUrl = baseUrl() + url;
        String requestUrl2 = String.format("%s?%s", requestUrl, buildQueryString(params));

        // The query string carries the auth token, so only the base URL is logged.
        AppUtils.logDebug("APISERVICE", "API URL: " + requestUrl);

        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.setTimeout(60000);
        client.get(requestUrl2, null, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                AppUtils.logDebug("APISERVICE", "- Successful !: " + Integer.toString(statusCode));
                // The body bytes are decoded with the platform default charset and passed on
                // unparsed; the callback turns them into fields.
                notifySuccess(callback, new String(response));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                AppUtils.logDebug("APISERVICE", "- Failed !: " + Integer.toString(statusCode));
                // A missing body becomes "", which notifyError still parses; "" is not a JSON
                // object, so parseGeneric yields code "Server Error" with an empty message.
                notifyError(callback, response != null ? new String(response) : "", e.toString());
            }
        });
    }

    /**
     * Only the defaults go into the query string, and data becomes the form body. data must be
     * non-null and so must each value, or requireNonNull throws NullPointerException before
     * anything is sent. Values are stored through toString, so unlike in get, non-String values
     * such as numbers are sent too.
     */
    public void post(String url, Bundle data, ResponseCallback callback) {
        Bundle params = buildDefaultParams();

        String requestUrl = baseUrl() + url;
        String requestUrl2 = String.format("%s?%s", requestUrl, buildQueryString(params));

        RequestParams entity = new RequestParams();
        for (String key : data.keySet()) {
            entity.put(key, Objects.requireNonNull(data.get(key)).toString());
        }

        // The query string carries the auth token, so only the base URL is logged.
        AppUtils.logDebug("APISERVICE", "API URL: " + requestUrl + " with Params: " + entity);

        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.setTimeout(60000);
        client.post(requestUrl2, entity, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                AppUtils.logDebug("APISERVICE", "- Successful !: " + Integer.toString(statusCode));
                notifySuccess(callback, new String(response));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                AppUtils.logDebug("APISERVICE", "- Failed !: " + Integer.toString(statusCode));
                notifyError(callback, response != null ? new String(response) : "", e.toString());
            }
        });
    }

    /**
     * Works like post but sends a PUT and logs only the URL, without the form fields.
     */
    public void put(String url, Bundle data, ResponseCallback callback) {
        Bundle params = buildDefaultParams();

        String requestUrl = baseUrl() + url;
        String requestUrl2 = String.format("%s?%s", requestUrl, buildQueryString(params));

        RequestParams entity = new RequestParams();
        for (String key : data.keySet()) {
            entity.put(key, Objects.requireNonNull(data.get(key)).toString());
        }

        // The query string carries the auth token, so only the base URL is logged.
        AppUtils.logDebug("APISERVICE", "API URL: " + requestUrl);

        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.setTimeout(60000);
        client.put(requestUrl2, entity, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                AppUtils.logDebug("APISERVICE", "- Successful !: " + Integer.toString(statusCode));
                notifySuccess(callback, new String(response));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                AppUtils.logDebug("APISERVICE", "- Failed !: " + Integer.toString(statusCode));
                notifyError(callback, response != null ? new String(response) : "", e.toString());
            }
        });
    }

    /**
     * onSuccess gets the raw body; onError gets the code and message that notifyError extracted,
     * either of which may be empty, and a numeric error type.
     */
    public interface ResponseCallback {
        void onSuccess(String response);

        void onError(String errorCode, String errorMessage, int errorType);
    }
}
