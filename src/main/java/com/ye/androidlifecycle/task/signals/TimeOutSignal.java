/*
 * Callback interface with one no-argument hook, onTimeOut.
 */
package com.ye.androidlifecycle.task.signals;

public interface TimeOutSignal {
    public void onTimeOut();
}
