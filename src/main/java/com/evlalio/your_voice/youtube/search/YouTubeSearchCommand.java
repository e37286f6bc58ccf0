/*
 * Runs a keyword video search against the YouTube Data API and delivers the parsed
 * SearchValueObject or the Volley error to a YoutubeSearchCallback. The caller sets the query and
 * callback through chained setters and then calls execute. Each execute builds a new request,
 * stores it in a field and sends it.
 */
package com.evlalio.your_voice.youtube.search;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evlalio.your_voice.youtube.search.value_object.SearchValueObject;
import com.ye.androidlifecycle.utils.Command;
import com.ye.parser.requests.GsonRequest;
import com.ye.parser.requests.base.Method;

public class YouTubeSearchCommand implements Command {
    private YoutubeSearchCallback<SearchValueObject> callback;
    private String query;
    /**
     * Holds the most recently built request and stays null until the first execute, which lets the
     * check in execute tell a repeat run from the first one.
     */
    GsonRequest<SearchValueObject> searchValueObjectGsonRequest;

    public YouTubeSearchCommand setCallback(YoutubeSearchCallback<SearchValueObject> callback) {
        this.callback = callback;
        return this;
    }

    public YouTubeSearchCommand setQuery(String query) {
        this.query = query;
        return this;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public void execute() {
        // Logs only on the second and later calls, when an earlier request already exists; the new
        // request then replaces it in the field.
        if (searchValueObjectGsonRequest != null) Log.e("queryYYY", query);

        // videoSyndicated and videoEmbeddable keep only videos playable outside YouTube and
        // embeddable, under strict safe search, capped at 50. fields reduces each item to its id,
        // high thumbnail and title.
        searchValueObjectGsonRequest = GsonRequest.build(SearchValueObject.class)
                .setMethod(Method.GET)
                .setSuccessListener(new Response.Listener<SearchValueObject>() {
                    @Override
                    public void onResponse(SearchValueObject response) {
                        callback.onComplete(response);

                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                })
                .addParam("type", "video")
                .addParam("maxResults", "50")
                .addParam("key", "YOUR_YOUTUBE_API_KEY")
                .addParam("prettyPrint", "false")
                .addParam("fields", "items(id/videoId,snippet/thumbnails/high,snippet/title)")
                .addParam("part", "snippet")
                .addParam("q", query)
                .addParam("videoSyndicated", "true")
                .addParam("safeSearch", "strict")
                .addParam("videoEmbeddable", "true")
                .setUrl("https://www.googleapis.com/youtube/v3/search");

        Log.e("queryXXX", query);

        searchValueObjectGsonRequest.execute();
    }
}
