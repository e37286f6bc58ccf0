/*
 * Registrar that adds one signal listener, mapping ShowBuyCoinsSignal to VipScreen; it registers
 * no classes and no child registrars.
 */
package com.evlalio.your_voice.vip;

import com.evlalio.your_voice.vip.view.VipScreen;
import com.evlalio.your_voice.vip.view.signals.ShowBuyCoinsSignal;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;

public class BuyCoinsRegistrar extends Registrar {

    @Override
    protected void initSignals(SignalsHelper helper) {
        // VipScreen implements ShowBuyCoinsSignal, so its onShow is what receives this signal.
        helper.addListener(ShowBuyCoinsSignal.class, VipScreen.class);
    }

    @Override
    protected void initClasses() {

    }

    @Override
    protected void initRegistrars() {

    }
}
