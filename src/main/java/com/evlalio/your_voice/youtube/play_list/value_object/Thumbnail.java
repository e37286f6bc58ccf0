package com.evlalio.your_voice.youtube.play_list.value_object;

/**
 * One thumbnail: its "url".
 */
public class Thumbnail {
    /**
     * Null when the thumbnail has no "url".
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
