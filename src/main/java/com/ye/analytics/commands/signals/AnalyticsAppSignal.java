/*
 * Callback contract for app start and finish notifications, each of which receives the activity.
 */
package com.ye.analytics.commands.signals;

import android.app.Activity;

public interface AnalyticsAppSignal
{
    void onStarted(Activity activityContext);
    void onFinished(Activity activityContext);
}
