package com.priderix.videovoicechanger.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The editor's position slider: a SeekBar whose progress is the playback position in ms.
 */
public class Slider extends SeekBar {

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
