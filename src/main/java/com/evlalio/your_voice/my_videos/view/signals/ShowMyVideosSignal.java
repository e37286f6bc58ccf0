/*
 * Signal that MyVideoRegistrar routes to MyVideosNewScreen to bring that screen up.
 */
package com.evlalio.your_voice.my_videos.view.signals;

public interface ShowMyVideosSignal   {

    void onShow();
}
