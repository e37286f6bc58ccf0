/*
 * Registers _ApplicationLifeCycle as a listener of ActivityCreateSignal, which is how each new
 * activity gets its lifecycle listener attached.
 */
package com.ye.activity.applicationLifeCycle;

import com.ye.activity.signals.ActivityCreateSignal;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;

public class _ApplicationRegistrar extends Registrar {

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {
        signalsHelper.addListener(ActivityCreateSignal.class, _ApplicationLifeCycle.class);
    }

    @Override
    protected void initClasses() {
    }

    @Override
    protected void initRegistrars() {

    }

}
