/*
 * Puts the framework's static state back as a new process has it between Robolectric tests, and
 * runs the main looper until a condition holds. reset first waits for AsyncTask work and drops its
 * pending results, then cancels the Volley requests. Only after that does it call Bootstrap.exit,
 * empty Factory's, SignalsBag's and _ApplicationLifeCycle's static maps and collections by
 * reflection, and clear the splash and exit flags. settle and runUntil poll a condition and idle
 * the main looper between checks, with a 10 s limit.
 */
package com.ye.androidlifecycle;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.ye.activity.ExitAlertCommand;
import com.ye.activity.applicationLifeCycle._ApplicationLifeCycle;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.parser.model.ParserModel;
import com.ye.scoregame.activity.BaseSplashActivity;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper. Robolectric keeps one class loader for many tests, so the framework's process-wide
 * state (Factory's singletons and classes, the shared signals, the live activities, the boot and
 * exit flags) would pass from one test to the next: reset() puts it back as a new process has it.
 * runUntil runs the main looper while background threads (Play services, file and network work)
 * do their part.
 */
public final class TestProcess {

    public static void reset() throws Exception {
        // Pending work is drained before the state below is emptied, so that callbacks from the
        // last test don't arrive after the reset.
        dropAsyncResults();
        dropNetworkReplies();
        Bootstrap.exit();
        clear(Factory.class, "singletons");
        clear(Factory.class, "classes");
        clear(SignalsBag.class, "signals");
        clear(_ApplicationLifeCycle.class, "baseActivities");
        BaseSplashActivity.initialized = false;
        ReflectionHelpers.setStaticField(BaseSplashActivity.class, "activityBundle", null);
        ExitAlertCommand.preventExit = false;
    }

    /**
     * Empties the static field in place. A field that is neither a Map nor a Collection fails the
     * cast, and a null field fails with NullPointerException.
     */
    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        if (value instanceof Map) ((Map<?, ?>) value).clear();
        else ((Collection<?>) value).clear();
    }

    /**
     * Idles the main looper until AsyncTask's serial executor (execute()) has no task left, so that
     * their results (and the tasks those start) arrive in this test, not in the next one.
     */
    public static void settle() throws Exception {
        // Both must hold at once: an idle looper with a task still running could get that task's
        // result posted later.
        runUntil(() -> serialIdle() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Whether AsyncTask's serial executor has no task running. */
    private static boolean serialIdle() {
        Object serial = AsyncTask.SERIAL_EXECUTOR;
        // mActive is read while holding the executor's monitor, so the read doesn't race with a
        // task being scheduled on another thread.
        synchronized (serial) {
            try {
                Field active = serial.getClass().getDeclaredField("mActive");
                active.setAccessible(true);
                return active.get(serial) == null;
            } catch (ReflectiveOperationException e) {
                // A missing field turns into IllegalStateException, so the test fails rather than
                // treating the executor as idle.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The last process's AsyncTasks end with it: once the serial executor has no task left, their
     * results still on the way to the main looper are dropped, so none reaches the next process.
     */
    private static void dropAsyncResults() throws Exception {
        // Waits at most 10 s, polling every 10 ms. On timeout it goes on without failing and drops
        // whatever results are already posted.
        long end = System.currentTimeMillis() + 10000;
        while (!serialIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // getMainHandler is private, so it is reached by reflection.
        // removeCallbacksAndMessages(null) removes every callback and message pending on that
        // handler.
        Method handler = AsyncTask.class.getDeclaredMethod("getMainHandler");
        handler.setAccessible(true);
        ((Handler) handler.invoke(null)).removeCallbacksAndMessages(null);
    }

    /**
     * The last process's requests on the app's Volley queue end with it: they are cancelled, so
     * no reply (still on the way, or already posted to the main looper) reaches the next process.
     */
    private static void dropNetworkReplies() {
        RequestQueue queue = Factory.inject(ParserModel.class).getRequestQueue();
        if (queue != null) {
            // The filter accepts every request, so all are cancelled and Volley delivers none of
            // their responses. stop then halts the queue's dispatchers.
            queue.cancelAll(request -> true);
            queue.stop();
        }
    }

    /** Idles the main looper until done holds; fails after 10 s. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        // done is checked before the first idle, so a condition that is already true returns at
        // once. The deadline is checked only between polls.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
