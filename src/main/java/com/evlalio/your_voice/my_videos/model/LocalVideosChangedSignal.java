/*
 * Callback that LocalVideosModel fires after adding or removing a local video.
 */
package com.evlalio.your_voice.my_videos.model;

public interface LocalVideosChangedSignal {
    void onLocalVideosChanged();
}
