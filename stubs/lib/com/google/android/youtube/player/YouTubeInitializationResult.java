// Local stand-in for the unserved YouTube Android Player API: whether the YouTube service can be
// used. With the YouTube app missing, getErrorDialog offers to install it from the app store.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The answer of YouTubeApiServiceUtil.isYouTubeApiServiceAvailable.
 */
public enum YouTubeInitializationResult {
    /**
     * Two values only; the YouTube API's enum has more, such as SERVICE_DISABLED.
     */
    SUCCESS,
    SERVICE_MISSING;

    /** A missing service is fixed by installing the YouTube app. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /**
     * A dialog that says the YouTube app is missing; its button opens the app store's YouTube
     * page with startActivityForResult(requestCode). Null for SUCCESS.
     */
    public Dialog getErrorDialog(final Activity activity, final int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        if (this == SUCCESS)
            return null;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("This app needs the YouTube app, which is not installed.")
                .setPositiveButton("Get YouTube", (shown, which) -> {
                    try {
                        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + YouTubeApiServiceUtil.YOUTUBE_PACKAGE)),
                                requestCode);
                    } catch (ActivityNotFoundException e) {
                        // No app store here: the dialog just closes.
                    }
                })
                .create();
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
