/*
 * Signal interface that says whether the video to show is local.
 */
package com.evlalio.your_voice.video.view.signals;

public interface ShowVideoSignal {
    void onShowVideo(boolean isLocal);
}
