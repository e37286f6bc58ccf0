package com.evlalio.your_voice.youtube.video.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson value object of a YouTube Data API v3 videos.list answer, also read for channels.list
 * (mine=true): {"items":[...]}. A new one, or an answer without items, has an empty list.
 */
public class VideoListValueObject {
    private List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }
}
