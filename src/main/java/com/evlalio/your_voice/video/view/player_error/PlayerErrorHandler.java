/*
 * Turns a YouTube player error into an alert dialog and then notifies a PlayerErrorCallback. The
 * caller sets the callback with setCallback and then calls init, which installs a state-change
 * listener on the player. Of that listener's callbacks, only onError does any work: it hands the
 * reason to handlePlayerError. handlePlayerError chooses a message and a dialog layout for the
 * reason, shows the dialog, and always ends by calling callback.onError. The handler shares the
 * injected ActivityContext with its dialog buttons, which use it to open system settings.
 */
package com.evlalio.your_voice.video.view.player_error;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.youtube.player.YouTubePlayer;
import com.evlalio.your_voice.R;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;

public class PlayerErrorHandler {

    /**
     * Supplies the context that builds every dialog and starts the Wi-Fi settings screen, so an
     * activity context must be current when an error arrives.
     */
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    /**
     * Must be set before the player reports an error, because handlePlayerError and the Try Again
     * button both call it without a null check.
     */
    private PlayerErrorCallback callback;

    /**
     * Returns this so the calls can be chained, as in new
     * PlayerErrorHandler().setCallback(cb).init(player).
     */
    public PlayerErrorHandler setCallback(PlayerErrorCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Sets this handler's listener as the player's state-change listener; every callback except
     * onError is left empty.
     */
    public void init(YouTubePlayer player) {
        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onLoaded(String s) {

            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onVideoStarted() {

            }

            @Override
            public void onVideoEnded() {

            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
                handlePlayerError(errorReason);
            }
        });
    }

    /**
     * Starts from the generic message and a plain OK dialog, then each case below overrides them;
     * a reason with no case keeps "Error playing video".
     */
    private void handlePlayerError(YouTubePlayer.ErrorReason errorReason) {
        String errorMessage = "Error playing video";
        boolean showWifiSettings = false;
        boolean showOkNote = true;
        switch (errorReason) {
            // Both reasons fall through to the same blocked message.
            case EMBEDDING_DISABLED:
            case BLOCKED_FOR_APP:
                errorMessage = "This video is blocked on your device";
                showOkNote = false;
                break;
            case NOT_PLAYABLE:
                errorMessage = "This video is not supported on your device";
                showOkNote = false;
                break;
            // A network failure is the first case that asks for the two-button dialog with a Wi-Fi
            // shortcut.
            case NETWORK_ERROR: {
                errorMessage = "Network error, please check your connection and try again";
                showWifiSettings = true;
                showOkNote = false;
                break;
            }
            case UNAUTHORIZED_OVERLAY:
                errorMessage = "There is video overlay and there for it will not play.";
                break;
            case PLAYER_VIEW_TOO_SMALL:
                errorMessage = "Your screen is not supporting the video resolution";
                break;
            case PLAYER_VIEW_NOT_VISIBLE:
                errorMessage = "Video view is not visible";
                break;
            case EMPTY_PLAYLIST:
                errorMessage = "There is no videos in this playlist";
                showOkNote = false;
                break;
            case AUTOPLAY_DISABLED:
                errorMessage = "Auto play is disabled";
                showOkNote = false;
                break;
            case USER_DECLINED_RESTRICTED_CONTENT:
                // Builds the message by appending the app_name string resource.
                errorMessage = "This is a private video and cannot be played in " + G.app.getString(R.string.app_name);
                showOkNote = false;
                break;
            case USER_DECLINED_HIGH_BANDWIDTH:
                errorMessage = "You blocked videos with high bandwidth";
                showOkNote = false;
                break;
            // A lost service connection also gets the Wi-Fi dialog, so that dialog appears for
            // exactly two reasons, this one and NETWORK_ERROR.
            case UNEXPECTED_SERVICE_DISCONNECTION:
                errorMessage = "Lost connection to Youtube servers";
                showWifiSettings = true;
                showOkNote = false;
                break;
            case INTERNAL_ERROR:
            case UNKNOWN:
                errorMessage = "Some thing went bad...";
                showOkNote = false;
                break;
            // Any reason not listed above keeps the default message.
            default:
                showOkNote = false;
                break;
        }
        // For example, NETWORK_ERROR sets showWifiSettings, so the user sees Try Again and Show
        // Wifi Settings; PLAYER_VIEW_TOO_SMALL leaves it false and gets a single OK button.
        if (showWifiSettings)
            new AlertDialog.Builder(activityContext.getContext())
                    .setMessage(errorMessage)
                    .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Leaves the retry itself to the callback; the handler does not touch
                            // the player again.
                            callback.onRetryPlaying();
                        }
                    })
                    .setNeutralButton("Show Wifi Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system Wi-Fi settings screen; no retry is requested, so
                            // the user has to come back and trigger playback again.
                            activityContext.getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    })
                    .show();
        else if (showOkNote)
            new AlertDialog.Builder(activityContext.getContext())
                    .setMessage(errorMessage)
                    .setPositiveButton("OK", null)
                    .show();
        else
            new AlertDialog.Builder(activityContext.getContext())
                    .setMessage(errorMessage)
                    .setPositiveButton("OK", null)
                    .show();
        // show() does not block, so onError runs as soon as the dialog appears, before the user
        // presses any button.
        callback.onError();
    }


}
