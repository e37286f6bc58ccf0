package com.ye.androidlifecycle.task.signals;

/**
 * This signal should be fired when the scheduler has completed all the tasks.
 */
public interface TasksCompleteSignal {
    /**
     * Fired when the scheduler has completed all the tasks.
     */
    public void onTasksComplete();
}
