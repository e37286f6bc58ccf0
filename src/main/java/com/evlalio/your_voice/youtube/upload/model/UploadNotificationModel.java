/*
 * Persists an upload notification id counter that starts at 1. getCurrentId reads it, and
 * lockForUploading moves it up by one so the next upload gets a new id.
 */
package com.evlalio.your_voice.youtube.upload.model;

import com.evlalio.your_voice.utils.preferences.SharedPreferencesBlock;
import com.evlalio.your_voice.utils.preferences.SharedPreferencesObject;
import com.ye.androidlifecycle.SingleTon;

public class UploadNotificationModel implements SingleTon {

    private final SharedPreferencesObject<Integer> id = new SharedPreferencesBlock("upload notification model").create(Integer.class,"id",1);

    public int getCurrentId() {
        return id.get();
    }

    public void lockForUploading() {
        // The read and write are separate steps, so two callers at once could read the same value.
        id.set(id.get() + 1);
    }
}
