/*
 * Hands out integers from one process-wide atomic counter, starting at 1, with no duplicates
 * across threads until it wraps.
 */
package com.ye.activity.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Generator for unique id.
 */
public class Unique
{
    private static AtomicInteger atomicInteger = new AtomicInteger();

    public static int getUniqueInt()
    {
        return atomicInteger.incrementAndGet();
    }
}
