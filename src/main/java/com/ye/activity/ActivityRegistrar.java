/*
 * Plugs into the Registrar setup hooks. It registers no classes and no signals, and adds one child
 * registrar, _ApplicationRegistrar, through initRegistrars.
 */
package com.ye.activity;

import com.ye.activity.applicationLifeCycle._ApplicationRegistrar;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;

public class ActivityRegistrar extends Registrar {

    public ActivityRegistrar() {
        super();
    }

    @Override
    protected void initClasses() {
    }

    @Override
    protected void initRegistrars() {
        addRegistrar(new _ApplicationRegistrar());
    }

    @Override
    protected void initSignals(SignalsHelper helper) {

    }
}
