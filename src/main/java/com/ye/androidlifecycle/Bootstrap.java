package com.ye.androidlifecycle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import com.ye.androidlifecycle.signal.DisposableSignal;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.androidlifecycle.signals.BootstrapTimeSignal;
import com.ye.androidlifecycle.signals.PostBootstrapTime;
import com.ye.androidlifecycle.signals.RegistrationCompleteSignal;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.androidlifecycle.task.signals.TasksCompleteSignal;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the registrar tree; boots the app once per process, on the main thread. start runs the
 * registration at once (initRegistrars, initClasses, initSettings, initSignals over the whole
 * tree), then posts BootstrapTimeSignal with a Scheduler, PostBootstrapTime, and, when the
 * scheduler's tasks are complete or have timed out, RegistrationCompleteSignal. A start in a process
 * already booted only sends PostBootstrapTime again (and RegistrationCompleteSignal if complete).
 */
public abstract class Bootstrap extends Registrar {
    /**
     * How long a boot or an exit waits for the scheduler's tasks, in milliseconds.
     */
    static final long TIMEOUT_MILLIS = 10000;
    /**
     * Per-process flags; exit resets them before the process is killed.
     */
    private static boolean started;
    private static boolean registrationComplete;
    private static boolean bootstrapComplete;
    private static final List<Runnable> onComplete = new ArrayList<>();

    protected Bootstrap(Context context) {
        // Only the application context is kept, so this static does not hold an activity.
        G.app = context.getApplicationContext();
    }

    public static boolean isRegistrationComplete() {
        return registrationComplete;
    }

    public static boolean isBootstrapComplete() {
        return bootstrapComplete;
    }

    public void start() {
        initializeOnly(null);
    }

    /**
     * Boots as start does; callback, if not null, runs on the main thread once the boot is complete.
     */
    public void initializeOnly(Runnable callback) {
        if (callback != null) {
            // Added before the started check, so a start in an already booted process also runs it
            // once complete.
            onComplete.add(callback);
        }
        if (started) {
            // Already started: PostBootstrapTime is sent again, and completion runs only if the
            // boot has finished; otherwise the first boot's completion runs the callback.
            G.main.post(new Runnable() {
                @Override
                public void run() {
                    SignalsBag.inject(PostBootstrapTime.class).dispatcher.onPostBootstrapTime();
                    if (bootstrapComplete) {
                        complete();
                    }
                }
            });
            return;
        }
        // Set before register, so a start made during registration takes the already-started path.
        started = true;
        register();
        // The signals go out on a later main-loop turn, after the registration and after start
        // returns.
        G.main.post(new Runnable() {
            @Override
            public void run() {
                Scheduler scheduler = new Scheduler();
                scheduler.setLogTag("Bootstrap");
                SignalsBag.inject(BootstrapTimeSignal.class).dispatcher.onBootstrap(scheduler);
                SignalsBag.inject(PostBootstrapTime.class).dispatcher.onPostBootstrapTime();
                scheduler.start(new TasksCompleteSignal() {
                    @Override
                    public void onTasksComplete() {
                        // Tasks may complete on another thread; posting keeps the flag and the
                        // callbacks on the main thread.
                        G.main.post(new Runnable() {
                            @Override
                            public void run() {
                                bootstrapComplete = true;
                                complete();
                            }
                        });
                    }
                }, TIMEOUT_MILLIS);
            }
        });
    }

    /**
     * The framework's own settings, made before the app's: logs are on in debuggable builds.
     */
    @Override
    protected void initSettings() {
        // FLAG_DEBUGGABLE is set in debuggable builds only.
        Settings.allowLogs = (G.app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Sends DisposableSignal; once its listeners' tasks are complete (or timed out), the process is
     * marked not booted and is ended by a kill posted to the main thread, so the caller's code after
     * exit still runs.
     */
    public static void exit() {
        Scheduler scheduler = new Scheduler();
        SignalsBag.inject(DisposableSignal.class).dispatcher.onDispose(scheduler);
        scheduler.start(new TasksCompleteSignal() {
            @Override
            public void onTasksComplete() {
                // Reset before the kill, so a start made before the posted kill runs boots again.
                started = false;
                registrationComplete = false;
                bootstrapComplete = false;
                onComplete.clear();
                G.main.post(new Runnable() {
                    @Override
                    public void run() {
                        Process.killProcess(Process.myPid());
                    }
                });
            }
        }, TIMEOUT_MILLIS);
    }

    private void register() {
        // collect runs initRegistrars over the whole tree before any other hook.
        List<Registrar> tree = collect();
        // Each hook runs over the whole tree before the next, so every registerClass is in place
        // before any initSettings.
        for (Registrar registrar : tree) {
            registrar.initClasses();
        }
        for (Registrar registrar : tree) {
            registrar.initSettings();
        }
        SignalsHelper signalsHelper = new SignalsHelper();
        for (Registrar registrar : tree) {
            registrar.initSignals(signalsHelper);
        }
        // Set before any signal is posted.
        registrationComplete = true;
    }

    private static void complete() {
        SignalsBag.inject(RegistrationCompleteSignal.class).dispatcher.registrationCompleteHandler();
        // Runs over a copy, so a callback may call initializeOnly without disturbing the loop.
        for (Runnable callback : new ArrayList<>(onComplete)) {
            callback.run();
        }
        onComplete.clear();
    }
}
