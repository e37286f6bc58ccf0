/*
 * Forwards application lifecycle events (create, destroy, start, stop) to the injected
 * GoogleService. For each new activity, it also registers a lifecycle listener whose only active
 * method passes activity results on to the same service. The service therefore gets its onCreate
 * and onStart from the application's lifecycle rather than from any single activity.
 */
package com.ye.googlewrapper.service;

import android.content.Intent;
import android.os.Bundle;

import com.ye.activity.BaseActivity;
import com.ye.activity.applicationLifeCycle.signals.ApplicationLifeCycleSignal;
import com.ye.activity.signals.ActivityCreateSignal;
import com.ye.activity.signals.ActivityLifeCycleSignal;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;

public class _GoogleServiceCallBackListener implements SingleTon, ApplicationLifeCycleSignal, ActivityCreateSignal{

    private GoogleService googleService =Factory.inject(GoogleService.class);

    public _GoogleServiceCallBackListener() {
    }

    @Override
    public void activityCreateHandler(BaseActivity activity) {
        // One listener is added for each created activity, so results from any activity reach the
        // service. Every callback except onActivityResult is empty.
        activity.lifeCycleSignal.addListener(new ActivityLifeCycleSignal(){

            @Override
            public void onCreate(Bundle savedInstanceState) {

            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onRestoreInstanceState(Bundle savedInstanceState) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Every request code is passed on; the service itself ignores codes other than its
                // sign-in code.
                googleService.onActivityResult(requestCode,resultCode,data);
            }
        });

    }

    @Override
    public void onCreate() {
        googleService.onCreate();
    }

    @Override
    public void onDestroy() {
        googleService.onDestroy();
    }

    @Override
    public void onStart() {
        googleService.onStart();
    }

    @Override
    public void onStop() {
        googleService.onStop();
    }

}
