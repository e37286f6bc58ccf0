/*
 * Carries one complete set of recording parameters as plain ints, so it can be serialized, cloned
 * and filled from a system CamcorderProfile. Width and height share one int, with width in the
 * decimal digits above the last four.
 */
package com.evlalio.your_voice.video.settings.model;

import android.graphics.Point;
import android.media.CamcorderProfile;

import java.io.Serializable;

public class SettingsProfile  implements Cloneable, Serializable {
    /**
     * Only quality has an initializer, so quality starts at -1 and the other fields at 0.
     */
    public int fileFormat, videoCodec, audioCodec, videoFrameRate, quality = -1, profile, mic,
            audioChannels,
            audioSampleRate,
            audioBitRate,
            videoBitRate;
    public int widthHeight, camOrientation;


    // 176 * 10^4 + 144 = 1760144

    public void setCamcorderProfile(int cameraIndex, int profile) {
        // Copies every CamcorderProfile value this class holds except camOrientation and mic,
        // which keep their current values.
        this.profile = profile;
        CamcorderProfile config = CamcorderProfile.get(cameraIndex, profile);
        videoBitRate    = config.videoBitRate;
        widthHeight     = encodeWidthHeight(config.videoFrameWidth, config.videoFrameHeight);
        fileFormat      = config.fileFormat;
        videoFrameRate  = config.videoFrameRate;
        videoCodec      = config.videoCodec;
        audioChannels   = config.audioChannels;
        audioSampleRate = config.audioSampleRate;
        audioBitRate    = config.audioBitRate;
        audioCodec      = config.audioCodec;
        quality         = config.quality;
    }

    /**
     * Example: 12800720 % 10000 gives y = 720, and (12800720 - 720) / 10000 gives x = 1280.
     */
    public static Point decodeWidthHeight(int value) {
        Point point = new Point();
        point.y = value % 10000;
        point.x = (value - point.y) / 10000;
        return point;
    }

    /**
     * Round-trips only when height is below 10000, since decoding takes height from the last four
     * decimal digits.
     */
    public static int encodeWidthHeight(int width, int height) {
        return width * 10000 + height;
    }

    @Override
    protected SettingsProfile clone() {
        try {
            return (SettingsProfile) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "SettingsProfile{" +
                "videoBitRate=" + videoBitRate +
                ", widthHeight=" + widthHeight +
                ", fileFormat=" + fileFormat +
                ", videoFrameRate=" + videoFrameRate +
                ", videoCodec=" + videoCodec +
                ", audioChannels=" + audioChannels +
                ", audioSampleRate=" + audioSampleRate +
                ", audioBitRate=" + audioBitRate +
                ", audioCodec=" + audioCodec +
                ", camOrientation=" + camOrientation +
                ", profile=" + profile +
                ", mic=" + mic +
                '}';
    }
}
