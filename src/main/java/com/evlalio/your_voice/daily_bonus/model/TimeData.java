/*
 * Serializable holder for a single date string field.
 */
package com.evlalio.your_voice.daily_bonus.model;

import java.io.Serializable;

public class TimeData implements Serializable {

    public String dateString;
}
