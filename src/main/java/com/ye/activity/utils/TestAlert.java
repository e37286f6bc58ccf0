/*
 * Debug helper that shows an alert dialog with a message, using the context supplied by the
 * injected ActivityContext. It does nothing unless the static active flag is true, and the shared
 * static instance is used as in the usage note below.
 */
package com.ye.activity.utils;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;

/*
Usage in yourActivity (BaseActivity inherited):
TestAlert test = TestAlert.instance;
TestAlert.active = true;
test.show("yourActivity click()");
 */

public class TestAlert
{
    public static boolean active = false;
    public static final TestAlert instance = new TestAlert();

    private Handler handler;
    private ActivityContext activityContext;

    public TestAlert()
    {
        // The handler is bound to the main looper, so show can be called from any thread while the
        // dialog is still built on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        activityContext = Factory.inject(ActivityContext.class);
    }

    public void show(final String message)
    {
        if (!active) return;

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The context is read when the posted runnable runs, not when show was called.
                new AlertDialog.Builder(activityContext.getContext())
                    .setPositiveButton("OK", null)
                    .setMessage(message)
                    .show();
            }
        });
    }
}
