/*
 * Plays the video file named by the "path" extra in landscape and full screen, then offers ways to
 * share it. onCreate acquires a wake lock, reads the path and calls initCustomVideoSurfaceView,
 * which creates the MediaPlayer and sets its data source. surfaceCreated attaches the player to
 * the surface and starts one asynchronous prepare. onPrepared then attaches the
 * VideoControllerView and starts playback. The activity itself acts as the controller's
 * MediaPlayerControl, so the controller's play, pause and seek calls come back to the same player
 * field. Share buttons send the file through a chooser, upload it to YouTube after sign-in, or
 * save it to the device; onDestroy releases the player and the wake lock.
 */
package com.evlalio.your_voice.videoeffect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.my_videos.view.signals.ShowMyVideosSignal;
import com.evlalio.your_voice.preview.model.PreviewModel;
import com.priderix.videovoicechanger.videoeffect.Custom.VideoControllerView;
import com.evlalio.your_voice.youtube.upload.commands.SaveCommand;
import com.evlalio.your_voice.youtube.upload.commands.YoutubeUploadDialogCommand;
import com.evlalio.your_voice.youtube.upload.model.YoutubeModel;
import com.evlalio.your_voice.youtube.upload.signin.SigninCallback;
import com.evlalio.your_voice.youtube.upload.signin.YoutubeSigninCommand;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.SignalsBag;

import java.io.File;
import java.io.IOException;

/**
 * Acts as both the controller's player interface and the surface callback, so player is the single
 * object that every callback drives.
 */
public class ShareandShareVideoActivity extends Activity implements MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl, SurfaceHolder.Callback, SingleTon {

    VideoControllerView controller;
    Button btn_back, btn_save, btn_skip;
    /**
     * The file path from the "path" extra; it serves as the player's data source, the share
     * stream, the save path and the upload file name.
     */
    String url_file;
    MediaPlayer player;
    RelativeLayout rl_effect;
    private Context context;
    private VideoView mVideoView = null;
    private PreviewModel previewModel = Factory.inject(PreviewModel.class);
    private YoutubeUploadDialogCommand youtubeUploadDialogCommand = Factory.inject(YoutubeUploadDialogCommand.class);
    private YoutubeModel youtubeModel = Factory.inject(YoutubeModel.class);
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    /**
     * Dispatcher of the my-videos signal, fired by startNewAct.
     */
    private ShowMyVideosSignal showMyVideosSignal = (ShowMyVideosSignal) SignalsBag.inject(ShowMyVideosSignal.class).dispatcher;
    SurfaceView videoSurface;
    private PowerManager.WakeLock wakeLock;
    /**
     * Set once prepareAsync has been issued, so a surface created again after the app returns to
     * the foreground does not prepare a second time; MediaPlayer throws IllegalStateException on
     * prepareAsync when it is already preparing or prepared.
     */
    private boolean prepareRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation and window features are set before setContentView, because
        // requestWindowFeature fails once content has been added.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is kept in a field and released in onDestroy.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        // Acquired with no timeout, so the screen stays at least dim until onDestroy releases the
        // lock.
        wakeLock.acquire();
        setContentView(R.layout.activity_share_and_save_video);

