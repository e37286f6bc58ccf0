package com.evlalio.your_voice.video.view;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.ye.activity.mediator.Mediator;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.signal.Signal;
import com.ye.androidlifecycle.signal.SignalsBag;

/**
 * The record screen's volume slider (R.id.volumeControl, a SeekBar), on the music stream's scale
 * (0 to its maximum volume). The user's moves of it go out on progressChangedSignal; setProgress
 * only places it, so showing a stored volume does not store it again under another name.
 */
public class VolumeMediator extends Mediator {
    public final Signal<ProgressChangedSignal> progressChangedSignal = SignalsBag.create(ProgressChangedSignal.class);
    private SeekBar seekBar;

    /**
     * Told when the user moves the slider.
     */
    public interface ProgressChangedSignal {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }

    @Override
    protected void initContentView() {
        // Created on the layout's own slider through create(View).
    }

    @Override
    protected void onCreate() {
        AudioManager audioManager = (AudioManager) G.app.getSystemService(Context.AUDIO_SERVICE);
        // The root itself is the slider, so create(View) must be given the SeekBar.
        seekBar = (SeekBar) getRootView();
        // Progress then is a music stream volume index: with a maximum of 15, it runs from 0 to
        // 15.
        seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress also lands here with fromUser false; only user moves go out.
                if (fromUser) {
                    progressChangedSignal.dispatcher.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Only after onCreate; values outside 0 to getMax are clamped by the SeekBar.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public int getMax() {
        return seekBar.getMax();
    }
}
