/*
 * Declares a single no-argument onShow callback that carries no data.
 */
package com.evlalio.your_voice.category.view.signals;

public interface ShowLobbySignal {

    void onShow();

}
