/*
 * Looks up details for the given video ids with a GET to the videos endpoint. The fields parameter
 * trims the reply to id, high thumbnail, title and publish time. The parsed list goes to
 * callback.onComplete, and a Volley error goes to onError.
 */
package com.evlalio.your_voice.youtube.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evlalio.your_voice.youtube.YoutubeBaseRequest;
import com.evlalio.your_voice.youtube.search.YoutubeSearchCallback;
import com.evlalio.your_voice.youtube.video.data.VideoListValueObject;
import com.ye.parser.requests.GsonRequest;
import com.ye.parser.requests.base.Method;

public class YouTubeVideoListCommand extends YoutubeBaseRequest<VideoListValueObject> {

    /**
     * Sent unchanged as the id parameter. The YouTube API reads it as a comma-separated list of
     * video ids.
     */
    private String videoIds;
    private YoutubeSearchCallback<VideoListValueObject> callback;

    public YouTubeVideoListCommand setVideoIds(String ids) {
        this.videoIds = ids;
        return this;
    }

    public YouTubeVideoListCommand setCallback(YoutubeSearchCallback<VideoListValueObject> callback) {
        this.callback = callback;
        return this;
    }

    public YouTubeVideoListCommand setAutologin(boolean autoLogin){
        this.autoLogin = autoLogin;
        return this;
    }

    /**
     * part=snippet is needed for the snippet fields named in fields to appear at all. maxResults
     * caps the reply at 50 items.
     */
    @Override
    protected void onExecute(GsonRequest<VideoListValueObject> request) {
        request.setMethod(Method.GET)
                .setSuccessListener(new Response.Listener<VideoListValueObject>() {
                    @Override
                    public void onResponse(VideoListValueObject response) {
                        callback.onComplete(response);
                    }
                })
                .addParam("id",videoIds)
                .addParam("maxResults","50")
                .addParam("fields","items(id,snippet/thumbnails/high,snippet/title,snippet/publishedAt)")
                .addParam("part","snippet")
                .setUrl("https://www.googleapis.com/youtube/v3/videos").execute();
    }

    @Override
    protected Class<VideoListValueObject> getDataClass() {
        return VideoListValueObject.class;
    }

    /**
     * Without a callback set, both this and the success listener throw NullPointerException.
     */
    @Override
    protected void onError(VolleyError error) {
        callback.onError(error);
    }
}
