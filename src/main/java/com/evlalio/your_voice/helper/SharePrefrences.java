/*
 * Static helpers that save, read and remove string values in one private SharedPreferences file
 * named by PREFS_NAME.
 */
package com.evlalio.your_voice.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefrences {
    public static final String PREFS_NAME = "com.bytesflow";

    public static void saveTitlePref(Context context, String key,
                                                 String textSize) {

        // Mode 0 is MODE_PRIVATE, the same file the delete methods open.
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, textSize);
        // commit writes synchronously, and its success result is discarded.
        editor.commit();
    }

    public static String loadTitlePref(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, 0);
        // Returns null when the key has never been saved.
        String title = settings.getString(key, null);

        if (title != null) {
            return title;
        } else {
            return null;
        }
    }
    public static void deleteTitlePref(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Clears every key in this file, not only those saved through saveTitlePref.
        preferences.edit().clear().commit();
    }
    public static void deleteTitlePref(Context context,String key){
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        preferences.edit().remove(key).commit();
    }

}
