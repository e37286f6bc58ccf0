package com.evlalio.your_voice.other_did.ytfbplayer;

/**
 * Type of YoutubePlayer's youTubePlayerListener field, which nothing sets or calls; its events go
 * through NewYouTubeListener and YoutubeListener instead.
 */
public interface YouTubePlayerListener {
}
