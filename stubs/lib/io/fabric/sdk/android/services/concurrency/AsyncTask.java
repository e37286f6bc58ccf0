// Local stand-in for the unserved Fabric SDK's AsyncTask: only init(), which the app calls before
// leaving for the effect editor. The app runs no Fabric tasks, so there is nothing to prepare.
package io.fabric.sdk.android.services.concurrency;

/**
 * Fabric's task helper, reduced to its static set-up call.
 */
public final class AsyncTask {

    /**
     * Fabric's AsyncTask is an abstract generic task class; this one cannot be created or
     * extended.
     */
    private AsyncTask() {
    }

    /** Prepares the task machinery; the stand-in has none, so it does nothing. */
    public static void init() {
    }
}
