package com.evlalio.your_voice.video.settings.view.popup.signals;

import com.evlalio.your_voice.video.settings.model.SettingsFieldData;
import com.evlalio.your_voice.video.settings.view.popup.SettingsOptionSelectedCallback;

/**
 * Opens the settings popup on one setting's options (the callback gets the option picked or typed
 * in), or closes it.
 */
public interface ShowSettingsPopupSignal {
    void onShow(SettingsFieldData data, SettingsOptionSelectedCallback callback);

    /**
     * SettingsMediator calls this after applying a chosen option, before rebuilding its rows.
     */
    void hide();
}
