/*
 * Command that reports the app starting or finishing to the AnalyticsAppSignal dispatcher that
 * SignalsBag provides at construction. Callers set the flag and the activity with the chained
 * setters and then call execute. onExecute picks onStarted or onFinished from the flag.
 */
package com.ye.analytics.commands;

import android.app.Activity;

import com.ye.analytics.commands.signals.AnalyticsAppSignal;
import com.ye.androidlifecycle.signal.SignalsBag;

public class AnalyticsAppBuilder extends BaseAnalyticsBuilder
{
    private boolean started;
    private Activity activityContext;
    private AnalyticsAppSignal analyticsAppSignal;

    public AnalyticsAppBuilder()
    {
        /** Getting AnalyticsAppSignal.dispatcher */
        analyticsAppSignal = (AnalyticsAppSignal) SignalsBag.inject(AnalyticsAppSignal.class).dispatcher;
    }

    public AnalyticsAppBuilder setStarted(boolean started)
    {
        this.started = started;
        return this;
    }

    public AnalyticsAppBuilder setActivityContext(Activity activityContext)
    {
        this.activityContext = activityContext;
        return this;
    }

    @Override
    protected void onExecute()
    {
        // started defaults to false, so a builder executed without setStarted reports onFinished.
        if (started)
        {
            analyticsAppSignal.onStarted(activityContext);
        }
        else
        {
            analyticsAppSignal.onFinished(activityContext);
        }
    }
}
