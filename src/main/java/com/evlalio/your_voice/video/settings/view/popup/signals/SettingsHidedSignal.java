package com.evlalio.your_voice.video.settings.view.popup.signals;

/**
 * Sent when the settings popup has closed.
 */
public interface SettingsHidedSignal {
    /**
     * No arguments; listeners learn only that the popup is gone.
     */
    void onHide();
}
