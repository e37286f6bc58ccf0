/*
 * Single-method callback that reports which settings option was chosen.
 */
package com.evlalio.your_voice.video.settings.view.popup;

import com.evlalio.your_voice.video.settings.model.SettingsOption;

public interface SettingsOptionSelectedCallback {
    void onOptionSelected(SettingsOption option);
}
