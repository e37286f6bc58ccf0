/*
 * Second splash stage that shows the same layout and callback as BaseSplashActivity. It opens the
 * bundle's main class once registration has completed and the activity is started. It depends on
 * the static activityBundle filled by BaseSplashActivity and relaunches the app when that bundle
 * is absent. Both onStart and registrationCompleteHandler call moveToMainMenu, so the move happens
 * on whichever of the two comes last.
 */
package com.ye.scoregame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ye.activity.BaseActivity;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.log.Logger;
import com.ye.androidlifecycle.signal.Signal;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.signals.RegistrationCompleteSignal;

public class SplashActivity2 extends BaseActivity implements RegistrationCompleteSignal {

    private boolean isActive;
    private boolean tasksCompleted;
    private Logger logger = Logger.create("Splash2");

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        // Relies on BaseSplashActivity having filled activityBundle earlier in this process.
        // In a process where no splash ran (a service booted it), the app starts again from the
        // launcher, as ActivityInspector does.
        if (BaseSplashActivity.activityBundle == null) {
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
            finish();
            return;
        }
        setContentView(BaseSplashActivity.activityBundle.contentView);

        if (BaseSplashActivity.activityBundle.callback != null) {
            View splashView = findViewById(android.R.id.content).getRootView();
            BaseSplashActivity.activityBundle.callback.onContentViewSet(splashView);
        }

        // The listener is added before the completion check so that a signal sent in between is
        // not missed. If bootstrap is already complete, the listener is dropped and the handler is
        // called directly instead.
        Signal<RegistrationCompleteSignal> signal = SignalsBag.inject(RegistrationCompleteSignal.class);
        signal.addListenerOnce(this);
        if (Bootstrap.isBootstrapComplete()) {
            signal.removeListener(this);
            registrationCompleteHandler();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isActive is true only between onStart and onStop, which keeps the main class from
        // opening while this screen is hidden.
        isActive = true;
        moveToMainMenu();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    public void registrationCompleteHandler() {
        tasksCompleted = true;
        moveToMainMenu();
    }

    private void moveToMainMenu() {
        logger.d("moveToMainMenu", "isActive", isActive, "tasksCompleted", tasksCompleted);
        if (isActive && tasksCompleted) {
            skipToMainMenu();
        }
    }

    private void skipToMainMenu() {
        startActivity(new Intent(this, BaseSplashActivity.activityBundle.mainClass));
        finish();
    }
}
