package com.ye.androidlifecycle;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds instances by class through their no-arg constructor. A class registered with
 * registerClass replaces its superclasses; a SingleTon is built once per (class, key); an
 * Injector gets its key right after it is built. inject(cls) is inject(cls, null).
 */
public final class Factory {
    /**
     * classes is a ConcurrentHashMap; singletons is only touched under its own lock.
     */
    private static final Map<Class<?>, Class<?>> classes = new ConcurrentHashMap<>();
    private static final Map<String, Object> singletons = new HashMap<>();

    private Factory() {
    }

    public static <T> T inject(Class<T> cls) {
        return inject(cls, null);
    }

    public static <T> T inject(Class<T> cls, String key) {
        // A class that was never registered is built as itself.
        Class<?> implClass = classes.containsKey(cls) ? classes.get(cls) : cls;
        if (!SingleTon.class.isAssignableFrom(implClass)) {
            return cls.cast(build(implClass, key));
        }
        // Keyed by the resolved class, so inject(Base) and inject(Impl) share one instance. The
        // lock is re-entrant, so a singleton's constructor may inject others.
        synchronized (singletons) {
            // The id joins the resolved class name and the key; a null key is written as "null".
            String id = implClass.getName() + "#" + key;
            Object instance = singletons.get(id);
            if (instance == null) {
                instance = create(implClass);
                // Stored before its injectionHandler runs, so a handler that injects the same
                // singleton gets this instance.
                singletons.put(id, instance);
                inject(instance, key);
            }
            return cls.cast(instance);
        }
    }

    /**
     * Maps every superclass of implClass (up to Object) to implClass; the last registration wins.
     */
    static void registerClass(Class<?> implClass) {
        // Only superclasses are mapped; implClass itself, its interfaces and Object are not.
        for (Class<?> cls = implClass.getSuperclass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            classes.put(cls, implClass);
        }
    }

    private static Object build(Class<?> implClass, String key) {
        Object instance = create(implClass);
        inject(instance, key);
        return instance;
    }

    private static void inject(Object instance, String key) {
        if (instance instanceof Injector) {
            ((Injector) instance).injectionHandler(key);
        }
    }

    private static Object create(Class<?> implClass) {
        try {
            Constructor<?> constructor = implClass.getDeclaredConstructor();
            // Lets private constructors be used; a class with no no-arg constructor fails with
            // RuntimeException.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Factory cannot build " + implClass.getName(), e);
        }
    }
}
