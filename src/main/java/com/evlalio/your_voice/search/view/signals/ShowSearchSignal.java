package com.evlalio.your_voice.search.view.signals;

/**
 * Asks for the search screen to be shown (SearchRegistrar binds it to SearchScreen).
 */
public interface ShowSearchSignal {

    /**
     * Takes no arguments, so nothing is passed to the search screen.
     */
    void onShow();

}
