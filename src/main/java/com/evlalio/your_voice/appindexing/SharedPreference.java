/*
 * Keeps one list of Searchdata favorites as a single JSON string under one key in a private
 * shared-preferences file. Each change reads the whole list, edits it in memory and writes the
 * whole list back. getFavorites returns null, not an empty list, when the key has never been
 * written.
 */
package com.evlalio.your_voice.appindexing;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores the favorite Searchdata list as JSON in shared preferences.
 */
public class SharedPreference {

    public static final String PREFS_NAME = "PRIDERIX_APP";
    public static final String FAVORITES = "Priderix_Favorite";

    public SharedPreference() {
        super();
    }

    // This four methods are used for maintaining favorites.
    public  void saveFavorites(Context context, List<Searchdata> favorites) {
        SharedPreferences settings;

        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        editor = settings.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(FAVORITES, jsonFavorites);

        // commit writes synchronously, so the caller waits until the new list is stored.
        editor.commit();
    }

    public void addFavorite(Context context, Searchdata product) {
        List<Searchdata> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<Searchdata>();
        // Duplicates are not checked, so adding the same entry twice stores it twice.
        favorites.add(product);
        saveFavorites(context, favorites);
    }

    public  void removeFavorite(Context context, Searchdata product) {
        ArrayList<Searchdata> favorites = getFavorites(context);
        if (favorites != null) {
            // Searchdata does not override equals, so entries are matched by their JSON form.
            Gson gson = new Gson();
            String target = gson.toJson(product);
            for (int i = 0; i < favorites.size(); i++) {
                // Only the first match is removed; with two identical entries, one remains after
                // the call.
                if (gson.toJson(favorites.get(i)).equals(target)) {
                    favorites.remove(i);
                    break;
                }
            }
            saveFavorites(context, favorites);
        }
    }

    public ArrayList<Searchdata> getFavorites(Context context) {
        SharedPreferences settings;
        List<Searchdata> favorites;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            Searchdata[] favoriteItems = gson.fromJson(jsonFavorites,
                    Searchdata[].class);

            // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList that
            // callers can add to or remove from.
            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<Searchdata>(favorites);
        } else
            return null;

        return (ArrayList<Searchdata>) favorites;
    }

}
