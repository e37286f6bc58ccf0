/*
 * Holds one selectable choice: its label, help text, numeric value and whether it may be edited.
 */
package com.evlalio.your_voice.video.settings.model;

public class SettingsOption {
    public String  title = "";
    public String  description = "";
    public int     value = -1;
    public int     version;
    public boolean editable;
}
