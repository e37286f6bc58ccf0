package com.evlalio.your_voice.youtube.search.value_object;

/**
 * The "snippet" of a search result: "title", "publishedAt" and "thumbnails".
 */
public class Snippet {
    private String title;
    private String publishedAt;
    private Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
