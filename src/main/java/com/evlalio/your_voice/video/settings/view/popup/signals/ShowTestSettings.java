package com.evlalio.your_voice.video.settings.view.popup.signals;

/**
 * Opens the settings popup on a one-second test recording with the current settings.
 */
public interface ShowTestSettings {
    /**
     * SettingsMediator saves the settings later, on SuccessTestSignal.
     */
    void onShow();
}
