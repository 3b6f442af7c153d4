package co.alvivik.thepersonaldevelopmentapp.api;

import a.a.a.a.e_2;

import android.os.Bundle;

import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

import com.b.a.a.p;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

/**
 * Lazy singleton without synchronization; two threads calling getInstance at the same time may
 * each create an instance.
 */
public class ApiClient {
    private static ApiClient instance = null;

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    /**
     * Only String values are sent; values of any other type are skipped silently. Key order
     * follows the Bundle's key set.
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
            // A '&' goes before every pair except the first, so the result is a=1&b=2 with no
            // leading or trailing separator.
            if (first)
                first = false;
            else
                sb.append('&');
            try {
                sb.append(URLEncoder.encode(key, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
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
     * A non-null body is parsed as an error reply. Its first two data slots become the code and
     * message passed to the callback.
     */
    private void notifyError(ResponseCallback callback, String response, String exception) {
        String errCode = "";
        String errMessage = "";

        if (response != null) {
            ApiResponse apiResponse = new ApiResponse(-1);
            apiResponse.setMessage(response);
            ResponseParser.parse(apiResponse);

            // This depends on parseGeneric leaving at least two slots. A body that is valid JSON
            // leaves data null, so this line throws.
            errCode = (String) apiResponse.getData()[0];
            errMessage = (String) apiResponse.getData()[1];

            // An authorization failure is reported with an empty code and message, the same as a
            // transport error.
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

    private Bundle buildDefaultParams() {
        Bundle b = new Bundle();
        b.putString("authtoken", "YOUR_AUTH_TOKEN");
        b.putString("scope", "creatorapi");
        b.putString("raw", "true");

        return b;
    }

    public void get(String url, Bundle query, ResponseCallback callback) {
        Bundle params = buildDefaultParams();
        if (query != null) {
            // Caller keys with the same name override the defaults, including authtoken.
            params.putAll(query);
        }
        String requestUrl = "https://creator.zoho.com" + url;
        // The query string is always appended, so the URL always has a '?'.
        String requestUrl2 = String.format("%s?%s", requestUrl, buildQueryString(params));

        // The query string carries the auth token, so only the base URL is logged.
        AppUtils.logDebug("APISERVICE", "API URL: " + requestUrl);

        com.b.a.a.a_2 client = new com.b.a.a.a_2();
        // Timeout of 60000 ms, that is 60 seconds.
        client.a(60000);
        client.a(requestUrl2, null, new com.b.a.a.c() {
            @Override
            public void a(int statusCode, e_2[] headers, byte[] response) {
                AppUtils.logDebug("APISERVICE", "- Successful !: " + Integer.toString(statusCode));
                notifySuccess(callback, new String(response));
            }

            @Override
            public void a(int statusCode, e_2[] headers, byte[] response, Throwable e) {
                AppUtils.logDebug("APISERVICE", "- Failed !: " + Integer.toString(statusCode));
                // The body is passed as "" and not null when missing, so notifyError takes the
                // parse path and never looks at the exception text here.
                notifyError(callback, response != null ? new String(response) : "", e.toString());
            }
        });
    }

    /**
     * Only the default parameters go in the URL; the data entries go in the request body. data
     * must not be null and must hold no null values, or requireNonNull throws.
     */
    public void post(String url, Bundle data, ResponseCallback callback) {
        Bundle params = buildDefaultParams();

        String requestUrl = "https://creator.zoho.com" + url;
        String requestUrl2 = String.format("%s?%s", requestUrl, buildQueryString(params));

        p entity = new p();
        for (String key : data.keySet()) {
            entity.a(key, Objects.requireNonNull(data.get(key)).toString());
        }

        // The query string carries the auth token, so only the base URL is logged.
        AppUtils.logDebug("APISERVICE", "API URL: " + requestUrl + " with Params: " + entity);

        com.b.a.a.a_2 client = new com.b.a.a.a_2();
        client.a(60000);
        client.a(requestUrl2, entity, new com.b.a.a.c() {
            @Override
            public void a(int statusCode, e_2[] headers, byte[] response) {
                AppUtils.logDebug("APISERVICE", "- Successful !: " + Integer.toString(statusCode));
                notifySuccess(callback, new String(response));
            }

            @Override
            public void a(int statusCode, e_2[] headers, byte[] response, Throwable e) {
                AppUtils.logDebug("APISERVICE", "- Failed !: " + Integer.toString(statusCode));
                notifyError(callback, response != null ? new String(response) : "", e.toString());
            }
        });
    }

    public void put(String url, Bundle data, ResponseCallback callback) {
        Bundle params = buildDefaultParams();

        String requestUrl = "https://creator.zoho.com" + url;
        String requestUrl2 = String.format("%s?%s", requestUrl, buildQueryString(params));

        p entity = new p();
        for (String key : data.keySet()) {
            entity.a(key, Objects.requireNonNull(data.get(key)).toString());
        }

        // The query string carries the auth token, so only the base URL is logged.
        AppUtils.logDebug("APISERVICE", "API URL: " + requestUrl);

        com.b.a.a.a_2 client = new com.b.a.a.a_2();
        client.a(60000);
        // Same as post except that client.b is called instead of client.a.
        client.b(requestUrl2, entity, new com.b.a.a.c() {
            @Override
            public void a(int statusCode, e_2[] headers, byte[] response) {
                AppUtils.logDebug("APISERVICE", "- Successful !: " + Integer.toString(statusCode));
                notifySuccess(callback, new String(response));
            }

            @Override
            public void a(int statusCode, e_2[] headers, byte[] response, Throwable e) {
                AppUtils.logDebug("APISERVICE", "- Failed !: " + Integer.toString(statusCode));
                notifyError(callback, response != null ? new String(response) : "", e.toString());
            }
        });
    }

    public interface ResponseCallback {
        void onSuccess(String response);

        void onError(String errorCode, String errorMessage, int errorType);
    }
}
