/*
 * Listener contract called when the lobby stops, passing the first visible item index.
 */
package com.evlalio.your_voice.category.model.signals;

public interface LobbyStopChangedSignal {
    void onLobbyStopped(int firstVisibleItem);
}
