package com.ye.androidlifecycle.task;

import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.log.Logger;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.task.signals.TasksCompleteSignal;
import com.ye.androidlifecycle.task.signals.TimeOutSignal;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Counts pending tasks through a SchedulerCallback. create gives a task whose first call completes
 * it; once start has been called and every task is complete, the TasksCompleteSignal is called,
 * once, on the thread that completed the last task. Tasks may complete before start.
 */
public class Scheduler {
    private final SchedulerCallback callback = new SchedulerCallback();
    /**
     * Shared by completion and timeout; whichever sets it first calls onComplete, so onComplete
     * runs at most once.
     */
    private final AtomicBoolean complete = new AtomicBoolean();
    private Logger logger = Logger.create("Scheduler");
    /**
     * Set only when a positive timeout was given; the completion path then cancels it.
     */
    private Runnable timeOut;

    public Scheduler() {
        // One pending task that start completes, so tasks done before start cannot finish it.
        callback.init(1);
    }

    /**
     * A proxy of iface that counts as one pending task; any call on it completes the task, so it
     * must not be logged or put in a collection.
     */
    public <T> T create(Class<T> iface) {
        callback.addOne();
        return proxy(iface);
    }

    public void start(TasksCompleteSignal onComplete) {
        start(onComplete, 0);
    }

    /**
     * As start(onComplete); if the tasks are not complete after timeoutMillis, TimeOutSignal is
     * sent and onComplete called anyway (on the main thread).
     */
    public void start(final TasksCompleteSignal onComplete, long timeoutMillis) {
        // Set before the reserved task is completed below, so if every other task is already done,
        // that completion finds the callback in place.
        callback.callback = new Runnable() {
            @Override
            public void run() {
                if (complete.compareAndSet(false, true)) {
                    if (timeOut != null) {
                        G.main.removeCallbacks(timeOut);
                    }
                    logger.d("complete");
                    onComplete.onTasksComplete();
                }
            }
        };
        // Zero or less means no timeout; start(onComplete) passes 0.
        if (timeoutMillis > 0) {
            timeOut = new Runnable() {
                @Override
                public void run() {
                    if (complete.compareAndSet(false, true)) {
                        logger.d("timeout");
                        // TimeOutSignal listeners hear of it before onComplete runs.
                        SignalsBag.inject(TimeOutSignal.class).dispatcher.onTimeOut();
                        onComplete.onTasksComplete();
                    }
                }
            };
            G.main.postDelayed(timeOut, timeoutMillis);
        }
        // Completes the task reserved in the constructor.
        proxy(Runnable.class).run();
    }

    public void setLogTag(String tag) {
        logger = Logger.create(tag);
    }

    private <T> T proxy(Class<T> iface) {
        // As in Signal: a null loader from the boot class loader falls back to this class's
        // loader.
        ClassLoader loader = iface.getClassLoader() != null ? iface.getClassLoader() : Scheduler.class.getClassLoader();
        return iface.cast(Proxy.newProxyInstance(loader, new Class<?>[]{iface}, callback.createHandler()));
    }
}
