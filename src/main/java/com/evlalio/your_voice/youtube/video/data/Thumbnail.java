package com.evlalio.your_voice.youtube.video.data;

/**
 * One thumbnail: its "url".
 */
public class Thumbnail {
    private String url;

    public String getUrl() {
        return url;
    }
}
