/*
 * Exercises Factory.inject. Classes marked SingleTon are kept once per key, and other classes are
 * built anew each time. A class registered by a Registrar replaces its superclass, and an Injector
 * is handed its key when it is built.
 */
package com.ye.androidlifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ye.androidlifecycle.signal.SignalsHelper;

import org.junit.Test;

/** Factory: singletons per key, registered classes, injectors. */
public class FactoryTest {

    /**
     * Marked SingleTon and nothing else.
     */
    public static class Model implements SingleTon {
    }

    /**
     * Has no marker, so each inject builds a new instance.
     */
    public static class Handler {
    }

    public static class MyHandler extends Handler {
    }

    public static class Keyed implements Injector, SingleTon {
        /**
         * Starts as "none", so a call with null shows up as null.
         */
        String key = "none";

        public void injectionHandler(String key) {
            this.key = key;
        }
    }

    @Test
    public void keepsOneSingleTonPerKeyAndBuildsOthersEachTime() {
        assertSame(Factory.inject(Model.class), Factory.inject(Model.class));
        // A null key counts the same as no key.
        assertSame(Factory.inject(Model.class), Factory.inject(Model.class, null));
        // Any other key gets its own instance.
        assertNotSame(Factory.inject(Model.class), Factory.inject(Model.class, "1"));
        assertNotSame(Factory.inject(Handler.class), Factory.inject(Handler.class));
    }

    @Test
    public void registeredClassReplacesItsSuperclass() {
        // Only initClasses is called, directly, so the registration happens without a bootstrap.
        new Registrar() {
            protected void initClasses() {
                registerClass(MyHandler.class);
            }

            protected void initSignals(SignalsHelper signalsHelper) {
            }

            protected void initRegistrars() {
            }
        }.initClasses();

        // Asking for the superclass now builds the registered subclass.
        assertTrue(Factory.inject(Handler.class) instanceof MyHandler);
    }

    @Test
    public void injectorGetsItsKeyWhenBuilt() {
        assertEquals("7", Factory.inject(Keyed.class, "7").key);
        // Without a key, injectionHandler still runs, with null.
        assertNull(Factory.inject(Keyed.class).key);
    }
}
