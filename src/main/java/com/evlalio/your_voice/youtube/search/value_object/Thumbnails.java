package com.evlalio.your_voice.youtube.search.value_object;

/**
 * The "thumbnails" of a snippet; only the "high" one is read.
 */
public class Thumbnails {
    private Thumbnail high;

    public Thumbnail getHigh() {
        return high;
    }
}
