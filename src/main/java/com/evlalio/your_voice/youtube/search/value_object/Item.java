package com.evlalio.your_voice.youtube.search.value_object;

/**
 * One search result: "id" ({"videoId"}) and "snippet".
 */
public class Item {
    private Id id;
    private Snippet snippet;

    public Id getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }
}
