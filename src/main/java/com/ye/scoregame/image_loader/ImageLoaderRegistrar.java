/*
 * Adds ImageLoaderController as a BootstrapTimeSignal listener so that image loading is configured
 * during bootstrap; it registers no classes or child registrars.
 */
package com.ye.scoregame.image_loader;

import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.androidlifecycle.signals.BootstrapTimeSignal;

public class ImageLoaderRegistrar extends Registrar {
    @Override
    protected void initSignals(SignalsHelper signalsHelper) {
        signalsHelper.addListener(BootstrapTimeSignal.class, ImageLoaderController.class);
    }

    @Override
    protected void initRegistrars() {

    }

    @Override
    protected void initClasses() {

    }
}
