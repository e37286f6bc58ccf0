/*
 * Registrar whose three hooks are all empty, so it registers no classes, signal listeners or child
 * registrars.
 */
package com.ye.scoregame.developers;

import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;

public class DevelopersRegistrar extends Registrar {

    @Override
    protected void initClasses() {

    }

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {

    }

    @Override
    protected void initRegistrars() {

    }
}
