/*
 * Listener contract called when the lobby's state changes; it carries no payload.
 */
package com.evlalio.your_voice.category.model.signals;

public interface LobbyStateChangedSignal {
    void onStateChanged();
}
