package com.ye.scoregame.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.ye.androidlifecycle.G;

/**
 * Screen size class: a tablet is a screen of the large size class or bigger.
 */
public class Sizes {

    /**
     * For the application's context, which Bootstrap sets.
     */
    public static boolean isTablet() {
        return isTablet(G.app);
    }

    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits; screenLayout also packs other layout bits.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Large and xlarge both count as a tablet.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
