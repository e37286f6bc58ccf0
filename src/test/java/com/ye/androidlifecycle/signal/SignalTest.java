/*
 * Dispatches through SignalsBag signals to listeners added as classes, as instances and as
 * once-listeners. A class listener that implements SingleTon is built once and shared. Adding it
 * again to the same signal adds no second call, and listeners run in the order they were added.
 * Once-listeners are dropped after their first call, and SignalsHelper.removeAll removes only the
 * listeners added through that helper.
 */
package com.ye.androidlifecycle.signal;

import static org.junit.Assert.assertEquals;

import com.ye.androidlifecycle.SingleTon;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Signals: class and instance listeners, once-listeners, SignalsHelper.removeAll. */
public class SignalTest {
    /**
     * Static, because listeners built from a class have no reference to the test; it is cleared
     * before each test.
     */
    static final List<String> calls = new ArrayList<>();

    public interface Ping {
        void ping(String what);
    }

    public interface Pong {
        void pong();
    }

    public interface Tick {
        void tick();
    }

    public static class SharedListener implements Ping, Pong, Tick, SingleTon {
        /**
         * Counts constructions, which proves that class listeners share one instance.
         */
        static int built;

        SharedListener() {
            built++;
        }

        public void ping(String what) {
            calls.add("shared " + what);
        }

        public void pong() {
            calls.add("shared pong");
        }

        public void tick() {
            calls.add("shared tick");
        }
    }

    public static class FreshListener implements Ping {
        public void ping(String what) {
            calls.add("fresh " + what);
        }
    }

    @Before
    public void clear() {
        calls.clear();
    }

    @Test
    public void classAndInstanceListenersAreCalledInOrderOnce() {
        SignalsHelper helper = new SignalsHelper();
        // Added as a class, so the instance is built by the framework, not by the test.
        helper.addListener(Ping.class, SharedListener.class);
        helper.addListener(Ping.class, new Ping() {
            public void ping(String what) {
                calls.add("instance " + what);
            }
        });
        helper.addListener(Ping.class, FreshListener.class);
        // The repeat adds no second call: each ping reaches SharedListener once.
        helper.addListener(Ping.class, SharedListener.class);

        // inject returns the shared Ping signal, whose dispatcher calls each listener in order.
        SignalsBag.inject(Ping.class).dispatcher.ping("a");
        SignalsBag.inject(Ping.class).dispatcher.ping("b");

        assertEquals(Arrays.asList("shared a", "instance a", "fresh a", "shared b", "instance b", "fresh b"), calls);
        // One instance served both registrations.
        assertEquals(1, SharedListener.built);
        // Detaches these listeners so later dispatches of Ping don't reach them.
        helper.removeAll();
    }

    @Test
    public void onceListenersAreCalledOnce() {
        Signal<Pong> signal = SignalsBag.create(Pong.class);
        signal.addListenerOnce(new Pong() {
            public void pong() {
                calls.add("instance pong");
            }
        });
        SignalsHelper helper = new SignalsHelper();
        // A once-listener added by class through a helper.
        helper.addListenerOnce(Pong.class, SharedListener.class);

        // The second pong finds the instance listener already gone.
        signal.dispatcher.pong();
        signal.dispatcher.pong();
        SignalsBag.inject(Pong.class).dispatcher.pong();
        SignalsBag.inject(Pong.class).dispatcher.pong();

        // Each once-listener is heard exactly once over all four dispatches.
        assertEquals(Arrays.asList("instance pong", "shared pong"), calls);
    }

    @Test
    public void removeAllDetachesOnlyWhatItsHelperAdded() {
        SignalsHelper other = new SignalsHelper();
        SignalsHelper mine = new SignalsHelper();
        other.addListener(Tick.class, SharedListener.class);
        // The same class is added through a second helper; other's registration must survive when
        // mine's is removed.
        mine.addListener(Tick.class, SharedListener.class);
        mine.addListener(Tick.class, new Tick() {
            public void tick() {
                calls.add("mine");
            }
        });
        other.addListener(Tick.class, new Tick() {
            public void tick() {
                calls.add("other");
            }
        });

        mine.removeAll();
        SignalsBag.inject(Tick.class).dispatcher.tick();

        // SharedListener still answers through other's registration, and only other's instance
        // listener is left.
        assertEquals(Arrays.asList("shared tick", "other"), calls);
    }
}
