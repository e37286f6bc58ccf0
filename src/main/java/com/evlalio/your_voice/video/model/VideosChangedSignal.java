/*
 * Fired by CompletedVideosModel after it restores saved videos.
 */
package com.evlalio.your_voice.video.model;

public interface VideosChangedSignal {
    void onVideosChanged();
}
