package com.evlalio.your_voice.youtube.upload.commands.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of YouTube's videoCategories list (read by Gson): its categories.
 */
public class CategoriesValueObject {
    private List<Item> items = new ArrayList<>();

    /**
     * The list itself, so callers may reorder it.
     */
    public List<Item> getItems() {
        return items;
    }
}
