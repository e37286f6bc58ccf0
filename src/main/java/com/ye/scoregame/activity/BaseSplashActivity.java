/*
 * Shows the splash layout and starts the app bootstrap, then hands off to SplashActivity2 after
 * the PostBootstrapTime signal has fired while the activity is started. The static initialized
 * flag and activityBundle outlive each instance. A later splash in the same process therefore
 * either forwards straight to the main class when bootstrap is complete, or only re-listens and
 * restarts the bootstrap. onStart and onPostBootstrapTime both call moveToSplash2, so the move
 * happens on whichever of the two comes last.
 */
package com.ye.scoregame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.log.Logger;
import com.ye.androidlifecycle.signal.DisposableSignal;
import com.ye.androidlifecycle.signal.Signal;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.signals.PostBootstrapTime;
import com.ye.androidlifecycle.task.Scheduler;

public abstract class BaseSplashActivity extends Activity implements PostBootstrapTime {

    /**
     * Set on the first full resume in this process and cleared on dispose; it guards the bundle
     * fetch and the first-launch setup.
     */
    public static boolean initialized;
    /**
     * Package-visible so SplashActivity2 can read the layout, callback and main class.
     */
    static ActivityBundle activityBundle;
    /**
     * Makes onResume do its splash work once per instance; later resumes of the same instance only
     * call super.
     */
    private boolean resumed;
    private Signal<PostBootstrapTime> postBootstrapTimeSignal = SignalsBag.inject(PostBootstrapTime.class);
    private Signal<DisposableSignal> disposableSignal = SignalsBag.inject(DisposableSignal.class);
    /**
     * tasksCompleted is set by the signal and isActive holds between onStart and onStop; the move
     * needs both.
     */
    private boolean tasksCompleted;
    private boolean isActive;
    private Logger logger = Logger.create("BaseSplash");

    protected abstract ActivityBundle getBundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (test()) {
            super.onCreate(savedInstanceState);
        }
        else {
            // When bootstrap has already finished no layout is set, because onResume forwards
            // straight to the main class.
            if (!initialized) {
                // getBundle is only called while initialized is false, so a subclass supplies the
                // bundle again only after a dispose.
                activityBundle = getBundle();
            }
            if (!initialized || !Bootstrap.isBootstrapComplete()) {
                setContentView(activityBundle.contentView);
            }
        }
    }

    @Override
    protected void onResume() {
        if (test() || resumed) {
            super.onResume();
            return;
        }

        resumed = true;
        // Bootstrap already finished, so this skips the splash and opens the main class with no
        // transition animation.
        if (initialized && Bootstrap.isBootstrapComplete()) {
            super.onResume();
            overridePendingTransition(0, 0);
            startActivity(new Intent(this, activityBundle.mainClass));
            finish();
            return;
        }

        // Bootstrap started by an earlier splash of this process (this one was recreated) but not
        // complete: go on through SplashActivity2 as the first splash does; start() sends
        // PostBootstrapTime again.
        if (initialized) {
            super.onResume();
            postBootstrapTimeSignal.addListenerOnce(this);
            activityBundle.bootstrap.start();
            return;
        }

        // Marked before the bootstrap starts, so a recreated splash takes one of the branches
        // above instead of redoing the first-launch setup.
        initialized = true;
        super.onResume();

        // The callback receives the root view of the layout set in onCreate.
        if (activityBundle.callback != null) {
            View splashView = findViewById(android.R.id.content).getRootView();
            activityBundle.callback.onContentViewSet(splashView);
        }

        postBootstrapTimeSignal.addListenerOnce(this);
        // Clearing initialized on dispose makes the next splash fetch the bundle and run as a
        // first launch.
        disposableSignal.addListener(new DisposableSignal() {
            @Override
            public void onDispose(Scheduler scheduler) {
                initialized = false;
            }
        });
        activityBundle.bootstrap.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
        // If the signal fired while this screen was stopped, tasksCompleted is already true and
        // the move happens here on return to the foreground.
        moveToSplash2();
    }

    private void moveToSplash2() {
        logger.d("moveToSplash2", "isActive", isActive, "tasksCompleted", tasksCompleted);
        // Example: the signal arrives while the app is in the background (isActive false), so
        // nothing happens until the next onStart.
        if (isActive && tasksCompleted) {
            moveToSplash2Now();
        }
    }

    private void moveToSplash2Now() {
        Intent in = new Intent(this, SplashActivity2.class);
        overridePendingTransition(0, 0);
        startActivity(in);
        finish();
    }

    @Override
    public void onPostBootstrapTime() {
        tasksCompleted = true;
        moveToSplash2();
    }

    /**
     * A subclass returning true bypasses the splash and bootstrap handling in onCreate and
     * onResume.
     */
    protected boolean test() {
        return false;
    }

}
