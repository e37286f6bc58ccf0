/*
 * Reports whether the device's Wi-Fi connection is up, as a short status string.
 */
package com.evlalio.your_voice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Device {

    public static String isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Returns "WAP" when Wi-Fi is connected and "AP" in every other case.
        if (ni.isConnected()) {
            return "WAP";
        }

        return "AP";
    }

}
