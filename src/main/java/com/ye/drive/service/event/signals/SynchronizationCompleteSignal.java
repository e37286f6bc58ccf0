/*
 * Callback contract for handing a Drive completion event to listeners.
 */
package com.ye.drive.service.event.signals;

import com.google.android.gms.drive.events.CompletionEvent;

public interface SynchronizationCompleteSignal {
    void onComplete(CompletionEvent completionEvent);
}
