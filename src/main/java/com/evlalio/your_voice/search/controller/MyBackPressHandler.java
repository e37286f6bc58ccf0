/*
 * Turns a back press into a ShowSearchSignal dispatch, which SearchRegistrar routes to
 * SearchScreen. The dispatcher is taken from SignalsBag once, at construction.
 */
package com.evlalio.your_voice.search.controller;

import com.evlalio.your_voice.search.view.signals.ShowSearchSignal;
import com.ye.activity.BackPressedHandler;
import com.ye.androidlifecycle.signal.SignalsBag;

public class MyBackPressHandler extends BackPressedHandler {
    private ShowSearchSignal showSearchSignal = SignalsBag.inject(ShowSearchSignal.class).dispatcher;

    @Override
    public void onBackPressed() {
        showSearchSignal.onShow();
    }
}
