/*
 * Called after an auth token has been fetched and saved in YoutubeModel.
 */
package com.evlalio.your_voice.youtube.upload.signin;

public interface SigninCallback {
    void onSignin();
}
