/*
 * On application load, checks whether the YouTube API service is usable and, if not, shows an
 * error dialog whose handlers exit the application. A user-recoverable error gets the library's
 * own error dialog, with cancel mapped to exit. Otherwise, or if that dialog is null, a fallback
 * alert with a single Exit button is shown. Nothing happens when the check returns SUCCESS.
 */
package com.evlalio.your_voice.test_youtube;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.evlalio.your_voice.R;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.scoregame.activity.signals.ApplicationLoadedSignal;

public class TestYoutubeController implements ApplicationLoadedSignal {

    private ActivityContext activityContext = Factory.inject(ActivityContext.class);

    @Override
    public void applicationLoadedHandler() {

        YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(G.app);

        if (result != YouTubeInitializationResult.SUCCESS) {

            if (result.isUserRecoverableError()) {

                // 123 is the request code the library dialog uses when it launches its resolution
                // activity.
                Dialog dialog = result.getErrorDialog(activityContext.getContext(), 123, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Bootstrap.exit();
                    }
                });
                if (dialog != null) {

                    dialog.show();

                } else {

                    showDefaultDialog();

                }
            } else {

                showDefaultDialog();

            }
        }
    }

    private void showDefaultDialog() {

        // The fallback sets no cancel listener, so dismissing it without tapping Exit leaves the
        // application running.
        new AlertDialog.Builder(activityContext.getContext())
                .setTitle("Fatal Error")
                .setMessage(G.app.getString(R.string.app_name) + " requires Youtube service to be installed")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bootstrap.exit();
                    }
                })
                .show();

    }
}
