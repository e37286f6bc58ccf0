/*
 * Loads the items of one YouTube playlist, given its id, with a GET to the playlistItems endpoint
 * that carries an API key. It forwards either the parsed PlayListValueObject or the Volley error
 * to a YoutubePlayListCallback. The setters chain by returning this, and execute builds a fresh
 * GsonRequest on each call, so the command can be rerun after changing the playlist id.
 */
package com.evlalio.your_voice.youtube.play_list;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evlalio.your_voice.youtube.play_list.value_object.PlayListValueObject;
import com.ye.androidlifecycle.utils.Command;
import com.ye.parser.requests.GsonRequest;
import com.ye.parser.requests.base.Method;

public class YouTubePlayListCommand implements Command {

    /**
     * Both listeners call this without a null check, so setCallback has to precede execute.
     */
    private YoutubePlayListCallback callback;
    /**
     * Sent as the playlistId parameter exactly as given.
     */
    private String playListId;

    public YouTubePlayListCommand setCallback(YoutubePlayListCallback callback) {
        this.callback = callback;
        return this;
    }

    public YouTubePlayListCommand setPlaylistId(String playListId) {
        this.playListId = playListId;
        return this;
    }

    @Override
    public void execute() {
        // maxResults=50 is the largest page the endpoint returns, and no page token is sent, so a
        // longer playlist yields only its first 50 items. fields keeps title, description, high
        // thumbnail and resourceId/videoId, which is where a playlist item holds its video id.
        GsonRequest.build(PlayListValueObject.class)
                .setMethod(Method.GET)
                .setSuccessListener(new Response.Listener<PlayListValueObject>() {
                    @Override
                    public void onResponse(PlayListValueObject response) {
                        callback.onComplete(response);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                })
                .addParam("key", "YOUR_YOUTUBE_API_KEY")
                .addParam("part", "snippet")
                .addParam("maxResults", "50")
                .addParam("prettyPrint", "false")
                .addParam("fields", "items(snippet/title,snippet/description,snippet/thumbnails/high,snippet/resourceId/videoId)")
                .addParam("playlistId", playListId)
                .setUrl("https://www.googleapis.com/youtube/v3/playlistItems")
                .execute();
    }
}
