package com.evlalio.your_voice.youtube.search.value_object;

import com.evlalio.your_voice.youtube.video.data.Snippet;

/**
 * One search result: "id" ({"videoId"}) and "snippet" (a video's).
 */
public class Item {
    private Id id;
    /**
     * The video Snippet type, not the playlist one of the same name.
     */
    private Snippet snippet;

    public Id getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }
}
