// Local stand-in for the unserved IronSource mediation SDK: an ad service that never has an ad
// ready. loadInterstitial reports onInterstitialAdLoadFailed and showInterstitial reports
// onInterstitialAdShowFailed, each on the main thread, to the listener set at that time.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * The SDK's static entry points for interstitial ads.
 */
public final class IronSource {

    /** The error of every load and show: there is no ad to be had. */
    private static final int ERROR_NO_FILL = 509;

    private static InterstitialListener interstitialListener;

    private IronSource() {
    }

    /**
     * Ignored here; the IronSource SDK starts up with this app key.
     */
    public static void init(Context context, String appKey) {
    }

    public static void setUserId(String userId) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** No advertiser id can be had here: always null. */
    public static String getAdvertiserId(Context context) {
        return null;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /** Always false: no ad is ever loaded. */
    public static boolean isInterstitialReady() {
        return false;
    }

    /** Reports onInterstitialAdLoadFailed: no ad is available. */
    public static void loadInterstitial() {
        final InterstitialListener listener = interstitialListener;
        if (listener != null)
            post(() -> listener.onInterstitialAdLoadFailed(
                    new IronSourceError(ERROR_NO_FILL, "No ads to load")));
    }

    /** Reports onInterstitialAdShowFailed: there is no loaded ad to show. */
    public static void showInterstitial() {
        final InterstitialListener listener = interstitialListener;
        if (listener != null)
            post(() -> listener.onInterstitialAdShowFailed(
                    new IronSourceError(ERROR_NO_FILL, "No ads to show")));
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
