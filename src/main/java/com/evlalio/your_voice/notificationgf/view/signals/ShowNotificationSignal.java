/*
 * Callback contract with a single no-argument onShow method for signal listeners.
 */
package com.evlalio.your_voice.notificationgf.view.signals;

public interface ShowNotificationSignal {

    void onShow();

}
