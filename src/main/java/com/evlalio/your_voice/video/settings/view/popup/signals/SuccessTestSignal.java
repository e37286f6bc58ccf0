package com.evlalio.your_voice.video.settings.view.popup.signals;

/**
 * Sent when the test recording of the settings popup finished without error.
 */
public interface SuccessTestSignal {
    /**
     * SettingsMediator then saves the current camera's settings and redraws its rows.
     */
    void onSuccess();
}
