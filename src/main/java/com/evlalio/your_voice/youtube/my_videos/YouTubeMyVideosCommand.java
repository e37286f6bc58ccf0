/*
 * Fetches up to 50 videos owned by the signed-in user through the YouTube Data API search endpoint
 * and hands the parsed SearchValueObject to a caller-supplied callback. onExecute only configures
 * and sends the GsonRequest it receives, while failures arrive through the overridden onError.
 * setCallback must run before the request completes, because both paths call the callback without
 * a null check.
 */
package com.evlalio.your_voice.youtube.my_videos;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evlalio.your_voice.youtube.YoutubeBaseRequest;
import com.evlalio.your_voice.youtube.search.YoutubeSearchCallback;
import com.evlalio.your_voice.youtube.search.value_object.SearchValueObject;
import com.ye.parser.requests.GsonRequest;
import com.ye.parser.requests.base.Method;

public class YouTubeMyVideosCommand extends YoutubeBaseRequest<SearchValueObject> {

    private YoutubeSearchCallback<SearchValueObject> callback;

    public YouTubeMyVideosCommand() {
        autoLogin = true;
    }

    public YouTubeMyVideosCommand setCallback(YoutubeSearchCallback<SearchValueObject> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onExecute(GsonRequest<SearchValueObject> request) {
        // forMine=true limits the search to the authorized account's own videos and only works
        // together with type=video, and no key parameter is added. fields trims each item to video
        // id, high thumbnail, title and publish time, so only those values get filled. No error
        // listener is set on this request, so errors are handled through onError.
        request.setMethod(Method.GET)
                .setSuccessListener(new Response.Listener<SearchValueObject>() {
                    @Override
                    public void onResponse(SearchValueObject response) {
                        callback.onComplete(response);
                    }
                })
                .addParam("forMine", "true")
                .addParam("type", "video")
                .addParam("maxResults", "50")
                .addParam("fields", "items(id/videoId,snippet/thumbnails/high,snippet/title,snippet/publishedAt)")
                .addParam("part", "snippet")
                .setUrl("https://www.googleapis.com/youtube/v3/search")
                .execute();
    }

    @Override
    protected Class<SearchValueObject> getDataClass() {
        return SearchValueObject.class;
    }

    @Override
    protected void onError(VolleyError error) {
        callback.onError(error);
    }
}
