// Local stand-in for the unserved YouTube Android Player API: the player and its listeners. The
// stand-in's player (from YouTubePlayerSupportFragment.initialize) plays no media; it keeps the
// video id, play state and position that the calls set, and reports the matching events.
package com.google.android.youtube.player;

/**
 * A player of YouTube videos.
 */
public interface YouTubePlayer {

    /**
     * Only some of the YouTube API's player methods; cueVideo and the playlist calls are absent.
     */
    void loadVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    void seekToMillis(int millis);

    int getCurrentTimeMillis();

    int getDurationMillis();

    void setPlayerStyle(PlayerStyle style);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void release();

    /** Something that makes players: YouTubePlayerSupportFragment. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /** Told whether a Provider could make a player. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** Told how loading the video goes. */
    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /** Told when playback starts, pauses, stops, buffers or seeks. */
    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    /** How the player shows its controls. */
    enum PlayerStyle {
        /**
         * CHROMELESS only; the YouTube API also has DEFAULT and MINIMAL.
         */
        CHROMELESS
    }

    /** Why a video could not be played. */
    enum ErrorReason {
        EMBEDDING_DISABLED,
        BLOCKED_FOR_APP,
        NOT_PLAYABLE,
        NETWORK_ERROR,
        UNAUTHORIZED_OVERLAY,
        PLAYER_VIEW_TOO_SMALL,
        PLAYER_VIEW_NOT_VISIBLE,
        EMPTY_PLAYLIST,
        AUTOPLAY_DISABLED,
        USER_DECLINED_RESTRICTED_CONTENT,
        USER_DECLINED_HIGH_BANDWIDTH,
        UNEXPECTED_SERVICE_DISCONNECTION,
        INTERNAL_ERROR,
        UNKNOWN
    }
}
