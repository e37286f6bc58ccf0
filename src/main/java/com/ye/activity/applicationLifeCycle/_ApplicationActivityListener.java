/*
 * Forwards one activity's create, start, stop and destroy callbacks to _ApplicationLifeCycle,
 * passing along the activity given to init. The other callbacks do nothing. init must run before
 * this listener is added to the activity's lifecycle signal, or every handler is passed null.
 */
package com.ye.activity.applicationLifeCycle;

import android.content.Intent;
import android.os.Bundle;

import com.ye.activity.BaseActivity;
import com.ye.activity.signals.ActivityLifeCycleSignal;
import com.ye.androidlifecycle.Factory;

public class _ApplicationActivityListener implements ActivityLifeCycleSignal {
    private _ApplicationLifeCycle applicationLifeCycle = Factory.inject(_ApplicationLifeCycle.class);
    private BaseActivity baseActivity;
    public void init(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the activity is passed on; the saved state bundle plays no part in app-level
        // counting.
        applicationLifeCycle.handleOnCreate(baseActivity);
    }
    @Override
    public void onResume() {
    }
    @Override
    public void onPause() {
    }
    @Override
    public void onDestroy() {
        applicationLifeCycle.handleOnDestroy(baseActivity);
    }
    @Override
    public void onStart() {
        applicationLifeCycle.handleOnStart(baseActivity);
    }
    @Override
    public void onStop() {
        applicationLifeCycle.handleOnStop(baseActivity);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
