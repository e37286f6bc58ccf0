// Local stand-in for Google Analytics for mobile (play-services-analytics, Universal Analytics,
// retired): the entry point. The served 8.4.0 classes fail against play-services-basement 18.2.0
// (GoogleAnalytics.getInstance throws NoSuchMethodError), so these replace them, with the members
// the app calls. Hits are not sent anywhere: each Tracker keeps them in the app's own storage.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Makes the app's trackers.
 */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new GoogleAnalytics(context.getApplicationContext());
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(context, trackingId);
    }
}
