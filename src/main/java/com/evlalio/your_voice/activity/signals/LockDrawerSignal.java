/*
 * Declares the single callback a listener receives when a drawer is locked.
 */
package com.evlalio.your_voice.activity.signals;

public interface LockDrawerSignal {

    void onLock();
}
