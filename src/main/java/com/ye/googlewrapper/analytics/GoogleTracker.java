/*
 * Singleton that holds the Google Analytics Tracker. init must run before use; until then
 * getTracker returns null, which callers treat as a reason to skip reporting.
 */
package com.ye.googlewrapper.analytics;

import androidx.annotation.Nullable;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.SingleTon;

public class GoogleTracker implements SingleTon{
    private Tracker tracker;

    public void init(final String trackingId){
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(G.app);
        tracker = googleAnalytics.newTracker(trackingId);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        // Screens are reported by hand through setScreenName, not for each activity automatically.
        tracker.enableAutoActivityTracking(false);
    }

    @Nullable
    synchronized public Tracker getTracker() {
        return tracker;
    }
}
