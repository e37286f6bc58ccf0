package com.evlalio.your_voice.youtube.search.value_object;

/**
 * The "id" of a search result: the found video's "videoId".
 */
public class Id {
    /**
     * Null when the result's "id" has no "videoId".
     */
    private String videoId;

    public String getVideoId() {
        return videoId;
    }
}
