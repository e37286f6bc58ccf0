/*
 * Turns per-activity events into app-wide lifecycle events sent through
 * ApplicationLifeCycleSignal. For each created activity, activityCreateHandler attaches a
 * _ApplicationActivityListener, which then calls the handle methods. App onCreate and onDestroy
 * fire when the count of live activities goes from 0 to 1 and back to 0. onStart and onStop follow
 * a single visible activity.
 */
package com.ye.activity.applicationLifeCycle;

import android.util.Log;

import com.ye.activity.BaseActivity;
import com.ye.activity.applicationLifeCycle.signals.ApplicationLifeCycleSignal;
import com.ye.activity.signals.ActivityCreateSignal;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.log.Logger;
import com.ye.androidlifecycle.signal.SignalsBag;

import java.util.LinkedList;

public class _ApplicationLifeCycle implements SingleTon, ActivityCreateSignal  {
    /**
     * Static and package-private so that ActivityContext can read the newest activity from its
     * tail; remove drops only the first matching entry.
     */
    static LinkedList<BaseActivity> baseActivities = new LinkedList<BaseActivity>();

    /**
     * The last activity to start; null means no activity is visible.
     */
    private BaseActivity visibleActivity;
    private Logger logger = Logger.create("ApplicationCycle");
    private ApplicationLifeCycleSignal applicationLifeCycleSignal =
            (ApplicationLifeCycleSignal) SignalsBag.inject(ApplicationLifeCycleSignal.class).dispatcher;

    @Override
    public void activityCreateHandler(BaseActivity baseActivity) {
        _ApplicationActivityListener applicationActivityListener = Factory.inject(_ApplicationActivityListener.class);
        applicationActivityListener.init(baseActivity);
        baseActivity.lifeCycleSignal.addListener(applicationActivityListener);
        Log.e("_ApplicationLifeCycle","activityCreateHandler");
    }

    public void handleOnCreate(BaseActivity baseActivity) {
        baseActivities.add(baseActivity);
        // Example: the first activity created makes the size 1 and fires onCreate; a second makes
        // the size 2 and fires nothing.
        if (baseActivities.size() == 1) {
            applicationLifeCycleSignal.onCreate();
            logger.d("onCreate");
            Log.e("_ApplicationLifeCycle","onCreate");
        }
    }

    public void handleOnDestroy(BaseActivity baseActivity) {
        baseActivities.remove(baseActivity);
        if (baseActivities.size() == 0) {
            applicationLifeCycleSignal.onDestroy();
            logger.d("onDestroy");
            Log.e("_ApplicationLifeCycle","onDestroy");
        }
    }

    public void handleOnStart(BaseActivity baseActivity) {
        // Start fires only if nothing was visible. If B starts before A stops, B just takes over
        // visibleActivity, and A's later stop is ignored because A is no longer the visible one.
        boolean appIsVisible = visibleActivity == null;
        visibleActivity = baseActivity;
        if (appIsVisible) {
            applicationLifeCycleSignal.onStart();
            logger.d("onStart");
            Log.e("_ApplicationLifeCycle","onStart");
        }
    }

    public void handleOnStop(BaseActivity baseActivity) {
        if (visibleActivity == baseActivity) {
            applicationLifeCycleSignal.onStop();
            logger.d("onStop");
            // Reset so that the next start counts as the app becoming visible again.
            visibleActivity = null;
            Log.e("_ApplicationLifeCycle","onStop");
        }
    }
}
