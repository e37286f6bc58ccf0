/*
 * Records a screen name and, on execute, passes itself to the AnalyticsScreenSignal dispatcher
 * from SignalsBag so receivers can read the name through getScreenName.
 */
package com.ye.analytics.commands;

import com.ye.analytics.commands.signals.AnalyticsScreenSignal;
import com.ye.androidlifecycle.signal.SignalsBag;

public class AnalyticsScreenBuilder extends BaseAnalyticsBuilder
{
    private String screenName;
    private AnalyticsScreenSignal analyticsScreenSignal;

    public AnalyticsScreenBuilder()
    {
        /** Getting AnalyticsScreenSignal.dispatcher */
        analyticsScreenSignal = (AnalyticsScreenSignal) SignalsBag.inject(AnalyticsScreenSignal.class).dispatcher;
    }

    public AnalyticsScreenBuilder setScreenName(String screenName)
    {
        this.screenName = screenName;
        return this;
    }

    public String getScreenName()
    {
        return screenName;
    }

    @Override
    protected void onExecute()
    {
        // A name that was never set reaches receivers as null.
        analyticsScreenSignal.onEnterScreen(this);
    }
}
