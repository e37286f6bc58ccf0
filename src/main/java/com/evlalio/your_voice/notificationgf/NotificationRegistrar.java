/*
 * Registers NotificationScreen as the handler of ShowNotificationSignal, which the screen answers
 * in onShow by calling replaceScreen. No other classes or child registrars are added.
 */
package com.evlalio.your_voice.notificationgf;

import com.evlalio.your_voice.notificationgf.view.NotificationScreen;
import com.evlalio.your_voice.notificationgf.view.signals.ShowNotificationSignal;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;

public class NotificationRegistrar extends Registrar {
    @Override
    protected void initSignals(SignalsHelper signalsHelper) {
        signalsHelper.addListener(ShowNotificationSignal.class, NotificationScreen.class);
    }

    @Override
    protected void initClasses() {

    }

    @Override
    protected void initRegistrars() {

    }
}
