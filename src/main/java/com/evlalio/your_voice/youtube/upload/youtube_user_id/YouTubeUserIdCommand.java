/*
 * Fetches the signed-in user's own YouTube channel id with a GET to the channels endpoint using
 * mine=true and part=id. The base request passes a prepared GsonRequest to onExecute and parses
 * the reply as the class from getDataClass. The parsed reply goes to callback.onComplete, and a
 * Volley failure goes to onError.
 */
package com.evlalio.your_voice.youtube.upload.youtube_user_id;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evlalio.your_voice.youtube.YoutubeBaseRequest;
import com.evlalio.your_voice.youtube.search.YoutubeSearchCallback;
import com.evlalio.your_voice.youtube.video.data.VideoListValueObject;
import com.ye.parser.requests.GsonRequest;
import com.ye.parser.requests.base.Method;

public class YouTubeUserIdCommand extends YoutubeBaseRequest<VideoListValueObject> {

    private YoutubeSearchCallback<VideoListValueObject> callback;

    public YouTubeUserIdCommand setCallback(YoutubeSearchCallback<VideoListValueObject> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * autoLogin is a field inherited from YoutubeBaseRequest; this only sets it.
     */
    public YouTubeUserIdCommand setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
        return this;
    }

    /**
     * setCallback must be called before running, because both the success path and onError call
     * the callback without a null check.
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
                .addParam("mine","true")
                .addParam("part","id")
                .setUrl("https://www.googleapis.com/youtube/v3/channels").execute();
    }

    @Override
    protected Class<VideoListValueObject> getDataClass() {
        return VideoListValueObject.class;
    }

    @Override
    protected void onError(VolleyError error) {
        callback.onError(error);
    }
}
