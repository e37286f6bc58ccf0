package com.ye.androidlifecycle.signal;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the one shared Signal of each signal interface.
 */
public final class SignalsBag {
    private static final ConcurrentHashMap<Class<?>, Signal<?>> signals = new ConcurrentHashMap<>();

    private SignalsBag() {
    }

    /**
     * The shared Signal of this interface, made on first use and never replaced.
     */
    @SuppressWarnings("unchecked")
    public static <T> Signal<T> inject(Class<T> signal) {
        // A plain get first, so the common case creates no Signal.
        Signal<?> shared = signals.get(signal);
        if (shared == null) {
            // Racing threads may each create one; putIfAbsent keeps the first, so every caller
            // gets the same Signal.
            signals.putIfAbsent(signal, create(signal));
            shared = signals.get(signal);
        }
        return (Signal<T>) shared;
    }

    /**
     * A new Signal that is not shared. With no listener its dispatcher does nothing.
     */
    public static <T> Signal<T> create(Class<T> signal) {
        return new Signal<>(signal);
    }
}
