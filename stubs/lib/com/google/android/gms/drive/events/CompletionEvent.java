// Local stand-in for the unserved Google Drive Android API: the notice that a change is done.
package com.google.android.gms.drive.events;

/**
 * Handed to DriveEventService.onCompletion when a commit or file creation that asked for it is
 * done.
 */
public final class CompletionEvent {

    public static final int STATUS_SUCCESS = 0;

    private final int status;

    CompletionEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /** Marks the notice as handled (nothing is kept of it here). */
    public void dismiss() {
    }
}
