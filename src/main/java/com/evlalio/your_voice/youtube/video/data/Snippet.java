package com.evlalio.your_voice.youtube.video.data;

import com.evlalio.your_voice.youtube.play_list.value_object.Thumbnails;

/**
 * The "snippet" of a video or of a search result: "title", "publishedAt" and "thumbnails".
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
