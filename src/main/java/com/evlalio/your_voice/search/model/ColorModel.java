/*
 * Singleton that holds the selected color in two stores: a shared preference, and a
 * ColorModelSaveData saved through RestoreService under colorData. setColor writes both stores,
 * persists them, then fires ColorChangedSignal. onRestore copies the restored value into the
 * preference. getColor reads the save data and falls back to the preference when the save data
 * holds -1.
 */
package com.evlalio.your_voice.search.model;

import com.evlalio.your_voice.search.model.signals.ColorChangedSignal;
import com.evlalio.your_voice.utils.preferences.SharedPreferencesBlock;
import com.evlalio.your_voice.utils.preferences.SharedPreferencesObject;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.restore.RestoreService;
import com.ye.restore.signals.RestoreSignal;

import java.io.Serializable;

public class ColorModel implements SingleTon, RestoreSignal {
    private final static String COLOR_DATA = "colorData";

    private ColorModelSaveData colorModelSaveData = new ColorModelSaveData();
    private RestoreService driveAppService = Factory.inject(RestoreService.class);
    private ColorChangedSignal colorChangedSignal = SignalsBag.inject(ColorChangedSignal.class).dispatcher;
    private final SharedPreferencesObject<Integer> color = new SharedPreferencesBlock("color model").create(Integer.class, "color", -1);


    @Override
    public void onRestore(Scheduler scheduler) {
        Serializable readObject = driveAppService.get(COLOR_DATA);
        if (readObject != null) {
            // Replaces the in-memory data and mirrors its color into the preference, even when the
            // restored color is -1.
            colorModelSaveData = (ColorModelSaveData) readObject;
            color.set(colorModelSaveData.selectedColor);
        }
    }

    public int getColor() {
        // For example, fresh save data (-1) with a preference of 5 returns 5; after setColor(7), 7
        // comes from the save data.
        if (colorModelSaveData.selectedColor == -1)
            return color.get();
        else
            return colorModelSaveData.selectedColor;
    }

    public void setColor(int color) {
        this.color.set(color);
        colorModelSaveData.selectedColor = color;
        // put is followed by save, and the signal fires only after both stores hold the new color,
        // so listeners read the updated value.
        driveAppService.put(COLOR_DATA, colorModelSaveData);
        driveAppService.save();
        colorChangedSignal.onColorChanged();
    }
}
