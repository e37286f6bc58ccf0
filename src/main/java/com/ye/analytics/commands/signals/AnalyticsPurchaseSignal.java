/*
 * Callback contract that receives a filled AnalyticsPurchaseBuilder to read the purchase data
 * from.
 */
package com.ye.analytics.commands.signals;

import com.ye.analytics.commands.AnalyticsPurchaseBuilder;

public interface AnalyticsPurchaseSignal
{
    void onPurchase(AnalyticsPurchaseBuilder analyticsPurchaseBuilder);
}
