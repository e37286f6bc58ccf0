package com.evlalio.your_voice.youtube.play_list.value_object;

/**
 * One playlist item: its "snippet".
 */
public class Item {
    /**
     * Null when the item has no "snippet"; Gson leaves absent keys unset.
     */
    private Snippet snippet;

    public Snippet getSnippet() {
        return snippet;
    }
}
