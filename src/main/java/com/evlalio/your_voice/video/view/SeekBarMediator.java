package com.evlalio.your_voice.video.view;

import android.view.View;
import android.widget.SeekBar;

import com.evlalio.your_voice.R;

/**
 * Hooks the song's seek bar (R.id.seekBar inside the given container) to a listener.
 */
public class SeekBarMediator {
    /**
     * The seek bar holds one listener, so this replaces any set before.
     */
    public void init(View container, SeekBar.OnSeekBarChangeListener listener) {
        SeekBar seekBar = (SeekBar) container.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
