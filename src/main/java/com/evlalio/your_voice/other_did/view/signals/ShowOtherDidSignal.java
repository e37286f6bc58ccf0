package com.evlalio.your_voice.other_did.view.signals;

/**
 * Firing this signal brings up the What others did screen.
 */
public interface ShowOtherDidSignal {

    /**
     * The signal's only call; it carries no data to the screen.
     */
    void onShow();
}
