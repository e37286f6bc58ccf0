package com.evlalio.your_voice;

import android.app.Application;

import com.evlalio.your_voice.youtube.upload.UploadProcess;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.ye.scoregame.GoogleFbEvent;

/**
 * The application (the manifest's android:name). Starts the analytics facade (GoogleFbEvent) once,
 * before its first event, and holds the YouTube upload that is running, so the upload
 * notification's Cancel (CabncelbtnReceiver) and My Videos can stop it.
 */
public class AppClass extends Application {
    /**
     * Held by the Application, so it outlives the screen that started the upload and stays
     * reachable from the notification's receiver. It is lost when the process dies.
     */
    private UploadProcess data;

    @Override
    public void onCreate() {
        super.onCreate();
        // Facebook and Firebase start here too, before any screen uses them, in case their init
        // providers have not run; a second init is ignored.
        FacebookSdk.sdkInitialize(this);
        FirebaseApp.initializeApp(this);
        GoogleFbEvent.initilization(this);
    }

    /**
     * The running upload, or null when none has started (or it was cancelled).
     */
    public UploadProcess getData() {
        return data;
    }

    /**
     * Replaces any earlier upload. Set null once the upload ends or is cancelled.
     */
    public void setData(UploadProcess data) {
        this.data = data;
    }
}
