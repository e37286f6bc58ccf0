package com.ye.googlewrapper.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Small helpers of the Google wrapper: a value kept in the app's default preferences, and a toast.
 */
public class Utils {

    public static void storeToPrefrences(Context context, String key, String value) {
        // apply writes to disk in the background; reads through the same preferences see the value
        // at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
