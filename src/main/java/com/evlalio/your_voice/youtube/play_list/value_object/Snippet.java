package com.evlalio.your_voice.youtube.play_list.value_object;

/**
 * The "snippet" of a playlist item: "title", "thumbnails" and "resourceId" (the video).
 */
public class Snippet {
    private String title;
    /**
     * Each of these is null when its key is missing from the answer.
     */
    private Thumbnails thumbnails;
    private ResourceId resourceId;

    public String getTitle() {
        return title;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    public ResourceId getResourceId() {
        return resourceId;
    }
}
