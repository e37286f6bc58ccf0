/*
 * Listener interface with one handler, which ScoreActivity calls through the signal dispatcher
 * once it is created.
 */
package com.ye.scoregame.activity.signals;

public interface ApplicationLoadedSignal {
    public void applicationLoadedHandler();
}
