package com.ye.androidlifecycle;

import com.ye.androidlifecycle.signal.SignalsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One module of the app. A Bootstrap walks the tree of registrars and calls each hook over the
 * whole tree in turn: initRegistrars, then initClasses, initSettings and initSignals.
 */
public abstract class Registrar {
    /**
     * Filled by addRegistrar during initRegistrars; cleared at the start of each collect.
     */
    private final List<Registrar> registrars = new ArrayList<>();

    protected abstract void initClasses();

    protected void initSettings() {
    }

    protected abstract void initSignals(SignalsHelper signalsHelper);

    protected abstract void initRegistrars();

    /**
     * Takes effect at once: Factory.inject of any superclass of implClass now builds implClass.
     */
    protected void registerClass(Class<?> implClass) {
        Factory.registerClass(implClass);
    }

    protected void addRegistrar(Registrar registrar) {
        registrars.add(registrar);
    }

    /**
     * Calls initRegistrars on this registrar and on every child it adds, and returns the whole
     * tree in pre-order (a parent before its children, children in the order they were added).
     */
    List<Registrar> collect() {
        List<Registrar> tree = new ArrayList<>();
        tree.add(this);
        // Cleared first, so a second collect does not add the children twice.
        registrars.clear();
        initRegistrars();
        for (Registrar registrar : registrars) {
            // Recursion gives pre-order: a child's own subtree comes before the next child.
            tree.addAll(registrar.collect());
        }
        return tree;
    }
}
