/*
 * Runs the app's own AppBootstrap with a two-level tree of recording registrars added, and checks
 * the order in which registrar phases and lifecycle signals happen. Every phase runs over the
 * whole tree, parent before child, before the next phase starts. Then BootstrapTimeSignal,
 * PostBootstrapTime and RegistrationCompleteSignal are heard in that order. Registration is
 * complete as soon as start returns, but the bootstrap stays incomplete until the task created on
 * the BootstrapTimeSignal scheduler has run.
 */
package com.ye.androidlifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evlalio.your_voice.AppBootstrap;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.androidlifecycle.signals.BootstrapTimeSignal;
import com.ye.androidlifecycle.signals.PostBootstrapTime;
import com.ye.androidlifecycle.signals.RegistrationCompleteSignal;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.googlewrapper.service.GoogleService;
import com.ye.parser.model.ParserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Bootstrap: the registrar tree's phases and signals in order (InitialActivityTest exits it). */
@RunWith(RobolectricTestRunner.class)
public class BootstrapTest {
    /**
     * Filled by both the registrar hooks and the signal listeners, so one list shows their
     * relative order.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The test's own helper, so exit removes exactly the listeners this test added.
     */
    private final SignalsHelper listeners = new SignalsHelper();
    /**
     * A task from the bootstrap scheduler; until it runs, the bootstrap cannot complete.
     */
    private Runnable task;

    /**
     * Records each hook it gets, then adds its children.
     */
    private class Recorder extends Registrar {
        private final String name;
        /**
         * The children are added inside initRegistrars, so their hooks run within the same tree
         * walk.
         */
        private final Registrar[] children;

        Recorder(String name, Registrar... children) {
            this.name = name;
            this.children = children;
        }

        protected void initRegistrars() {
            calls.add(name + " registrars");
            // Adding children during this phase is what makes "b registrars" follow "a
            // registrars".
            for (Registrar child : children) {
                addRegistrar(child);
            }
        }

        protected void initClasses() {
            calls.add(name + " classes");
        }

        protected void initSettings() {
            calls.add(name + " settings");
        }

        protected void initSignals(SignalsHelper signalsHelper) {
            calls.add(name + " signals");
        }
    }

    @After
    public void exit() {
        // Listeners and Bootstrap's state are process-wide, so both are undone; otherwise the next
        // test would hear these listeners and see a finished bootstrap.
        listeners.removeAll();
        Bootstrap.exit();
    }

    @Test
    public void runsTheTreePhasesInOrderThenSendsItsSignals() throws InterruptedException {
        listeners.addListener(BootstrapTimeSignal.class, new BootstrapTimeSignal() {
            public void onBootstrap(Scheduler scheduler) {
                calls.add("BootstrapTime");
                // Creating a task on this scheduler adds one more step that the bootstrap waits
                // for.
                task = scheduler.create(Runnable.class);
            }
        });
        listeners.addListener(PostBootstrapTime.class, new PostBootstrapTime() {
            public void onPostBootstrapTime() {
                calls.add("PostBootstrapTime");
            }
        });
        listeners.addListener(RegistrationCompleteSignal.class, new RegistrationCompleteSignal() {
            public void registrationCompleteHandler() {
                calls.add("RegistrationComplete");
            }
        });

        // Google has answered (no Play services here), so Drive's boot task loads the local copy
        Factory.inject(GoogleService.class).setState(GoogleService.State.ERROR);
        // The app's own registrars run first, and the recorders are added after them.
        new AppBootstrap(RuntimeEnvironment.getApplication()) {
            protected void initRegistrars() {
                super.initRegistrars();
                addRegistrar(new Recorder("a", new Recorder("b")));
            }
        }.start();
        // Registration finishes within start itself.
        assertTrue(Bootstrap.isRegistrationComplete());
        // The app's registrars have already run, which gave the parser model its request queue.
        assertNotNull(Factory.inject(ParserModel.class).getRequestQueue());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling is not enough, because the pending task holds the bootstrap open.
        assertFalse(Bootstrap.isBootstrapComplete());
        // Running the task lets the scheduler complete; runUntil then drains whatever follows.
        task.run();
        TestProcess.runUntil(Bootstrap::isBootstrapComplete);

        assertTrue(Bootstrap.isBootstrapComplete());
        // The phases run one by one over a and then b, then come the three signals;
        // RegistrationComplete is heard last, although registration was already complete at start.
        assertEquals(Arrays.asList("a registrars", "b registrars", "a classes", "b classes", "a settings", "b settings",
                "a signals", "b signals", "BootstrapTime", "PostBootstrapTime", "RegistrationComplete"), calls);
    }
}
