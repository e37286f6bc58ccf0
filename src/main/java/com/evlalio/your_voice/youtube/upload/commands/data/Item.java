package com.evlalio.your_voice.youtube.upload.commands.data;

/**
 * One YouTube video category (read by Gson): its id and snippet.title. toString gives the title,
 * which is what the upload dialog's spinner shows.
 */
public class Item {
    private String id;
    private Snippet snippet = new Snippet();

    public String getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    @Override
    public String toString() {
        return snippet.getTitle();
    }

    /**
     * The category's name.
     */
    public static class Snippet {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
