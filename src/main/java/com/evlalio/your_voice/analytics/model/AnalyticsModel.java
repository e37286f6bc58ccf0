/*
 * Keeps a persisted analytics flag recording whether the user saw a video, stored in
 * RestoreService under one key. setSawVideo saves only when the value changes. onRestore replaces
 * the in-memory UserData with the stored copy when one exists.
 */
package com.evlalio.your_voice.analytics.model;

import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.restore.RestoreService;
import com.ye.restore.signals.RestoreSignal;

public class AnalyticsModel implements SingleTon, RestoreSignal
{
	private static final String ANALYTICS_DATA = "analytics_data";
	private RestoreService	restoreService;
	private UserData userData = new UserData();

	public AnalyticsModel()
	{
		restoreService = Factory.inject( RestoreService.class );
	}

	public void setSawVideo( boolean sawVideo )
	{
		if( userData.sawVideo == sawVideo )
			return;
		userData.sawVideo = sawVideo;
		restoreService.put( ANALYTICS_DATA, userData );
		restoreService.save();
	}

	public boolean isSawVideo()
	{
		return userData.sawVideo;
	}

	@Override
	public void onRestore( Scheduler scheduler )
	{
		UserData restoredUserData = (UserData) restoreService.get( ANALYTICS_DATA );
		// With no stored entry, the defaults stay, so sawVideo remains false.
		if( restoredUserData != null )
			userData = restoredUserData;
	}
}
