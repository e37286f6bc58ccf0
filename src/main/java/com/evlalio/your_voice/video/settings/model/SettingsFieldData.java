/*
 * Models one setting as an ordered list of choices, the currently selected choice, and a lookup
 * from numeric value to choice. addOption adds a choice to both the list and a SparseArray keyed
 * by value, but only when the device SDK meets its minimum; otherwise it returns null. getOption
 * then finds choices by value, returning null for unknown values.
 */
package com.evlalio.your_voice.video.settings.model;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.ye.androidlifecycle.G;

import java.util.ArrayList;

public class SettingsFieldData {
    /**
     * Option value that marks the editable entry added by addCostumeOption.
     */
    public static final int COSTUME = -123;
    public String title = "";
    public String description = "";
    public int icon;
    public SettingsOption selectedOption = new SettingsOption();

    private SparseArray<SettingsOption> map = new SparseArray<>();
    private ArrayList<SettingsOption>    options = new ArrayList<>();

    /**
     * Replaces only the display list; getOption still finds the options registered through
     * addOption.
     */
    public void setOptions(ArrayList<SettingsOption> options) {
        this.options = options;
    }

    public ArrayList<SettingsOption> getOptions() {
        return options;
    }

    public SettingsOption getOption(int value) {
        return map.get(value);
    }

    public void addCostumeOption(int minSDK){
        SettingsOption option = addOption("Costume", COSTUME, minSDK);
        if (option!=null) option.editable = true;
    }

    @Nullable
    public SettingsOption addOption(String title, int value, int minSDK){
        if (G.version < minSDK) return null;

        SettingsOption option = new SettingsOption();
        option.title = title;
        option.value = value;
        options.add(option);

        // A repeated value keeps both entries in the list, but the map keeps only the last one.
        map.put(value, option);

        return option;
    }
}
