/*
 * Placeholder billing registrar: all three hooks are empty, so registering it adds no classes,
 * signals or child registrars.
 */
package com.ye.googlewrapper.biling;

import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;

public class BillingRegistrar extends Registrar {
    @Override
    protected void initRegistrars() {

    }

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {

    }

    @Override
    protected void initClasses() {

    }
}
