/*
 * Reports recording failures as messages, and a finish at max duration.
 */
package com.evlalio.your_voice.video.record;

public interface RecorderCallback {
    void onError(String message);
    void onSuccessFinish();
}
