/*
 * Shows a "Signing in to google" dialog while the Google service signs in, and follows its
 * progress through state-change signals. execute builds the dialog, registers an anonymous
 * listener on the injected signal and then calls signIn. On each signal the listener reads
 * googleService.getState(): it hides the dialog on NONE and shows it on LOADING. On ERROR or
 * COMPLETE it dismisses the dialog, removes itself and calls callback if one is set.
 */
package com.ye.googlewrapper.service.commands;

import android.app.AlertDialog;

import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.Signal;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.utils.Command;
import com.ye.googlewrapper.service.GoogleService;
import com.ye.googlewrapper.signals.GoogleStateChangedSignal;

/**
 * Representing a command class that shows a sign in google dialog.
 * the dialog is dismissed when google state is changed either to error or complete.
 * after the dialog is dismissed the callback is executed.
 */
public class GoogleSigninDialogCommand implements Command {
    private GoogleService googleService = Factory.inject(GoogleService.class);
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    private Signal<GoogleStateChangedSignal> googleStateChangedSignal = SignalsBag.inject(GoogleStateChangedSignal.class);
    /**
     * May be null. It is called on both ERROR and COMPLETE, so a caller must query the service
     * state to tell failure from success.
     */
    public GoogleSignCompleteCallback  callback;
    @Override
    public void execute() {

        final AlertDialog  progressDialog = new AlertDialog.Builder(activityContext.getContext()).setTitle("Signing in to google").create();
        // The listener is added before signIn, so it also sees state changes that signIn raises.
        googleStateChangedSignal.addListener(new GoogleStateChangedSignal() {
            @Override
            public void handleGoogleStateChanged() {
                switch (googleService.getState()){
                    case NONE:
                        // NONE only hides the dialog, so a later LOADING can show it again.
                        progressDialog.hide();
                        break;
                    case LOADING:
                        progressDialog.show();
                        break;
                    case ERROR:
                        dismiss();
                        break;
                    case COMPLETE:
                        dismiss();
                        break;
                }
            }
            private void dismiss(){
                progressDialog.dismiss();
                // After removal, later state changes no longer reach this dismissed dialog; each
                // execute adds a listener of its own.
                googleStateChangedSignal.removeListener(this);
                if(callback != null)
                    callback.onSigninComplete();
            }
        });
        googleService.signIn();
    }
}
