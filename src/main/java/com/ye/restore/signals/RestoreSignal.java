/*
 * Signal asking listeners to restore state, using the given scheduler.
 */
package com.ye.restore.signals;

import com.ye.androidlifecycle.task.Scheduler;

public interface RestoreSignal {

    void onRestore(Scheduler scheduler);
}
