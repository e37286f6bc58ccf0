/*
 * Registers CoinsModel as the listener for billing-initialized and restore signals; it adds no
 * classes or child registrars, so those two hooks stay empty.
 */
package com.evlalio.your_voice.coins;

import com.evlalio.your_voice.coins.model.CoinsModel;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.googlewrapper.biling.signals.BillingInitialized;
import com.ye.restore.signals.RestoreSignal;

public class CoinsRegistrar extends Registrar {

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {
        // CoinsModel implements both signal interfaces, so its onBillingInitialized and onRestore
        // handlers receive these dispatches.
        signalsHelper.addListener(BillingInitialized.class, CoinsModel.class);
        signalsHelper.addListener(RestoreSignal.class, CoinsModel.class);
    }

    @Override
    protected void initClasses() {

    }

    @Override
    protected void initRegistrars() {

    }

}
