package com.ye.androidlifecycle.signal;

import com.ye.androidlifecycle.Factory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A signal interface T and its listeners. Calling a method on dispatcher calls it on every
 * listener, on the caller's thread, in the order they were added. A listener is an instance, or a
 * class that Factory.inject builds at each dispatch (so a SingleTon is reused). Adding a listener
 * that is already there does nothing; a once-listener is removed before it is called.
 */
public class Signal<T> {
    public final T dispatcher;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    Signal(final Class<T> signal) {
        // An interface loaded by the boot class loader reports a null loader, which Proxy cannot
        // use, so this class's loader is used instead.
        ClassLoader loader = signal.getClassLoader() != null ? signal.getClassLoader() : Signal.class.getClassLoader();
        dispatcher = signal.cast(Proxy.newProxyInstance(loader, new Class<?>[]{signal}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // The proxy's own equals, hashCode and toString are answered here and never
                // dispatched, so hashing or printing the dispatcher calls no listener.
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            // Identity: a dispatcher equals only itself.
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "dispatcher of " + signal.getName();
                    }
                }
                // The proxy returns null, which fits only void methods; Proxy cannot unbox null
                // for a primitive return type.
                dispatch(method, args);
                return null;
            }
        }));
    }

    public void addListener(T listener) {
        add(listener, false);
    }

    public void addListenerOnce(T listener) {
        add(listener, true);
    }

    public void removeListener(T listener) {
        // Iterates a copy-on-write snapshot, so removing inside the loop is allowed; matching is
        // by identity, not equals.
        for (Listener entry : listeners) {
            if (entry.listener == listener) {
                listeners.remove(entry);
            }
        }
    }

    /**
     * Adds a listener instance or listener class; returns the entry added, or null when it was
     * there already.
     */
    synchronized Listener add(Object listener, boolean once) {
        for (Listener entry : listeners) {
            if (entry.listener == listener) {
                return null;
            }
        }
        Listener entry = new Listener(listener, once);
        listeners.add(entry);
        return entry;
    }

    void remove(Listener entry) {
        listeners.remove(entry);
    }

    private void dispatch(Method method, Object[] args) throws Throwable {
        // The loop sees a snapshot: a listener added during a dispatch is first called at the next
        // one, and one removed during it may still be called in this one.
        for (Listener entry : listeners) {
            // Only the dispatch that removes a once-listener calls it.
            if (entry.once && !listeners.remove(entry)) {
                continue;
            }
            Object target = entry.listener instanceof Class ? Factory.inject((Class<?>) entry.listener) : entry.listener;
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Rethrows the listener's own exception, not the reflection wrapper; the later
                // listeners miss this dispatch.
                throw e.getCause();
            }
        }
    }

    /**
     * One added listener: an instance, or a class built at dispatch.
     */
    static final class Listener {
        /**
         * A T instance or a Class; add and removeListener compare it by identity.
         */
        final Object listener;
        final boolean once;

        Listener(Object listener, boolean once) {
            this.listener = listener;
            this.once = once;
        }
    }
}
