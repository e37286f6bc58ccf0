/*
 * Callback that PlayerErrorHandler uses to ask for a retry and to report an error.
 */
package com.evlalio.your_voice.video.view.player_error;

public interface PlayerErrorCallback {
    void onRetryPlaying();
    void onError();
}
