/*
 * Declares a single no-argument callback, onShow, for implementers to receive.
 */
package com.evlalio.your_voice.settings.view.signals;

public interface ShowSettingSignal {
    void onShow();
}
