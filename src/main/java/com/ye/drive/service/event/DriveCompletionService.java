/*
 * Receives Google Drive completion events as a DriveEventService, logs whether each one succeeded,
 * forwards it to listeners through the synchronization-complete signal dispatcher, and then
 * dismisses it.
 */
package com.ye.drive.service.event;

import com.google.android.gms.drive.events.CompletionEvent;
import com.google.android.gms.drive.events.DriveEventService;
import com.ye.androidlifecycle.log.Logger;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.drive.service.event.signals.SynchronizationCompleteSignal;

public class DriveCompletionService extends DriveEventService {

    private SynchronizationCompleteSignal synchronizationCompleteSignal = (SynchronizationCompleteSignal) SignalsBag.inject(SynchronizationCompleteSignal.class).dispatcher;
    private Logger logger = Logger.create("Drive Service");

    @Override
    public void onCompletion(CompletionEvent event) {
        logger.d("Sync complete " + (event.getStatus() == CompletionEvent.STATUS_SUCCESS));
        synchronizationCompleteSignal.onComplete(event);
        // Dismissal comes after forwarding, so the signal call runs before the event is
        // acknowledged.
        event.dismiss();
    }
}
