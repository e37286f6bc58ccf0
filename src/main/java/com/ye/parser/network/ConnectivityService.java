/*
 * Answers connectivity questions from the ConnectivityManager's active network. The static checks
 * reach the manager through G.app, while isOnline uses a Context the caller passes in. When there
 * is no active network, every check returns false.
 */
package com.ye.parser.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.SingleTon;

public class ConnectivityService implements SingleTon {
    public static boolean isConnected() {
        NetworkInfo ni = getActiveNetworkInfo();
        // A network that is still connecting counts as connected here.
        return ni != null && ni.isConnectedOrConnecting();
    }

    public static boolean isOnWifi() {
        NetworkInfo ni = getActiveNetworkInfo();

        if (ni != null) {
            // Only the type of the active network is compared; its connection state is not
            // checked.
            if (ni.getType() == ConnectivityManager.TYPE_WIFI)
                return true;
        }

        return false;
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) G.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public boolean isOnline(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }
}
