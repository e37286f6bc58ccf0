package com.ye.androidlifecycle.signal;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds listeners to signals (the shared ones of SignalsBag when given an interface) and keeps what
 * it added, so removeAll detaches exactly those listeners and no others.
 */
public class SignalsHelper {
    /**
     * Parallel with added: added.get(i) was put into signals.get(i). Both lists grow and clear
     * together, and removeAll relies on that.
     */
    private final List<Signal<?>> signals = new ArrayList<>();
    private final List<Signal.Listener> added = new ArrayList<>();

    public <T> void addListener(Class<T> signal, Class<? extends T> listenerClass) {
        add(SignalsBag.inject(signal), listenerClass, false);
    }

    public <T> void addListener(Class<T> signal, T listener) {
        add(SignalsBag.inject(signal), listener, false);
    }

    public <T> void addListener(Signal<T> signal, T listener) {
        add(signal, listener, false);
    }

    public <T> void addListenerOnce(Class<T> signal, Class<? extends T> listenerClass) {
        add(SignalsBag.inject(signal), listenerClass, true);
    }

    public <T> void addListenerOnce(Class<T> signal, T listener) {
        add(SignalsBag.inject(signal), listener, true);
    }

    /**
     * An entry already gone, such as a fired once-listener or one taken out by removeListener, is
     * simply not found by remove.
     */
    public synchronized void removeAll() {
        for (int i = 0; i < added.size(); i++) {
            signals.get(i).remove(added.get(i));
        }
        signals.clear();
        added.clear();
    }

    private synchronized void add(Signal<?> signal, Object listener, boolean once) {
        Signal.Listener entry = signal.add(listener, once);
        // A listener the signal had already is not this helper's to remove.
        if (entry != null) {
            signals.add(signal);
            added.add(entry);
        }
    }
}
