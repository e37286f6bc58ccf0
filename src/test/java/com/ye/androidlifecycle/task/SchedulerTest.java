/*
 * Covers Scheduler, whose tasks are Runnables it creates itself. It reports completion through the
 * TasksCompleteSignal passed to start, either once every task has run or once its time-out
 * elapses, whichever comes first. Later task runs do not report again, and a time-out also
 * dispatches TimeOutSignal.
 */
package com.ye.androidlifecycle.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.task.signals.TasksCompleteSignal;
import com.ye.androidlifecycle.task.signals.TimeOutSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Scheduler: complete once after its last task, or once on time-out. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {
    /**
     * Counts onTasksComplete calls; a second completion would show as 2.
     */
    private int completions;
    /**
     * Counts TimeOutSignal calls.
     */
    private int timeOuts;

    private final TasksCompleteSignal onComplete = new TasksCompleteSignal() {
        @Override
        public void onTasksComplete() {
            completions++;
        }
    };

    @Test
    public void completesOnceAfterItsLastTask() {
        Scheduler scheduler = new Scheduler();
        Runnable early = scheduler.create(Runnable.class);
        Runnable late = scheduler.create(Runnable.class);
        // Runs before start and still counts toward completion.
        early.run();
        scheduler.start(onComplete);
        // late is still pending.
        assertEquals(0, completions);

        late.run();
        // Running a finished task again does not complete the scheduler a second time.
        late.run();
        assertEquals(1, completions);
    }

    @Test
    public void completesOnceOnTimeOut() {
        SignalsBag.inject(TimeOutSignal.class).addListener(new TimeOutSignal() {
            @Override
            public void onTimeOut() {
                timeOuts++;
            }
        });
        Scheduler scheduler = new Scheduler();
        Runnable never = scheduler.create(Runnable.class);
        // A time-out of 1000; the idle steps below show it is counted in milliseconds of
        // main-looper time.
        scheduler.start(onComplete, 1000);
        // At 999 ms the time-out is still one millisecond away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, completions);

        // The last millisecond reaches 1000, and the time-out completes the scheduler while never
        // is still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // A task that runs after the time-out adds no completion.
        never.run();
        assertEquals(1, completions);
        assertEquals(1, timeOuts);
    }
}
