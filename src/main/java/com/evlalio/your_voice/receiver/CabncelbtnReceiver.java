package com.evlalio.your_voice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evlalio.your_voice.AppClass;
import com.evlalio.your_voice.youtube.upload.UploadProcess;

/**
 * The Cancel action of the YouTube upload notification: stops the upload that is running (the one
 * AppClass holds); does nothing when there is none.
 */
public class CabncelbtnReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The running upload lives on the application object, so the receiver reaches it without
        // any activity.
        AppClass app = (AppClass) context.getApplicationContext();
        UploadProcess uploadProcess = app.getData();
        if (uploadProcess != null) {
            uploadProcess.fortest();
            // Cleared, so a second tap on Cancel finds nothing and does nothing.
            app.setData(null);
        }
    }
}
