package com.priderix.videovoicechanger.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * True for null or a zero-length string; whitespace counts as text.
     */
    public static boolean isEmptyString(String str) {
        return str == null || str.isEmpty();
    }
}