        // With no extras or no path the activity finishes and onCreate returns early.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("path") != null) {
            // Read here, before any setup, because initCustomVideoSurfaceView passes url_file to
            // the player.
            url_file = getIntent().getExtras().getString("path");
        } else {
            // finish() does not stop this method, so the return below is what keeps the player and
            // buttons from being set up without a path.
            finish();
            Toast.makeText(this, "please select file again", Toast.LENGTH_SHORT).show();
            return;
        }

        // Creates the player and registers for the surface before the buttons are wired, so the
        // button handlers find a player once one exists.
        initCustomVideoSurfaceView();

        initHeaderButton();
        initButtons();
    }

    private void initHeaderButton() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_skip = (Button) findViewById(R.id.btn_skip);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    // Stops playback right away; the player is released later, in onDestroy.
                    player.reset();
                }
                finish();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Prepares synchronously on the calling thread with a new controller; when it succeeds,
     * onPrepared runs just as it does in the asynchronous path.
     */
    private void initMediaController2() {
        controller = new VideoControllerView(this);
        try {
            player.setOnPreparedListener(this);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        controller.setMediaPlayer(this);
        controller.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        controller.show();

        if (player != null) {
            start();
        }
        if (controller != null) {
            controller.updatePausePlay();
        }

        // At the end of playback this only refreshes the controller's button; the video does not
        // restart.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.e("onComplete", "oncomplete");
                if (controller != null) {
                    controller.updatePausePlay();
                }

            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("onStop", "onStop");
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            // Frees the player's native resources; clearing the field makes the null checks in
            // other callbacks skip it.
            player.release();
            player = null;
        }
        // A wake lock released while it is not held throws, hence the isHeld check.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void toggleFullScreen() {

    }

    @Override
    public void start() {
        Log.e("player", "strat");
        player.start();
        Log.e("mot", "start");
    }

    @Override
    public void pause() {
        // Pausing only while playing avoids a pause in a state that MediaPlayer rejects, such as
        // right after preparing.
        if (player.isPlaying()) {
            player.pause();
        }
        Log.e("player pause", "pause ccc");
    }

    @Override
    public int getDuration() {
        // Any exception, including a NullPointerException after onDestroy has cleared player, is
        // reported to the controller as a duration of 0.
        try {

            return player.getDuration();
        } catch (Exception e) {
            Log.e("return 0", "Duration");
            return 0;
        }

    }

    @Override
    public boolean isPlaying() {
        try {
            // Reports false instead of throwing when player is gone or in an error state.
            return player.isPlaying();
        } catch (Exception e) {
            return false;
        }

    }

    @Override
    public int getCurrentPosition() {
        try {
            // Like getDuration, this falls back to 0 on any exception.
            return player.getCurrentPosition();
        } catch (Exception e) {
            Log.e("return 0", "CurrentPosition");
            return 0;
        }

    }

    @Override
    public void seekTo(int i) {
        Log.e("seek to", "i=" + i);
        // The position is in milliseconds, passed straight through from the controller.
        player.seekTo(i);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the activity leaves the foreground, and nothing resumes it
        // automatically.
        if (player != null)
            pause();
        if (controller != null) {
            controller.updatePausePlay();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; every other key gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        // For a local preview the key is not consumed here and no dialog is shown.
        if (previewModel.isLocal()) {
            return false;
        }

        // Otherwise the user must confirm, and returning true consumes the key so the activity
        // stays open until Delete is pressed.
        new AlertDialog.Builder(ShareandShareVideoActivity.this)
                .setTitle("Warning")
                .setMessage("Your video is not saved, are you sure you wish to delete it?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (player != null) {
                            player.reset();
                        }
                        // Closes the screen only when url_file is non-empty; onCreate already
                        // returned early if it was null.
                        if (!url_file.equalsIgnoreCase("") && url_file != null) {
                            finish();
                        }

                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
        return true;
    }


    /**
     * Deletes the file if it exists; a missing file or a failed delete is silently ignored apart
     * from the log.
     */
    private void deleteOldVideoOrAudio(String fileName) {
        File file = new File(fileName);
        boolean deleted = false;
        if (file.exists()) {
            deleted = file.delete();
            if (deleted) {
                Log.e("deleteFile", fileName + " is deleted");
            }
        }
    }


    private void initCustomVideoSurfaceView() {
        Log.e("initCVSurfaceView", "initCVSurfaceView");
        videoSurface = (SurfaceView) findViewById(R.id.videoSurfaceapp);

        // The callback is registered before the player is created; surfaceCreated arrives later on
        // the main thread, by which time player is set.
        videoSurface.getHolder().addCallback(this);
        player = new MediaPlayer();

        controller = null;
        // This controller instance is the one that onPrepared anchors and shows.
        controller = new VideoControllerView(this);

        try {
            // Every setup failure is only printed, so the player can be left without a data source
            // and prepareAsync would then fail; surfaceCreated then reports it and closes the screen.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The logged path is not used; the data source below is url_file parsed as a Uri.
            Log.e("path", Environment.getExternalStorageDirectory() + "/we.mp4s");
            player.setDataSource(this, Uri.parse(url_file));
            // The listener is registered before surfaceCreated calls prepareAsync, so the
            // completion of preparation is not missed.
            player.setOnPreparedListener(this);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.e("surfaceCreated", "surfaceCreated");
        if (player != null) {
            // A new surface replaces a destroyed one, so the display is attached again every time
            // a surface is created.
            player.setDisplay(surfaceHolder);
            if (!prepareRequested) {
                try {
                    player.prepareAsync();
                    prepareRequested = true;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "please select file again", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } else {
            // With no player, the activity restarts itself with the same intent, which runs
            // onCreate again and builds a new player.
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.e("surfaceDestroyed", "surfaceDestroyed");
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Wires the four share actions; each one reads url_file when it is clicked.
     */
    private void initButtons() {
        findViewById(R.id.generalShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Errors such as having no app that accepts ACTION_SEND are turned into an
                    // "Error sharing" toast.
                    generalShare();
                } catch (Exception e) {
                    Toast.makeText(ShareandShareVideoActivity.this,"Error sharing",Toast.LENGTH_SHORT).show();
                }

            }
        });
        findViewById(R.id.saveToFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook();
            }
        });
        findViewById(R.id.saveToYoutube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToYouTube();
            }
        });
        findViewById(R.id.saveToDevice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A SaveCommand is injected on every click, given the file path and this activity,
                // and run with an empty completion callback.
                Factory.inject(SaveCommand.class).setCompleteCallback(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).setVideoPath(url_file, ShareandShareVideoActivity.this).execute();
            }
        });
    }

    private void generalShare() {

        // Sends the file through a chooser as "video/3gp" with a subject and a text line; request
        // code 100 is what onActivityResult checks.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/3gp");
        share.putExtra(Intent.EXTRA_SUBJECT, "Video");

        // Add data to the intent, the receiving app will decide what to do with it.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(url_file)));
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.general_share_video));


        // The result comes back to onActivityResult under request code 100.
        startActivityForResult(share, 100);
    }

    private void shareToFacebook() {
        Log.e("share", "on click fb");


    }

    private void shareToYouTube() {
        // Signs in first; only after onSignin does the upload dialog open for url_file, and its
        // completion toasts and closes this screen.
        Factory.inject(YoutubeSigninCommand.class).setCallback(new SigninCallback() {
            @Override
            public void onSignin() {
                youtubeUploadDialogCommand.setCallback(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ShareandShareVideoActivity.this, "Upload started", Toast.LENGTH_SHORT).show();
                        uploadandfinishActivity();
                    }
                }).setFileName(url_file).execute();
            }
        }, ShareandShareVideoActivity.this).execute();
    }

    private void sendAnalytics(String action) {
        // Logs an event under the "preview" category with the given action.
        new AnalyticsEventBuilder()
                .setCategory("preview")
                .setAction(action)
                .execute();
    }

    /**
     * Resets the player before finishing so playback stops at once; release still happens in
     * onDestroy.
     */
    public void uploadandfinishActivity() {
        if (player != null) {
            player.reset();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The success toast appears only when the share activity for request 100 returns
        // RESULT_OK.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Toast.makeText(this, "video share sucessfully", Toast.LENGTH_SHORT).show();
        }

    }

    public void startNewAct() {
        // Fires the my-videos signal, logs a "myVideos" event with no action, then closes this
        // screen.
        showMyVideosSignal.onShow();
        new AnalyticsEventBuilder()
                .setCategory("myVideos")
                .execute();
        finish();
    }

    @Override
    public void currentPositionZero(boolean b) {

    }


}
