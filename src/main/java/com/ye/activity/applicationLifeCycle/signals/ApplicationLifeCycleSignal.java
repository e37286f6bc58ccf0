/*
 * App-wide lifecycle events sent out by _ApplicationLifeCycle.
 */
package com.ye.activity.applicationLifeCycle.signals;

public interface ApplicationLifeCycleSignal {
	public void onCreate();
	public void onStart();
	public void onStop();
	public void onDestroy();

}
