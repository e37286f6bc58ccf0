/*
 * Listener interface with one callback, onCoinsChange, which takes no arguments.
 */
package com.evlalio.your_voice.coins.model.signals;

public interface CoinsChangeSignal {
    void onCoinsChange();
}
