/*
 * Serializable record of the bonus day counter and the last-bonus time in milliseconds.
 */
package com.evlalio.your_voice.daily_bonus.model;

import java.io.Serializable;

public class BonusData implements Serializable {

    public int day;
    public long lastBonus;

}
