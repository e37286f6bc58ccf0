/*
 * Listener interface; DailyBonusController implements onDailyRequest to query and show the bonus.
 */
package com.evlalio.your_voice.daily_bonus.controler;

public interface ShowDailySignal {
    void onDailyRequest();
}
