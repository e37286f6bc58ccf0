package com.ye.androidlifecycle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.UUID;

/**
 * Process-wide handles: the application context (set by Bootstrap), a handler on the main thread,
 * one on a background thread, and the SDK version.
 */
public final class G {
    /**
     * Null until a Bootstrap is built; getDeviceUniqueID needs it.
     */
    public static Context app;
    public static final Handler main = new Handler(Looper.getMainLooper());
    public static final Handler IO;
    public static final int version = Build.VERSION.SDK_INT;

    static {
        // Started when G is first used and never quit, so IO lives as long as the process.
        HandlerThread thread = new HandlerThread("IO");
        thread.start();
        IO = new Handler(thread.getLooper());
    }

    private G() {
    }

    /**
     * The device's ANDROID_ID, or where there is none, a random id kept in the app's preferences.
     */
    public static String getDeviceUniqueID() {
        String id = android.provider.Settings.Secure.getString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        if (id == null) {
            SharedPreferences preferences = app.getSharedPreferences("G", Context.MODE_PRIVATE);
            // The random id is used only when none is stored yet; storing it keeps later calls
            // returning the same id.
            id = preferences.getString("deviceId", UUID.randomUUID().toString());
            preferences.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
