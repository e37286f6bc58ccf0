/*
 * Gson target for categories.json, holding the karaouke and lyrics category lists matched by field
 * name.
 */
package com.evlalio.your_voice.category.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoriesItemsData implements Serializable {
    public ArrayList<CategoryItemData> karaouke;
    public ArrayList<CategoryItemData> lyrics;
}
