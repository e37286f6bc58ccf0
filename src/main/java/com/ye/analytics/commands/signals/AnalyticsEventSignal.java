/*
 * Callback contract that receives a filled AnalyticsEventBuilder to read the event data from.
 */
package com.ye.analytics.commands.signals;

import com.ye.analytics.commands.AnalyticsEventBuilder;

public interface AnalyticsEventSignal
{
    void onEvent(AnalyticsEventBuilder analyticsEventBuilder);
}
