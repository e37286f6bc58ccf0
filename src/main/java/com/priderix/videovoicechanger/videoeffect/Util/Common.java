package com.priderix.videovoicechanger.videoeffect.Util;

import android.content.Context;
import android.widget.Toast;

/**
 * Small helpers shared by the effect screens.
 */
public class Common {

    /**
     * Shows a short toast.
     */
    public static void showToast(Context context, String message) {
        // Uses LENGTH_SHORT. Must be called on a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
