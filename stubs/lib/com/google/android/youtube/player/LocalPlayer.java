// Local stand-in for the unserved YouTube Android Player API: the player that
// YouTubePlayerSupportFragment hands out. It plays no media. Each call sets its state at once and
// posts its events to the main thread, read by the listeners set when they run:
// loadVideo -> onLoading, onLoaded(id), onVideoStarted, onPlaying (a loaded video plays);
// play -> onPlaying; pause -> onPaused (each only on a change); seekToMillis -> onSeekTo.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

/**
 * A player with no media behind it: the duration is unknown (0) and time stands still.
 */
final class LocalPlayer implements YouTubePlayer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private PlaybackEventListener playbackListener;
    private PlayerStateChangeListener stateListener;
    private String videoId;
    private boolean playing;
    private int positionMillis;
    private boolean released;

    @Override
    public void loadVideo(final String videoId) {
        checkNotReleased();
        this.videoId = videoId;
        positionMillis = 0;
        playing = true;
        main.post(() -> {
            if (stateListener != null)
                stateListener.onLoading();
        });
        main.post(() -> {
            if (stateListener != null)
                stateListener.onLoaded(videoId);
        });
        main.post(() -> {
            if (stateListener != null)
                stateListener.onVideoStarted();
        });
        postPlaying();
    }

    @Override
    public void play() {
        checkNotReleased();
        if (videoId == null || playing)
            return;
        playing = true;
        postPlaying();
    }

    @Override
    public void pause() {
        checkNotReleased();
        if (!playing)
            return;
        playing = false;
        main.post(() -> {
            if (playbackListener != null)
                playbackListener.onPaused();
        });
    }

    @Override
    public boolean isPlaying() {
        checkNotReleased();
        return playing;
    }

    @Override
    public void seekToMillis(int millis) {
        checkNotReleased();
        final int position = Math.max(0, millis);
        positionMillis = position;
        main.post(() -> {
            if (playbackListener != null)
                playbackListener.onSeekTo(position);
        });
    }

    @Override
    public int getCurrentTimeMillis() {
        checkNotReleased();
        return positionMillis;
    }

    /** Unknown without media: always 0. */
    @Override
    public int getDurationMillis() {
        checkNotReleased();
        return 0;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        // The style is ignored here; the YouTube player hides its controls for CHROMELESS.
        checkNotReleased();
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        checkNotReleased();
        playbackListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        checkNotReleased();
        stateListener = listener;
    }

    /** Drops the events not yet delivered; any later call but release throws. */
    @Override
    public void release() {
        released = true;
        playing = false;
        main.removeCallbacksAndMessages(null);
    }

    private void postPlaying() {
        main.post(() -> {
            if (playbackListener != null)
                playbackListener.onPlaying();
        });
    }

    private void checkNotReleased() {
        if (released)
            throw new IllegalStateException("This YouTubePlayer has been released");
    }
}
