/*
 * Wires three signals, ShowOtherDidSignal, LoginFlowCompleteSignal and ApplicationLoadedSignal, to
 * OtherDidScreen, and registers no classes and no child registrars.
 */
package com.evlalio.your_voice.other_did;

import com.evlalio.your_voice.other_did.view.OtherDidScreen;
import com.evlalio.your_voice.other_did.view.signals.ShowOtherDidSignal;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.scoregame.activity.signals.ApplicationLoadedSignal;
import com.ye.scoregame.login.view.signals.LoginFlowCompleteSignal;

public class OtherDidRegistrar extends Registrar {

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {
        // Each call pairs a signal type with OtherDidScreen as its listener class.
        signalsHelper.addListener(ShowOtherDidSignal.class, OtherDidScreen.class);
        signalsHelper.addListener(LoginFlowCompleteSignal.class, OtherDidScreen.class);
        signalsHelper.addListener(ApplicationLoadedSignal.class, OtherDidScreen.class);
    }

    @Override
    protected void initClasses() {
    }

    @Override
    protected void initRegistrars() {
    }

}
