/*
 * Base command for YouTube API calls made with GsonRequest. execute first runs a sign-in when
 * autoLogin is set and no token exists. Then continueExecute builds a request for getDataClass,
 * adds a Bearer header when a token exists plus the query params, attaches handleError, and hands
 * the request to the subclass's onExecute. A 401 leads to one re-sign-in and a rerun of execute;
 * any other failure goes to onError.
 */
package com.evlalio.your_voice.youtube;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evlalio.your_voice.youtube.upload.model.YoutubeModel;
import com.evlalio.your_voice.youtube.upload.signin.SigninCallback;
import com.evlalio.your_voice.youtube.upload.signin.YoutubeSigninCommand;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.utils.Command;
import com.ye.parser.requests.GsonRequest;

public abstract class YoutubeBaseRequest<T> implements Command {
    private YoutubeModel youtubeModel = Factory.inject(YoutubeModel.class);
    private boolean clearToken;
    /**
     * Incremented in the re-sign-in callback. With one re-sign-in per instance, the first retry
     * sees 1, which is under 3.
     */
    private int retryCount = 0;
    /**
     * Subclasses set this to true to sign in before the first request when there is no token.
     */
    protected boolean autoLogin = false;


    /**
     * The subclass sends the fully prepared request here.
     */
    protected abstract void onExecute(GsonRequest<T> request);


    /**
     * The class that GsonRequest parses the response into.
     */
    protected abstract Class<T> getDataClass();

    @Override
    public final void execute() {
        // With autoLogin false and no token, the request is sent without an Authorization header.
        if (autoLogin && youtubeModel.getToken() == null) {
            new YoutubeSigninCommand().setCallback(new SigninCallback() {
                @Override
                public void onSignin() {
                    continueExecute();
                }
            }).execute();
        } else {
            continueExecute();
        }
    }

    private void continueExecute() {
        GsonRequest<T> request = GsonRequest.build(getDataClass());

        // The token is read again here, so a token obtained by the sign-in above is used.
        if (youtubeModel.getToken() != null) {

            request.addHeader("Authorization", "Bearer " + youtubeModel.getToken());

        }

        request.addParam("prettyPrint", "false");
        request.addParam("prettyPrint", "false");
        request.addParam("key", "YOUR_API_KEY");

        // Every request failure goes through handleError, not straight to the subclass.
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                handleError(volleyError);
            }
        });

        onExecute(request);
    }

    /**
     * A 401 triggers a single re-sign-in, because clearToken is never reset. A second 401 goes
     * to onError.
     */
    private void handleError(final VolleyError volleyError) {
        // Only a response with status 401 takes the re-sign-in path; errors with no
        // networkResponse, such as no connection, go straight to onError.
        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
            if (!clearToken) {
                clearToken = true;
                // setRetry(true) marks this sign-in as the retry after a rejected token.
                new YoutubeSigninCommand().setRetry(true).setCallback(new SigninCallback() {
                    @Override
                    public void onSignin() {
                        retryCount++;
                        if (retryCount < 3) {
                            // Calls execute again, which goes through continueExecute to build a
                            // new request carrying the token from the new sign-in.
                            execute();
                        } else {
                            onError(volleyError);
                        }
                    }
                }).execute();
            } else {
                onError(volleyError);
            }

        } else {
            onError(volleyError);
        }
    }

    /**
     * Receives every failure that is not retried, including a second 401.
     */
    protected abstract void onError(VolleyError volleyError);
}
