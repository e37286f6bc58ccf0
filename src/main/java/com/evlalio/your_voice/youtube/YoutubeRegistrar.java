/*
 * Registrar whose three hooks are empty: it adds no signal listeners, no classes and no child
 * registrars.
 */
package com.evlalio.your_voice.youtube;

import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;

public class YoutubeRegistrar extends Registrar {

    @Override
    protected void initSignals(SignalsHelper helper) {

    }

    @Override
    protected void initClasses() {

    }

    @Override
    protected void initRegistrars() {

    }
}
