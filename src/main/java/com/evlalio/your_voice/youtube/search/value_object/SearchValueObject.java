package com.evlalio.your_voice.youtube.search.value_object;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson value object of a YouTube Data API v3 search.list answer: {"items":[...]}. A new one, or an
 * answer without items, has an empty list.
 */
public class SearchValueObject {
    /**
     * Kept when "items" is missing; a JSON null still sets it null.
     */
    private List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }
}
