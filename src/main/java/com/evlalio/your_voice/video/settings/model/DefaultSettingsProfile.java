/*
 * Builds the starting recording settings for one camera from a system camcorder profile, then adds
 * the two values a camcorder profile does not carry: orientation 0 and the built-in microphone.
 */
package com.evlalio.your_voice.video.settings.model;

import android.annotation.TargetApi;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;

import com.ye.androidlifecycle.G;

/**
 * Uses QUALITY_480P when the camera supports it, otherwise QUALITY_HIGH.
 */
public final class DefaultSettingsProfile  extends SettingsProfile {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DefaultSettingsProfile(int cameraIndex){
        int quality = CamcorderProfile.QUALITY_480P;
        if (!isSupported(cameraIndex)) {
            quality = CamcorderProfile.QUALITY_HIGH;
        }

        // The inherited setter copies all codec, bit rate, size and format values from the chosen
        // system profile for this camera.
        setCamcorderProfile(cameraIndex, quality);
        camOrientation = 0;
        mic = MediaRecorder.AudioSource.MIC;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean isSupported(int cameraIndex) {
        // CamcorderProfile.hasProfile cannot be used before HONEYCOMB, so older devices report
        // 480P as unsupported and fall back to QUALITY_HIGH.
        if (G.version < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        }
        return CamcorderProfile.hasProfile(cameraIndex, CamcorderProfile.QUALITY_480P);
    }
}
