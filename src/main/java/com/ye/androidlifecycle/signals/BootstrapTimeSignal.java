package com.ye.androidlifecycle.signals;

import com.ye.androidlifecycle.task.Scheduler;

/**
 * Implemented by listeners that must register work on the scheduler before bootstrap proceeds.
 */
public interface BootstrapTimeSignal {
    /**
     * This method should add all the the classes that need to be instantiated during application bootstrap to the
     * scheduler.
     */
    public void onBootstrap(Scheduler scheduler);

}
