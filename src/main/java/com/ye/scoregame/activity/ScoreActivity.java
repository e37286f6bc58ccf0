/*
 * Main game activity. After BaseActivity creates it, it sends the application-loaded signal and
 * initializes billing with itself. Each resume and pause executes an analytics command that marks
 * the app as started or stopped, with this activity as the context. Its content is a root layout
 * that is also returned to BaseActivity as the container.
 */
package com.ye.scoregame.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.ye.activity.BaseActivity;
import com.ye.analytics.commands.AnalyticsAppBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.googlewrapper.biling.BillingService;
import com.ye.scoregame.R;
import com.ye.scoregame.activity.signals.ApplicationLoadedSignal;

public class ScoreActivity extends BaseActivity {

    private ApplicationLoadedSignal applicationLoadedSignal;
    private BillingService billingService;

    public ScoreActivity() {
        restoreState = false;
        // Calling applicationLoadedHandler on this dispatcher in onCreated is how the signal gets
        // sent.
        applicationLoadedSignal = (ApplicationLoadedSignal) SignalsBag.inject(ApplicationLoadedSignal.class).dispatcher;
        billingService = Factory.inject(BillingService.class);
    }


    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        applicationLoadedSignal.applicationLoadedHandler();
        billingService.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Factory.inject(AnalyticsAppBuilder.class)
                .setStarted(true)
                .setActivityContext(this)
                .execute();
    }

    @Override
    protected void onPause() {
        super.onPause();

        Factory.inject(AnalyticsAppBuilder.class)
                .setStarted(false)
                .setActivityContext(this)
                .execute();
    }

    @Override
    protected ViewGroup initContentViewAndGetContainer() {
        // Inflated with a null parent; setContentView(View) then gives the root match-parent size
        // instead of the layout's own root params.
        ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.root_layout, null, false);
        setContentView(root);
        return root;
    }
}
