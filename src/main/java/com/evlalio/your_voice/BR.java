/*
 * Holds one int constant, _all, fixed at zero.
 */
package com.evlalio.your_voice;

public class BR {
    public static final int _all = 0;
}
