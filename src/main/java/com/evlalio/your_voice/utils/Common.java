package com.evlalio.your_voice.utils;

import android.content.Context;

import com.ye.activity.utils.Pixel;
import com.ye.androidlifecycle.Factory;
import com.ye.parser.network.ConnectivityService;

/**
 * Small shared helpers, on the framework's own: whether the device has a network connection, and
 * dp to pixels.
 */
public class Common {

    /**
     * True when the active network is connected (or connecting).
     */
    public static boolean isInternetOn(Context context) {
        return Factory.inject(ConnectivityService.class).isOnline(context);
    }

    /**
     * dp in pixels of this device's screen density, rounded.
     */
    public static int dpToPx(int dp) {
        // Math.round rounds half up on the float: 4.5 px gives 5, 4.49 gives 4, and -0.5 gives 0.
        return Math.round(Pixel.dpToPixel(dp));
    }
}
