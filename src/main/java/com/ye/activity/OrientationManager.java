package com.ye.activity;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device's rotation through the sensor and tells its listener whether the device is
 * held in portrait or landscape: on the first reading, then only when that changes. Readings near
 * the diagonals are ignored, so the answer does not flicker between the two.
 */
public class OrientationManager extends OrientationEventListener {

    public enum ScreenOrientation {
        PORTRAIT, LANDSCAPE
    }

    public interface OrientationListener {
        void onOrientationChange(ScreenOrientation screenOrientation);
    }

    private final OrientationListener listener;
    /**
     * Null until the first usable reading, so that reading always notifies.
     */
    private ScreenOrientation screenOrientation;

    public OrientationManager(Context context, int rate, OrientationListener listener) {
        super(context, rate);
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        ScreenOrientation orientation;
        // Reported when the device lies flat and no angle can be read.
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        } else if (degrees <= 30 || degrees >= 330 || (degrees >= 150 && degrees <= 210)) {
            orientation = ScreenOrientation.PORTRAIT;
        } else if ((degrees >= 60 && degrees <= 120) || (degrees >= 240 && degrees <= 300)) {
            orientation = ScreenOrientation.LANDSCAPE;
        } else {
            return;
        }
        if (orientation != screenOrientation) {
            screenOrientation = orientation;
            listener.onOrientationChange(orientation);
        }
    }
}
