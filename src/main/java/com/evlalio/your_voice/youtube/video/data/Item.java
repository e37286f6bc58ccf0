package com.evlalio.your_voice.youtube.video.data;

/**
 * One video (or channel): its "id", a plain string, and its "snippet".
 */
public class Item {
    private String id;
    private Snippet snippet;

    public String getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }
}
