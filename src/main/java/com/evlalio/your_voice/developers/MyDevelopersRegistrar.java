/*
 * Registrar subclass whose three init hooks are all empty, so it adds nothing when they run.
 */
package com.evlalio.your_voice.developers;

import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;

public class MyDevelopersRegistrar extends Registrar {

    @Override
    protected void initRegistrars() {

    }

    @Override
    protected void initClasses() {

    }

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {

    }
}
