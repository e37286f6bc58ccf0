/*
 * Everything is built up front in execute: the JSON body and the headers are made once and
 * captured by an anonymous Volley Request, which goes onto the shared ParserModel queue. The
 * notification id and both listeners must be set before execute, because the item lookup and the
 * request read them at that moment. A reply without a session URL turns into an error, so only a
 * real URL reaches deliverResponse. With no success listener set, the URL is dropped.
 */
package com.evlalio.your_voice.youtube.upload.commands;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evlalio.your_voice.youtube.upload.model.VideoModelItem;
import com.evlalio.your_voice.youtube.upload.model.YoutubeModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.utils.Command;
import com.ye.parser.model.ParserModel;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens a YouTube resumable upload session for one upload: POST
 * upload/youtube/v3/videos?uploadType=resumable&part=snippet,status with the signed-in user's
 * token, the video's snippet and status (from YoutubeModel's item for the notification id) as JSON
 * and the file's type and length, and hands the session URL (the answer's Location header) to the
 * success listener. Sent once, never retried, so no second session is opened.
 */
public class GetUploadUrlRequest implements Command {
    private static final String URL = "https://www.googleapis.com/upload/youtube/v3/videos?uploadType=resumable&part=snippet,status";
    private YoutubeModel youtubeModel = Factory.inject(YoutubeModel.class);
    private ParserModel parserModel = Factory.inject(ParserModel.class);
    private int notificationId;
    private Response.Listener<String> successListener;
    private Response.ErrorListener errorListener;

    public GetUploadUrlRequest setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public GetUploadUrlRequest setSuccessListener(Response.Listener<String> successListener) {
        this.successListener = successListener;
        return this;
    }

    public GetUploadUrlRequest setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    @Override
    public void execute() {
        // The notification id must name an item YoutubeModel already holds, because its videoData
        // and target file are read straight away.
        VideoModelItem item = youtubeModel.getVideoModelItem(notificationId);
        Gson gson = new Gson();
        JsonObject metadata = new JsonObject();
        // Only snippet and status are sent, the same parts the URL's part parameter names.
        metadata.add("snippet", gson.toJsonTree(item.videoData.snippet));
        metadata.add("status", gson.toJsonTree(item.videoData.status));
        // Encoded once as UTF-8, so getBody returns the same bytes on each call and non-ASCII
        // titles match the charset in getBodyContentType.
        final byte[] body = metadata.toString().getBytes(StandardCharsets.UTF_8);

        final Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + youtubeModel.getToken());
        headers.put("X-Upload-Content-Type", "video/*");
        // The target file's byte count in decimal; a 5 MiB file gives 5242880, the size the
        // session will expect.
        headers.put("X-Upload-Content-Length", Long.toString(item.getTargetFile().length()));

        Request<String> request = new Request<String>(Request.Method.POST, URL, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Volley's headers map can be null. Without a Location there is no session to
                // upload to, so the reply counts as a failure and goes to the error listener.
                String location = response.headers != null ? response.headers.get("Location") : null;
                if (location == null) {
                    return Response.error(new VolleyError(response));
                }
                // The cache entry is null, in line with setShouldCache(false) below.
                return Response.success(location, null);
            }

            @Override
            protected void deliverResponse(String location) {
                if (successListener != null) {
                    successListener.onResponse(location);
                }
            }
        };
        // Not cached, so each execute reaches the server and gets its own session URL.
        request.setShouldCache(false);
        // A 30000 ms timeout and zero retries; the backoff multiplier of 1 has no effect when
        // nothing is retried.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1f));
        parserModel.getRequestQueue().add(request);
    }
}
