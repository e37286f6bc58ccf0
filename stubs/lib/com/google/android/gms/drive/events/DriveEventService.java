// Local stand-in for the unserved Google Drive Android API: the app's service that hears when its
// Drive changes are done. The stand-in's DriveApi starts it (action
// com.google.android.gms.drive.events.HANDLE_EVENT, this package) after a commit or file creation
// whose ExecutionOptions ask to be notified.
package com.google.android.gms.drive.events;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Extended by the app; each completion notice reaches onCompletion on the main thread.
 */
public abstract class DriveEventService extends Service {

    public abstract void onCompletion(CompletionEvent event);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("status"))
            onCompletion(new CompletionEvent(intent.getIntExtra("status", 0)));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
