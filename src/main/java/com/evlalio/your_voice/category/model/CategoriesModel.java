/*
 * Holds the lobby's category lists and the chosen category type. On injection it reads
 * categories.json from assets into CategoriesItemsData, and getItems then returns the list for the
 * current type. A type change is saved through RestoreService and raises CategoryTypeSignal, and
 * restore reads it back. A search term can be held as its own CategoryItemData.
 */
package com.evlalio.your_voice.category.model;

import com.google.gson.Gson;
import com.evlalio.your_voice.category.model.signals.CategoryTypeSignal;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.Injector;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.restore.RestoreService;
import com.ye.restore.signals.RestoreSignal;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CategoriesModel implements SingleTon, Injector, RestoreSignal {
    public static final String TYPE = "CategoriesModel.type";
    private Type type = Type.Karaouke;
    private RestoreService restoreService = Factory.inject(RestoreService.class);
    private CategoryTypeSignal categoryTypeSignal = (CategoryTypeSignal) SignalsBag.inject(CategoryTypeSignal.class).dispatcher;
    private CategoriesItemsData categoriesItemsData;
    private CategoryItemData searchData;

    public void setType(Type type) {
        // Setting the same type returns early, so there is no save and no signal.
        if (type == this.type) {
            return;
        }
        this.type = type;
        save();
        categoryTypeSignal.onCategoryTypeChanged();
    }

    public Type getType() {
        return type;
    }

    @Override
    public void onRestore(Scheduler scheduler) {
        // A null result, as when nothing was saved yet, keeps the default Karaouke.
        Type t = (Type) restoreService.get(TYPE);
        if (t != null) {
            this.type = t;
        }
    }

    private void save() {
        restoreService.put(TYPE, type);
        restoreService.save();
    }

    public void setSearch(String string) {
        // Only the title is set and key stays null, so invokeCommand on this item returns without
        // loading anything.
        searchData = new CategoryItemData();
        searchData.title = string;
    }

    public void removesearch() {
        searchData = null;
    }

    public CategoryItemData getSearchData() {
        return searchData;
    }

    @Override
    public void injectionHandler(String id) {
        try {
            InputStream is = G.app.getAssets().open("categories.json");
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            Gson gson = new Gson();
            categoriesItemsData = gson.fromJson(inputStreamReader, CategoriesItemsData.class);
            inputStreamReader.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public enum Type {
        Karaouke, Lyrics
    }

    public ArrayList<CategoryItemData> getItems() {
        // Any type other than Lyrics, that is Karaouke, yields the karaouke list.
        switch (type) {
            case Lyrics:
                return categoriesItemsData.lyrics;
            default:
                return categoriesItemsData.karaouke;
        }
    }
}
