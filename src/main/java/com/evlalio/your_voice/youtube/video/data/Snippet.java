package com.evlalio.your_voice.youtube.video.data;

/**
 * The "snippet" of a video: "title", "publishedAt" and "thumbnails".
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
