/*
 * Base for dialogs shown over the newest live activity, with signal listeners that are registered
 * only while the dialog is started.
 */
package com.ye.activity.dialog;

import android.app.Dialog;

import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.SignalsHelper;

public abstract class BaseDialog extends Dialog {
    private SignalsHelper signalsHelper;
    {
        signalsHelper = Factory.inject(SignalsHelper.class);
    }

    public BaseDialog() {
        // The activity is read once, at construction, so it must exist by then.
        super(Factory.inject(ActivityContext.class).getContext());
    }

    public BaseDialog(int theme) {
        super(Factory.inject(ActivityContext.class).getContext(), theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        handleRegistration(signalsHelper);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing all listeners on stop pairs with handleRegistration on start, so each show
        // registers afresh without stacking duplicates.
        signalsHelper.removeAll();
    }

    /**
     * Subclasses override this to add listeners through the given helper.
     */
    protected void handleRegistration(SignalsHelper signalsHelper) {

    }
}
