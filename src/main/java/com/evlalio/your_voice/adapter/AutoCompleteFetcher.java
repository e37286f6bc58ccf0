/*
 * Fetches query suggestions from a remote autocomplete endpoint over HTTP and returns them as a
 * list of strings. The request URL is built from fixed parameters plus the URL-encoded query. The
 * whole response body is read into a buffer and the connection is closed before the text is parsed
 * as JSON. A URL, network or JSON failure is logged and turned into null, so callers must handle
 * null as well as an empty list.
 */
package com.evlalio.your_voice.adapter;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AutoCompleteFetcher {

    private static final String LOG_TAG = "AutoCompleteFetcher";

    private static final String AUTO_COMPLETE_API_BASE = "http://suggestqueries.google.com/complete/search";

    private static final String RESULTS_TYPE = "firefox";

    private static final String PARTICULAR_SITE = "yt";



    /**
     * Blocks the calling thread on network I/O, so on Android it must run off the main thread.
     */
    public static ArrayList<String> autocomplete(String query) {
        HttpURLConnection   urlConnection   = null;
        StringBuilder       quotedString    = new StringBuilder();

        try {
            String queryparameter = "";
            // For the query "a b" this appends "&q=a+b"; an unsupported encoding surfaces as an
            // IOException and yields null.
            queryparameter += "&q=" + URLEncoder.encode(query, "utf-8");
            final String URL = AUTO_COMPLETE_API_BASE +"?"+"output=" + RESULTS_TYPE + "&ds=" + PARTICULAR_SITE + queryparameter;
            URL url = new URL(URL);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(1000);
            urlConnection.setRequestProperty(
                    "User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.112 Safari/537.36");
            // Opening the input stream sends the request; an HTTP error status makes it throw an
            // IOException, which returns null below.
            InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                quotedString.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e(LOG_TAG, "Error processing AutoComplete API URL", e);
            return null;
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error connecting to AutoComplete API", e);
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }



        try {
            // Create a JSON object hierarchy from the results
            JSONArray jsonResults = new JSONArray(quotedString.toString());
            // The response must be an array whose element at index 1 is the suggestion array; each
            // entry is turned into a string with toString.
            JSONArray predsJsonArray = (JSONArray) jsonResults.get(1);

            // Extract the suggestions from the results
            ArrayList<String> resultList = new ArrayList<>(jsonResults.length());

            for (int i = 0; i < predsJsonArray.length(); i++) {
                resultList.add(predsJsonArray.get(i).toString());
            }

            return resultList;

        } catch (JSONException e) {
            Log.e(LOG_TAG, "Cannot process JSON results", e);
        }

        return null;
    }
}
