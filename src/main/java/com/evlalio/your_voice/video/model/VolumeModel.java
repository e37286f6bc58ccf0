/*
 * Plays a short pop sound and keeps volume levels. onBootstrap creates a one-stream SoundPool on
 * the music stream and loads the sound, so play needs it to have run first. The watch volume lives
 * only in memory. Record and preview volumes persist in the volume_control preferences and read as
 * -1 until set. muteNext makes exactly one following play silent.
 */
package com.evlalio.your_voice.video.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import com.evlalio.your_voice.R;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signals.BootstrapTimeSignal;
import com.ye.androidlifecycle.task.Scheduler;

public class VolumeModel implements SingleTon, BootstrapTimeSignal {
    private static final String RECORD = "RECORD";
    private static final String PREVIEW = "preview";
    private int watchVolume;
    private SoundPool soundPool;
    private int soundId;
    private boolean muteNext;

    @Override
    public void onBootstrap(Scheduler scheduler) {
        //noinspection deprecation
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(G.app, R.raw.pop_sound, 1);
    }

    public void setWatchVolume(int watchVolume) {
        this.watchVolume = watchVolume;
    }

    public int getWatchVolume() {
        return watchVolume;
    }

    /**
     * apply writes in the background, but the new value can be read at once through the same
     * preferences.
     */
    public void setRecordVolume(int volume) {
        getSharedPreferences().edit().putInt(RECORD, volume).apply();
    }

    public void setPreviewVolume(int volume) {
        getSharedPreferences().edit().putInt(PREVIEW, volume).apply();
    }

    public int getRecordVolume() {
        return getSharedPreferences().getInt(RECORD, -1);
    }

    public int getPreviewVolume() {
        return getSharedPreferences().getInt(PREVIEW, -1);
    }

    private SharedPreferences getSharedPreferences() {
        return G.app.getSharedPreferences("volume_control", Context.MODE_PRIVATE);
    }

    public void muteNext() {
        muteNext = true;
    }

    /**
     * The pending mute is consumed here, so only the next call is skipped.
     */
    public void play() {
        if (muteNext) {
            muteNext = false;
            return;
        }
        // Full left and right volume, priority 0, no loop, normal rate.
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }
}
