/*
 * Registers the trimmer module with the lifecycle framework, adding no classes or child registrars
 * and only binding the ShowTrimmerScreen signal to trimmerScreen as its listener.
 */
package com.evlalio.your_voice.trimmer;

import com.evlalio.your_voice.trimmer.view.signals.ShowTrimmerScreen;
import com.evlalio.your_voice.trimmer.view.signals.trimmerScreen;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;

public class trimmerRegistrar
        extends Registrar {
    @Override
    protected void initClasses() {
    }

    @Override
    protected void initRegistrars() {
    }

    @Override
    protected void initSignals(SignalsHelper helper) {
        helper.addListener(ShowTrimmerScreen.class, trimmerScreen.class);
    }
}
