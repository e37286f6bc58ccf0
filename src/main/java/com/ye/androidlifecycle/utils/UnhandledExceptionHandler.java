/*
 * Holds a static, settable Callback that receives application errors as Throwables.
 */
package com.ye.androidlifecycle.utils;

public final class UnhandledExceptionHandler {

    public static Callback callback;

    public interface Callback {
        public void onApplicationError(Throwable e);
    }

}
