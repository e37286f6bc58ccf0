/*
 * Callback contract that receives an AnalyticsScreenBuilder carrying the screen name.
 */
package com.ye.analytics.commands.signals;

import com.ye.analytics.commands.AnalyticsScreenBuilder;

public interface AnalyticsScreenSignal
{
    void onEnterScreen(AnalyticsScreenBuilder analyticsScreenBuilder);
}
