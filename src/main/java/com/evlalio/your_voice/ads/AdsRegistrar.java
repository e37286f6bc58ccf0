/*
 * Subscribes AdsService to ApplicationLoadedSignal through the lifecycle registrar; it registers
 * no classes and no nested registrars.
 */
package com.evlalio.your_voice.ads;

import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.scoregame.activity.signals.ApplicationLoadedSignal;

public class AdsRegistrar extends Registrar {

    @Override
    protected void initClasses() {

    }

    @Override
    protected void initSignals(SignalsHelper signalHelper) {
        signalHelper.addListener(ApplicationLoadedSignal.class, AdsService.class);
    }

    @Override
    protected void initRegistrars() {

    }
}
