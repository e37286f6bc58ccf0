package com.evlalio.your_voice;

import android.app.Application;

import com.evlalio.your_voice.youtube.upload.UploadProcess;

/**
 * The application (the manifest's android:name). Holds the YouTube upload that is running, so the
 * upload notification's Cancel (CabncelbtnReceiver) and My Videos can stop it.
 */
public class AppClass extends Application {
    private UploadProcess data;

    /**
     * The running upload, or null when none has started (or it was cancelled).
     */
    public UploadProcess getData() {
        return data;
    }

    public void setData(UploadProcess data) {
        this.data = data;
    }
}
