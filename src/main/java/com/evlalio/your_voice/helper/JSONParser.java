package com.evlalio.your_voice.helper;

import android.content.Context;
import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking HTTP GET whose answer is a JSON object; run it off the main thread. The parameters are
 * form-encoded into the query.
 */
public class JSONParser {
    private static final String TAG = "JSONParser";
    /**
     * Applies to the connect and to each read separately, so a slow body can take longer than 15 s
     * in total.
     */
    private static final int TIMEOUT_MILLIS = 15000;
    public JSONParser(Context context) {
    }

    /**
     * The answer's JSON object, or null when the request fails, the server answers an error
     * status or the body is not a JSON object. Every caller asks "GET"; method and type (what the
     * caller expects) are unused.
     */
    public JSONObject makeHttpRequest(String url, String method, List<? extends NameValuePair> params, String type) {
        HttpURLConnection connection = null;
        try {
            String form = encode(params);
            // The query is only appended when it is non-empty, so no bare '?' is added.
            if (!form.isEmpty()) {
                url += "?" + form;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // Throws IOException on a 4xx or 5xx status. That lands in the catch and returns null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Utils.CopyStream(in, bytes);
            in.close();
            // Decoded as UTF-8 whatever charset the server declares. A JSON array or a bare value
            // throws JSONException.
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (IOException | JSONException | RuntimeException e) {
            Log.e(TAG, "request to " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, failures included.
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
