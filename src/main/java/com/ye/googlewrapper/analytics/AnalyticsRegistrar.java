/*
 * Routes the app's generic analytics commands to Google Analytics by registering
 * GoogleAnalyticsHandler for the screen, event and purchase signals; it adds no child registrars
 * or classes.
 */
package com.ye.googlewrapper.analytics;

import com.ye.analytics.commands.signals.AnalyticsEventSignal;
import com.ye.analytics.commands.signals.AnalyticsPurchaseSignal;
import com.ye.analytics.commands.signals.AnalyticsScreenSignal;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.googlewrapper.analytics.handler.GoogleAnalyticsHandler;

public class AnalyticsRegistrar extends Registrar {
    @Override
    protected void initClasses() {

    }

    @Override
    protected void initRegistrars() {

    }

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {
        // One handler class can serve all three signals because it implements each signal
        // interface.
        signalsHelper.addListener(AnalyticsScreenSignal.class, GoogleAnalyticsHandler.class);
        signalsHelper.addListener(AnalyticsEventSignal.class, GoogleAnalyticsHandler.class);
        signalsHelper.addListener(AnalyticsPurchaseSignal.class, GoogleAnalyticsHandler.class);
    }
}
