package com.ye.androidlifecycle.signal;

import com.ye.androidlifecycle.task.Scheduler;

/**
 * Sent by Bootstrap.exit before the app ends; a listener may add tasks to the scheduler that the
 * exit waits for.
 */
public interface DisposableSignal {
    /**
     * Tasks added here delay the exit by at most Bootstrap's timeout of ten seconds.
     */
    void onDispose(Scheduler scheduler);
}
