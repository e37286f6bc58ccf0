/*
 * Holds the daily-bonus state in a BonusData, restored from and saved to RestoreService under the
 * LOCAL_TIME key, and derives waits and amounts from it. Amounts cycle through the seven-entry
 * BONUSES table by day modulo its length. onRestore must run before the other methods, since they
 * all read bonusData.
 */
package com.evlalio.your_voice.daily_bonus.model;

import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.restore.RestoreService;
import com.ye.restore.signals.RestoreSignal;

public class DailyBonusModel implements SingleTon, RestoreSignal {

    private static final String LOCAL_TIME = "local time";
    private static final long[] BONUSES = new long[]{150, 200, 200, 250, 250, 300, 400};
    private BonusData bonusData;
    private RestoreService restoreService = Factory.inject(RestoreService.class);

    @Override
    public void onRestore(Scheduler scheduler) {
        BonusData time = (BonusData) restoreService.get(LOCAL_TIME);
        if (time != null) {
            bonusData = time;
        }
        if (bonusData == null) {
            bonusData = new BonusData();
        }
    }

    private void save() {
        restoreService.put(LOCAL_TIME, bonusData);
        restoreService.save();
    }

    public long getNextBonusTime(long eventTime) {
        // Example: a last bonus at 1,000,000 and an event at 4,600,000 give 82,800,000 ms, which
        // is 23 hours. Past 24 hours the result clamps to zero.
        long ret = bonusData.lastBonus - eventTime + 1000 * 60 * 60 * 24L;
        return ret >= 0 ? ret : 0;
    }

    public long getBonusAndSave(long eventTime) {
        bonusData.lastBonus = eventTime;
        long ret = getNextBonus();
        // The day advances after the amount is read, so the caller gets the amount just claimed.
        bonusData.day++;
        save();
        return ret;
    }

    public long getNextBonus() {
        // Day 8 wraps to index 1, giving 200.
        return BONUSES[bonusData.day % BONUSES.length];
    }

    public long getAfterTheNextBonus() {
        return BONUSES[(bonusData.day + 1) % BONUSES.length];
    }

    public int getDay() {
        return bonusData.day % BONUSES.length + 1;
    }

    public boolean isLastDay() {
        // True on the seventh day of every cycle, as day is wrapped like in the getters above.
        return bonusData.day % BONUSES.length == BONUSES.length - 1;
    }
}
