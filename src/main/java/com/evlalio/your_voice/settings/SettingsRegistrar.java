/*
 * Binds the settings screen into the lifecycle framework by routing ShowSettingSignal to
 * SettingsScreen as its listener. No classes or child registrars are added here.
 */
package com.evlalio.your_voice.settings;

import com.evlalio.your_voice.settings.view.SettingsScreen;
import com.evlalio.your_voice.settings.view.signals.ShowSettingSignal;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;

public class SettingsRegistrar extends Registrar {
    @Override
    protected void initClasses() {

    }

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {
        signalsHelper.addListener(ShowSettingSignal.class, SettingsScreen.class);
    }

    @Override
    protected void initRegistrars() {

    }
}
