package com.evlalio.your_voice.helper;

import android.content.Context;
import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking HTTP call to the app's backend whose answer is a JSON object; run it off the main
 * thread. The parameters are form-encoded: in the query for GET, in the body for any other method.
 */
public class JSONParser {
    private static final String TAG = "JSONParser";
    private static final int TIMEOUT_MILLIS = 15000;
    private final Context context;

    public JSONParser(Context context) {
        this.context = context;
    }

    /**
     * The answer's JSON object, or null when the request fails, the server answers an error
     * status or the body is not a JSON object. type names what the caller expects (unused).
     */
    public JSONObject makeHttpRequest(String url, String method, List<? extends NameValuePair> params, String type) {
        HttpURLConnection connection = null;
        try {
            String form = encode(params);
            boolean get = "GET".equalsIgnoreCase(method);
            if (get && !form.isEmpty()) {
                url += (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + form;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(get ? "GET" : method.toUpperCase());
            if (!get) {
                byte[] body = form.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Utils.CopyStream(in, bytes);
            in.close();
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (IOException | JSONException | RuntimeException e) {
            Log.e(TAG, "request to " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * name=value pairs joined by "&amp;", each part URL-encoded as UTF-8; a null list gives "".
     */
    private static String encode(List<? extends NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }
}
