package com.evlalio.your_voice.video.view;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * The player VideoScreen uses while no real one is ready (and after the real one is released):
 * never playing, at 0 of 0 ms, and every call does nothing.
 */
class DummyPlayer implements YouTubePlayer {
    @Override
    public void loadVideo(String videoId) {
    }

    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void seekToMillis(int millis) {
    }

    @Override
    public int getCurrentTimeMillis() {
        // Current time and duration are both 0, so a progress ratio must check for a zero duration
        // first.
        return 0;
    }

    @Override
    public int getDurationMillis() {
        return 0;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
    }

    /**
     * Does nothing, so it may be released any number of times.
     */
    @Override
    public void release() {
    }
}
