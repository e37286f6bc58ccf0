/*
 * Listener interface with the single handler onShowDevelopers.
 */
package com.ye.scoregame.developers.view.signals;

public interface ShowDevelopersScreenSignal {
    public void onShowDevelopers();
}
