/*
 * Serializable holder for the sawVideo flag that AnalyticsModel stores through RestoreService.
 */
package com.evlalio.your_voice.analytics.model;

import java.io.Serializable;

public class UserData implements Serializable
{
	public boolean sawVideo;
}
