/*
 * Listener contract called when the lobby's item list changes; it carries no payload.
 */
package com.evlalio.your_voice.category.model.signals;

public interface LobbyItemsChangedSignal {
    void onItemsChanged();
}
