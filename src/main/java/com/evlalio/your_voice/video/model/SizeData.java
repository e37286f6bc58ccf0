/*
 * Holds lists of camera sizes, one list per entry.
 */
package com.evlalio.your_voice.video.model;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class SizeData {
    public ArrayList<List<Camera.Size>> sizes = new ArrayList<>();
}
