package com.evlalio.your_voice.video.settings.view.signals;

/**
 * Asks the record screen to close its settings panel.
 */
public interface HideSettingsSignal {
    /**
     * Sent by the panel's close button; the record screen does the closing.
     */
    void onHide();
}
