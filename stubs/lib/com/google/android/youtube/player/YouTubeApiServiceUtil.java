// Local stand-in for the unserved YouTube Android Player API: checks for the YouTube app, whose
// service the real player needs. Where it is not installed (as here) the answer is SERVICE_MISSING.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the YouTube service is on this device.
 */
public final class YouTubeApiServiceUtil {

    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeApiServiceUtil() {
    }

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        try {
            // Only presence is checked; the YouTube API also checks the app's version.
            context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            return YouTubeInitializationResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return YouTubeInitializationResult.SERVICE_MISSING;
        }
    }
}
