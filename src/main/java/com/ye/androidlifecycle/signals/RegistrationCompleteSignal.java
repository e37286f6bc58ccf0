/*
 * Callback interface with one no-argument hook, registrationCompleteHandler.
 */
package com.ye.androidlifecycle.signals;

public interface RegistrationCompleteSignal {
    public void registrationCompleteHandler();
}
