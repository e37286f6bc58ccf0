/*
 * Callbacks VideoModel dispatches when playing changes or record view is set.
 */
package com.evlalio.your_voice.video.model;

public interface VideoStateChangedSignal {
    void onChangedPlaying();

    void onMoveToRecord();
}
