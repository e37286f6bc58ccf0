/*
 * Shows a modal alert when a lobby search fails. The alert has a dismiss button and a second
 * button that opens the system Wi-Fi settings screen. Callers store the error with setError, which
 * returns the command so it can be chained straight into execute.
 */
package com.evlalio.your_voice.category.model.commands;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.utils.Command;

public class LobbyErrorCommand implements Command  {

    @Nullable
    private VolleyError volleyError;

    /**
     * The dialog is built on whatever context the injected ActivityContext currently returns, so
     * execute must run while an activity is available to host the window.
     */
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);

    @Override
    public void execute() {

        new AlertDialog.Builder(activityContext.getContext())
                .setTitle("Error")
                .setMessage("Check your connection and try again")
                .setPositiveButton("Ok", null)
                .setNegativeButton("Network Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        // The activity is started from the application object rather than an
                        // activity, and Android requires FLAG_ACTIVITY_NEW_TASK when starting an
                        // activity from a non-activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        G.app.startActivity(intent);
                    }
                })
                .show();

    }

    /**
     * Returns this so construction, setError and execute can be written as one chain.
     */
    public LobbyErrorCommand setError(VolleyError volleyError) {
        this.volleyError = volleyError;
        return this;
    }

}
