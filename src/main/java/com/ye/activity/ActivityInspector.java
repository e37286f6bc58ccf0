/*
 * If Bootstrap registration is unfinished, it builds a restart-task intent from the launch
 * component, finishes the activity, exits Bootstrap and starts that intent. It then returns true
 * so the caller skips its setup.
 */
package com.ye.activity;

import android.content.Intent;

import com.ye.androidlifecycle.Bootstrap;

public class ActivityInspector {
    public boolean inspect(BaseActivity activity) {

        if (!Bootstrap.isRegistrationComplete()) {
            Intent intent = Intent.makeRestartActivityTask(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent());

            activity.finish();

            Bootstrap.exit();

            activity.startActivity(intent);

            return true;
        }

        return false;
    }
}
