/*
 * Shows a confirmation dialog built from the custom_dialog layout on the activity held by
 * ActivityContext. OK records an exit "success" event, calls Bootstrap.exit unless preventExit is
 * set, and finishes that activity. Cancel records an exit "cancel" event and leaves everything
 * open. execute is the Command entry point, so callers such as BackPressedHandler only need to
 * trigger it.
 */
package com.ye.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.utils.Command;

public class ExitAlertCommand implements Command {
    private ActivityContext activityContext;
    /**
     * Static and shared. When true, OK only finishes the current activity and skips
     * Bootstrap.exit.
     */
    public static boolean preventExit;

    public ExitAlertCommand() {
        this.activityContext = Factory.inject(ActivityContext.class);
    }

    @Override
    public void execute() {
        showChangeLangDialog();
    }

    public void showChangeLangDialog() {
        // getContext must return an Activity, since its layout inflater is used here and finish is
        // called on OK.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activityContext.getContext());
        LayoutInflater inflater = activityContext.getContext().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog, null);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText("Wait a minute");
        TextView msg = (TextView) dialogView.findViewById(R.id.msg);
        msg.setText("Are you sure you want to exit?");
        dialogBuilder.setView(dialogView);
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                new AnalyticsEventBuilder()
                        .setCategory("exit")
                        .setAction("success")
                        .execute();
                if (!preventExit) {
                    Bootstrap.exit();
                }
                // The context is fetched again at click time, so the activity finished is
                // whichever one ActivityContext holds at that moment.
                activityContext.getContext().finish();
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                new AnalyticsEventBuilder()
                        .setCategory("exit")
                        .setAction("cancel")
                        .execute();
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }
}
