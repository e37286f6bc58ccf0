/*
 * Serializable upload metadata in the shape of a YouTube video resource. The snippet holds title,
 * description, category and tags. The status defaults to public, the youtube license and
 * embeddable.
 */
package com.evlalio.your_voice.youtube.upload.signin;

import java.io.Serializable;

public class VideoData implements Serializable {
    public String videoTitle = "";
    /**
     * snippet.title starts as null, and YoutubeModel leaves an item out of its uncompleted list
     * until the title is set.
     */
    public Snippet snippet = new Snippet();
    public Status status = new Status();

    public static class Snippet implements Serializable {
        public String title;
        public String description;
        public String categoryId;
        public String[] tags = new String[0];
    }

    public static class Status implements Serializable {
        public String privacyStatus = "public";
        public String license = "youtube";
        public boolean embeddable = true;
    }
}
