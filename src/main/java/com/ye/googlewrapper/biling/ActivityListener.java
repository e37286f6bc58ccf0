package com.ye.googlewrapper.biling;

import android.content.Intent;
import android.os.Bundle;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.ye.activity.BaseActivity;
import com.ye.activity.signals.ActivityLifeCycleSignal;

/**
 * Ties a BillingProcessor to the activity it was made for, as _GoogleServiceCallBackListener does
 * for Google sign-in: the activity's results go to the processor (it takes only its purchase
 * flow's request code), and the processor is released when the activity is destroyed.
 */
public class ActivityListener implements ActivityLifeCycleSignal {
    private BaseActivity activity;
    private BillingProcessor billingProcessor;

    public void register(BaseActivity activity, BillingProcessor billingProcessor) {
        this.activity = activity;
        this.billingProcessor = billingProcessor;
        // Added as this instance; onDestroy removes that same instance, since removeListener
        // compares by identity.
        activity.lifeCycleSignal.addListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Receives every activity result, not only billing ones.
        billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Releases, then detaches in the same call, so no later result reaches the released
        // processor. Removing itself mid-dispatch is allowed because dispatch walks a snapshot.
        billingProcessor.release();
        activity.lifeCycleSignal.removeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
    }
}
