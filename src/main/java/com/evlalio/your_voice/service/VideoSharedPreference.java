package com.evlalio.your_voice.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlalio.your_voice.model.VideoInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores the list of finished uploads that the notification list shows, as JSON in the "VIDEOINFO"
 * shared preferences (the way appindexing.SharedPreference keeps its list).
 */
public class VideoSharedPreference {

    public static final String PREFS_NAME = "VIDEOINFO";
    /**
     * The whole list is stored under this one key as a single JSON array string.
     */
    public static final String FAVORITES = "Video_Favorite";

    public VideoSharedPreference() {
        super();
    }

    public void saveFavorites(Context context, List<VideoInfo> favorites) {
        SharedPreferences settings;

        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        editor = settings.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(FAVORITES, jsonFavorites);

        // commit writes before returning, on the calling thread; its success result is ignored.
        editor.commit();
    }

    /**
     * Appends the video to the stored list. The country is not kept: the list is read back for
     * every country.
     */
    public void addFavorite(Context context, VideoInfo product, String country) {
        List<VideoInfo> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<VideoInfo>();
        // Each add reads, appends and rewrites the whole array, so the cost grows with the list.
        favorites.add(product);
        saveFavorites(context, favorites);
    }

    /**
     * Returns null when nothing was ever saved, and a mutable copy otherwise, oldest first.
     */
    public ArrayList<VideoInfo> getFavorites(Context context) {
        SharedPreferences settings;
        List<VideoInfo> favorites;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        // An absent key means nothing was ever saved and gives null. A saved empty list ("[]")
        // gives an empty list instead.
        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            VideoInfo[] favoriteItems = gson.fromJson(jsonFavorites,
                    VideoInfo[].class);

            favorites = Arrays.asList(favoriteItems);
            // Arrays.asList is fixed-size; the copy lets callers add, as addFavorite does.
            favorites = new ArrayList<VideoInfo>(favorites);
        } else
            return null;

        // The cast holds because the copy above is always an ArrayList.
        return (ArrayList<VideoInfo>) favorites;
    }

}
