/*
 * Registers this library's utilities with the lifecycle framework; only initSignals adds anything.
 */
package com.ye.googlewrapper.utils;

import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.DisposableSignal;
import com.ye.androidlifecycle.signal.SignalsHelper;

/**
 * Registeres all the classes in files of the current library.
 */
public class UtilsRegistrar extends Registrar {
    @Override
    protected void initClasses() {
    }

    @Override
    protected void initRegistrars() {

    }

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {
        // The GoogleExitController now receives DisposableSignal, so its onDispose cancels the
        // pending results it still holds.
        signalsHelper.addListener(DisposableSignal.class, GoogleExitController.class);
    }

}
