/*
 * Shows a recorded video in a preview screen and lets the user share it, upload it or save it to
 * the device. The constructor injects models, commands and navigation signals. onShow stores the
 * orientation flag, and initContentView and onCreate then pick the layout and wire the buttons and
 * transport controls. onResume reads the video path and title from shared preferences, blurs a
 * thumbnail into the background and inflates a fresh video view into the container. The share,
 * save and delete actions all work on the shared url_file and karokename fields, while a
 * Handler-driven task keeps the seek bar and time labels in step with playback.
 */
package com.evlalio.your_voice.preview.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.FacebookSdk;
import com.evlalio.your_voice.Device;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.analytics.model.AnalyticsModel;
import com.evlalio.your_voice.category.view.signals.ShowLobbySignal;
import com.evlalio.your_voice.my_videos.view.signals.ShowMyVideosSignal;
import com.evlalio.your_voice.preview.Utilities;
import com.evlalio.your_voice.preview.model.PreviewModel;
import com.evlalio.your_voice.preview.view.signals.ShowPreviewScreen;
import com.priderix.videovoicechanger.videoeffect.Custom.VideoControllerView;
import com.evlalio.your_voice.youtube.upload.commands.SaveCommand;
import com.evlalio.your_voice.youtube.upload.commands.YoutubeUploadDialogCommand;
import com.evlalio.your_voice.youtube.upload.commands.data.FacebookUploadDialogCommand;
import com.evlalio.your_voice.youtube.upload.signin.SigninCallback;
import com.evlalio.your_voice.youtube.upload.signin.YoutubeSigninCommand;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.activity.mediator.screens.BackHandler;
import com.ye.activity.mediator.screens.BaseScreen;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.scoregame.EventConstants;
import com.ye.scoregame.GoogleFbEvent;
import com.ye.androidlifecycle.reqpermission.MarshmellowPermission;
import com.priderix.videovoicechanger.utils.ApplicationUtils;
import com.priderix.videovoicechanger.utils.StringUtils;

import java.io.File;
import java.util.Locale;

import jp.wasabeef.blurry.Blurry;


/**
 * Also acts as the media player control for the VideoControllerView and as the listener for both
 * the seek bar and the media player's prepared event, so those widgets call back into this
 * instance.
 */
public class PreviewScreen extends BaseScreen implements ShowPreviewScreen, BackHandler, MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl, SeekBar.OnSeekBarChangeListener {

    /**
     * Injected once in the constructor and reused for every YouTube upload started from this
     * screen.
     */
    private YoutubeUploadDialogCommand youtubeUploadDialogCommand;
    private ActivityContext activityContext;
    private PreviewModel previewModel;
    private AnalyticsModel analyticsModel;
    FrameLayout container;
    /**
     * Video title read from shared preferences in onResume; it is passed to the save and upload
     * commands and to analytics events.
     */
    String karokename = "";
    private ShowLobbySignal showLobbySignal;
    private ShowMyVideosSignal showMyVideosSignal;
    private boolean isPermissionAlreadyDenied;
    MarshmellowPermission marshMallowPermission;
    private ImageView play, next;
    private ImageView prev;
    private Utilities utils;
    /**
     * Runs mUpdateTimeTask on the thread that created the screen, which must be the UI thread
     * because the task updates views.
     */
    private Handler mHandler = new Handler();
    /**
     * Reposts itself every 100 ms, so a single updateProgressBar call starts a loop that lasts
     * until removeCallbacks is called in a touch handler or in onDestroy.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = videoView.getDuration();
            long currentDuration = videoView.getCurrentPosition();

            // Displaying Total Duration time
            tDuration_time.setText("" + utils.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            tDuration.setText("" + utils.milliSecondsToTimer(currentDuration));

            // Updating progress bar
            int progress = (int) (utils.getProgressPercentage(currentDuration, totalDuration));
            // The seek bar max is set to 100 in initController, so this value is read as a
            // percentage of the whole video.
            bar.setProgress(progress);

            // Running this task again after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };
    TextView tDuration_time, tDuration;
    SeekBar bar;
    SharedPreferences sharedpreferences;
    /**
     * Path of the video on disk, loaded in onResume; sharing, saving, deleting and playback all
     * read it from here.
     */
    String url_file;
    /**
     * Package name checked by appInstalledOrNot before the Facebook upload flow is offered.
     */
    String Facebook = "com.facebook.katana";
    /**
     * Replaced by a newly inflated view on each onResume, so it stays null until the first resume.
     */
    MyVideoView videoView;
    boolean isStop = true;
    /**
     * Set by onShow or onSet before the screen opens; it picks the layout, the screen orientation
     * and whether the controller overlay is shown.
     */
    boolean isPortrait = false;
    private ImageView imgBlur;

    /**
     * Resolves dependencies through the Factory and SignalsBag registries; the two signals are
     * kept as dispatchers so this screen can move to the lobby or to My Videos.
     */
    public PreviewScreen() {
        youtubeUploadDialogCommand = Factory.inject(YoutubeUploadDialogCommand.class);
        activityContext = Factory.inject(ActivityContext.class);
        previewModel = Factory.inject(PreviewModel.class);
        analyticsModel = Factory.inject(AnalyticsModel.class);
        showLobbySignal = (ShowLobbySignal) SignalsBag.inject(ShowLobbySignal.class).dispatcher;
        showMyVideosSignal = (ShowMyVideosSignal) SignalsBag.inject(ShowMyVideosSignal.class).dispatcher;
    }

    /**
     * Chooses between the portrait and landscape layouts using isPortrait, so onShow or onSet has
     * to run before the screen is opened.
     */
    @Override
    protected void initContentView() {

        activityContext.isPreviewScreen(true);
        if (activityContext == null) {
            Log.e("ContextError", "context is null");
            activityContext = Factory.inject(ActivityContext.class);
        } else {
            Log.e("ContextError", "context not null");

        }
        if (isPortrait) {
            setContentView(R.layout.preview_screen_portrait);
        } else
            setContentView(R.layout.preview_screen);
    }

    /**
     * Runs after the content view is set, so the findViewById calls in initButtons and
     * initController find views from the chosen layout.
     */
    @Override
    protected void onCreate() {
        // Initialises the Facebook SDK, which sendData and sendShareData later use to obtain the
        // application context.
        FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext().getApplicationContext());
        if (isPortrait) {
            setOrientation(BaseScreen.Orientation.PORTRAIT);
        } else {
            setOrientation(BaseScreen.Orientation.LANDSCAPE);
        }
        imgBlur = (ImageView) findViewById(R.id.dogBlurImageView);

        initButtons();

        initController();

    }

    /**
     * Stops the periodic refresh while the user drags, so the task does not overwrite the thumb
     * position mid-drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * Turns the final thumb percentage into a time in milliseconds, seeks there, and then starts
     * the refresh loop again.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = videoView.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        videoView.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    /**
     * Only schedules the first tick after 100 ms; after that the task reposts itself.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Left empty because the seek is applied only once the touch ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    /**
     * Full-screen switching is not supported; isFullScreen always reports false.
     */
    @Override
    public void toggleFullScreen() {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Orientation is fixed in onCreate from isPortrait, so a configuration change leaves the
     * screen as it is.
     */
    @Override
    protected void onConfigurationPLChanged(boolean isPortrait) {

    }

    VideoControllerView controller;

    /**
     * Wires the rewind, play/pause and forward buttons and the seek bar, which all act on
     * videoView; videoView is only created in onResume, so these listeners assume a resume has
     * already happened.
     */
    private void initController() {
        // video controller buttons here
        prev = (ImageView) findViewById(R.id.prev);
        play = (ImageView) findViewById(R.id.play);
        next = (ImageView) findViewById(R.id.next);

        utils = new Utilities();

        // Getting reference to the time TextViews
        tDuration = (TextView) findViewById(R.id.duration);
        tDuration_time = (TextView) findViewById(R.id.duration_time);

        // Getting reference to SeekBar seekBar
        bar = (SeekBar) findViewById(R.id.seek);
        // Progress starts at zero with a range of 0 to 100, which matches the percentage written
        // by mUpdateTimeTask.
        bar.setProgress(0);
        bar.setMax(100);
        // Setting Listener so as to listen when user change the value of
        // seekBar
        bar.setOnSeekBarChangeListener(this);
        // Each tap on next jumps 2 seconds ahead through doFastForward.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFastForward(view);

            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doRewind(view);

            }
        });
        // Toggles playback and swaps the icon between play and pause; it then restarts the refresh
        // loop so the labels show the new state.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    if (videoView != null) {
                        videoView.pause();
                        // Changing button image to play button
                        play.setImageResource(R.drawable.playbutton);
                    }
                } else {
                    // Resume song
                    if (videoView != null) {
                        videoView.start();
                        // Changing button image to pause button
                        play.setImageResource(R.drawable.pause_button);
                    }

                }
                updateProgressBar();
            }
        });

    }

    /**
     * Jumps back 2 seconds, but only while that leaves a positive position: at 5000 ms it seeks to
     * 3000, while at 1500 ms the result would be -500, so nothing happens.
     */
    public void doRewind(View view) {
        // get current song position
        int currentPosition = videoView.getCurrentPosition();
        // get total song duration
        videoView.getDuration();

        // rewinding backward by 2 seconds
        int seekBackwardTime = 2000;
        // check if seekBackward time is greater than 0 sec
        if (currentPosition - seekBackwardTime > 0) {
            // backward song
            videoView.seekTo(currentPosition - seekBackwardTime);
            updateProgressBar();
        }

    }

    /**
     * Jumps ahead 2 seconds only when the new position stays before the end: with a 10000 ms
     * video, 7000 goes to 9000, while 8500 would reach 10500, so nothing happens.
     */
    public void doFastForward(View view) {
        // get current song position

        int currentPosition = videoView.getCurrentPosition();

        // get total song duration
        int maxDuration = videoView.getDuration();

        // forwarding song by 2 seconds
        int seekForwardTime = 2000;
        // check if seekForward time is lesser than song duration
        if (currentPosition + seekForwardTime < maxDuration) {
            // forward song
            videoView.seekTo(currentPosition + seekForwardTime);
            updateProgressBar();
        }
    }

    // initialize buttons framework


    private void initButtons() {
        // The success event is logged before generalShare runs; if the share throws, for example
        // because FileProvider rejects the path, an error event is logged as well and a toast is
        // shown.
        findViewById(R.id.generalShare).setOnClickListener(v -> {
            try {
                new AnalyticsEventBuilder()
                        .setCategory("share")
                        .setAction("share_success")
                        .execute();
                generalShare();
            } catch (Exception e) {
                new AnalyticsEventBuilder()
                        .setCategory("share")
                        .setAction("share_error")
                        .execute();

                Toast.makeText(activityContext.getContext(), "Error sharing", Toast.LENGTH_SHORT).show();
            }
        });

        // The Facebook button is hidden, yet its click listener is still attached.
        findViewById(R.id.saveToFacebook).setVisibility(View.GONE);
        findViewById(R.id.saveToFacebook).setOnClickListener(v -> {
            sendAnalytics("facebook");
            shareToFacebook();
        });
        // YouTube upload needs the GET_ACCOUNTS permission; without it the permission is requested
        // with request code 8, unless isPermissionAlreadyDenied is set.
        findViewById(R.id.saveToYoutube).setOnClickListener(v -> {
            sendAnalytics("youtube");
            if (ContextCompat.checkSelfPermission(activityContext.getContext(), Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                shareToYouTube();
            } else {
                if (!isPermissionAlreadyDenied) {
                    ActivityCompat.requestPermissions(activityContext.getContext(), new String[]{Manifest.permission.GET_ACCOUNTS}, 8);
                }

            }

        });

        // Saves the video under karokename; once the save completes, the file at url_file is
        // deleted and the screen closes.
        findViewById(R.id.saveToDevice).setOnClickListener(v -> {
            new AnalyticsEventBuilder()
                    .setCategory("preview")
                    .setAction("local")
                    .execute();
            Factory.inject(SaveCommand.class)
                    .setCompleteCallback(new Runnable() {
                        @Override
                        public void run() {
                            deletetoldFile(url_file);
                            close();
                        }
                    })
                    .setVideoPath(url_file)
                    .setVideoTitle(karokename)
                    .execute();
        });
    }

    /**
     * Skips empty paths and files that do not exist; the result of delete is not checked, and any
     * exception is printed and swallowed, so a failed delete leaves no visible sign.
     */
    private void deletetoldFile(String x) {


        if (!StringUtils.isEmptyString(x)) {
            File file = null;
            try {
                file = new File(x);
                if (file.exists()) {
                    Log.e("deleteFile", x + " is deleted");

                    file.delete();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Logs a "preview" category event whose action is the chosen destination, such as "facebook"
     * or "youtube".
     */
    private void sendAnalytics(String destination) {
        new AnalyticsEventBuilder()
                .setCategory("preview")
                .setAction(destination)
                .execute();
    }


    // open device video share


    private void generalShare() {
        // Builds an ACTION_SEND chooser intent carrying the video as a content URI plus a share
        // message taken from resources.
        Intent shareIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        shareIntent.setType("video/3gp");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
        File file = new File(url_file);

        // getUriForFile needs the authority to match a provider declared in the manifest and the
        // file to sit under one of its configured paths; otherwise it throws
        // IllegalArgumentException, which the click handler catches.
        shareIntent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
                        getLayoutInflater().getContext(),
                        "com.evlalio.your_voice.provider",
                        file));
        shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                activityContext.getContext().getString(R.string.general_share_video)
        );
        activityContext.getContext().startActivity(shareIntent);
        //google analytics
        sendShareData("General Share", activityContext.getContext().getString(R.string.general_share_video));

    }

    // open facebook


    private void shareToFacebook() {

        setLocalVidFb_Share(url_file);
    }

    /**
     * Reads the path from url_file rather than from its parameter; when the upload callback runs,
     * it closes this screen, logs the share and opens My Videos.
     */
    public void SharingLocalVidToFB(String url) {
        Factory.inject(FacebookUploadDialogCommand.class)
                .setCallback(new Runnable() {
                    @Override
                    public void run() {
                        close();
                        sendShareData("Facebook", karokename);
                        showMyVideosSignal.onShow();
                    }
                })
                .setFilePath(url_file)
                .setKarokeTitle(karokename)
                .setIsLocal(previewModel.isLocal())
                .setContext(getLayoutInflater().getContext())
                .execute();
    }

    /**
     * Starts the Facebook upload only when the package in the Facebook field is installed;
     * otherwise it shows a warning dialog that only dismisses itself.
     */
    public void setLocalVidFb_Share(String url) {
        if (appInstalledOrNot(Facebook)) {
            SharingLocalVidToFB(url);
            System.out.println("App is already installed on your phone");
        } else {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getLayoutInflater().getContext());
            builder1.setTitle("Warning");
            builder1.setMessage("Facebook App not found,App is not currently installed on your phone");
            builder1.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder1.show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so the
     * catch turns that case into false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getLayoutInflater().getContext().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (Exception e) {
            app_installed = false;
        }
        return app_installed;
    }

    // open youtube video share


    private void shareToYouTube() {

        // Signs in first; only the sign-in callback starts the upload dialog, whose completion
        // logs the share, closes the screen and opens My Videos.
        Factory.inject(YoutubeSigninCommand.class)
                .setCallback(new SigninCallback() {
                    @Override
                    public void onSignin() {
                        youtubeUploadDialogCommand
                                .setCallback(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendShareData("Google", karokename);
                                        close();
                                        showMyVideosSignal.onShow();
                                    }
                                })
                                .setFileName(url_file)
                                .setKarokeTitle(karokename)
                                .execute();
                    }
                })
                .execute();
    }

    /**
     * Starts playback as soon as the video is prepared and pauses it when playback completes,
     * rather than looping.
     */
    private void initVideo() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            // Play the video and pause it once playback completes
            public void onPrepared(MediaPlayer mp) {

                videoView.start();
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                        pausePlayer();

                    }
                });
            }
        });
    }

    private void startPlayer() {
        videoView.start();
    }

    private void pausePlayer() {
        videoView.pause();


    }

    /**
     * Clears the container first so each resume holds exactly one video view, then reloads the
     * path and title, since adddview reads url_file.
     */
    @Override
    protected void onResume() {
        super.onResume();
        container = (FrameLayout) findViewById(R.id.container);
        if (container != null) {
            container.removeAllViews();
        }

        // Mode 0 is MODE_PRIVATE; an empty default path leaves url_file as "" when no video was
        // stored.
        sharedpreferences = getLayoutInflater().getContext().getSharedPreferences("kkkkk", 0);
        url_file = sharedpreferences.getString("path", "");
        Log.e("URRRRRL_FILE", url_file + " ::");
        karokename = sharedpreferences.getString("karokename", "");
        // createVideoThumbnail returns null when it cannot read a frame, and the blur call below
        // is wrapped so that such a failure only prints a stack trace.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(url_file, MediaStore.Images.Thumbnails.MINI_KIND);

        try {
            Blurry.with(getRootView().getContext()).radius(5).sampling(4).async().from(thumb).into(imgBlur);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        initMediaController2();

        boolean shareMode = previewModel.shareMode;
    }

    /**
     * Stores the orientation before open() so the layout and orientation chosen during creation
     * match it.
     */
    @Override
    public void onShow(boolean isPortrait) {
        this.isPortrait = isPortrait;
        open();
    }

    /**
     * Records the orientation without opening the screen.
     */
    @Override
    public void onSet(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    /**
     * Returning false lets the default back handling run for local videos; for others the press is
     * consumed and a confirmation dialog is shown first.
     */
    @Override
    public boolean obBackPressed() {
        if (previewModel.isLocal()) {
            return false;
        } else {
            showChangeLangDialog();
            return true;
        }
    }

    /**
     * Asks whether to discard the unsaved video: Delete logs the choice, removes the file and
     * closes the screen, while Cancel only logs the choice and leaves the screen open.
     */
    public void showChangeLangDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activityContext.getContext());

        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.custom_dialog, null);
        TextView title = (TextView) customView.findViewById(R.id.title);
        TextView msg = (TextView) customView.findViewById(R.id.msg);
        title.setText("Warning");
        msg.setText("Your video is not saved,are you sure you wish to delete it?");
        dialogBuilder.setView(customView);
        dialogBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                GoogleFbEvent.menuClickPopUpEvent("Delete Video Warning", "Share", "Your video is not saved, are you sure you wish to delete it?", "Delete");
                deletetoldFile(url_file);

                close();
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GoogleFbEvent.menuClickPopUpEvent("Delete Video Warning", "Share", "Your video is not saved, are you sure you wish to delete it?", "Cancel");

            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Retries the YouTube flow, going through sign-in again.
     */
    @Override
    public void onActresult() {
        shareToYouTube();
    }

    /**
     * Creates a new controller on each resume before the video view is added; onPrepared later
     * attaches it to this screen and the container.
     */
    private void initMediaController2() {
        controller = new VideoControllerView(getLayoutInflater().getContext());
        adddview();
    }

    /**
     * Inflates without attaching and then adds the view by hand; it registers this screen as the
     * prepared listener and maps start and pause events to analytics.
     */
    private void adddview() {
        Log.e("sss", "ssss");
        View listview = getLayoutInflater().inflate(R.layout.preview_view, container, false);
        videoView = (MyVideoView) listview.findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(url_file));
        videoView.setOnPreparedListener(this);
        videoView.setMediaControllListener(new VideoView.MediaControllListener() {
            @Override
            public void onStart() {
                sendData("PLAYING");

            }


            @Override
            public void onPause() {
                sendData("PAUSED");

            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onStop() {
            }
        });
        container.addView(listview);
    }

    /**
     * Binds the controller to this screen, starts playback and shows the controller overlay only
     * in landscape.
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {

        Log.e("checkduration", "" + mp.getDuration());
        controller.setMediaPlayer(this);
        controller.setAnchorView((FrameLayout) findViewById(R.id.container));
        if (videoView != null) {
            start();
        }
        if (controller != null) {
            controller.updatePausePlay();

            if (isPortrait) {
                controller.hide();
            } else {
                controller.show();
            }
        }

        // On completion, logs ENDED and starts playing again from the end state; portrait goes
        // through startPlayer and landscape through start, which also restarts the refresh loop.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("onComplete", "oncomplete");
                sendData("ENDED");

                if (controller != null) {
                    controller.updatePausePlay();
                    if (isPortrait) {
                        controller.hide();
                        startPlayer();
                    } else {
                        controller.show();
                        start();
                        if (controller != null) {
                            controller.updatePausePlay();

                        }

                    }

                }
            }
        });
    }

    /**
     * Besides starting the view, it kicks off the periodic seek bar and time label refresh.
     */
    @Override
    public void start() {
        Log.e("player", "strat");
        videoView.start();
        Log.e("mot", "start");
        updateProgressBar();

    }

    /**
     * Also restarts the refresh loop, so the labels keep showing the paused position.
     */
    @Override
    public void pause() {
        videoView.pause();
        Log.e("player pause", "pause ccc");
        updateProgressBar();

    }

    /**
     * Returns 0 when the view throws, so callers such as sendData still get a number.
     */
    @Override
    public int getDuration() {

        int z;
        try {
            z = videoView.getDuration();
        } catch (Exception e) {
            z = 0;
            Log.e("return 0", "Duration");
        }
        return z;
    }

    /**
     * Reports not playing whenever querying the view throws.
     */
    @Override
    public boolean isPlaying() {
        try {
            return videoView.isPlaying();
        } catch (Exception e) {
            return false;
        }

    }

    @Override
    public void seekTo(int i) {
        Log.e("seek to", "i=" + i);
        videoView.seekTo(i);
    }

    /**
     * Returns 0 when the view throws.
     */
    @Override
    public int getCurrentPosition() {

        try {
            return videoView.getCurrentPosition();
        } catch (Exception e) {
            Log.e("return 0", "CurrentPosition");
            return 0;
        }

    }

    /**
     * All three capability checks return false, telling the controller that pause and seeking are
     * not available through it.
     */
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
    public void currentPositionZero(boolean b) {

    }

    /**
     * Pauses playback whenever the screen goes into the background, then refreshes the
     * controller's play/pause icon to match.
     */
    @Override
    protected void onPause() {
        super.onPause();

        videoView.pause();
        if (controller != null) {
            controller.updatePausePlay();
        }
    }

    /**
     * Removes any pending tick so mUpdateTimeTask stops running once the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        super.onDestroy();
    }

    /**
     * Only the actions PLAYING, PAUSED and ENDED produce an event, matched without regard to case:
     * PLAYING maps to a start event, while both PAUSED and ENDED map to a finish event, each with
     * the current duration and details about the device.
     */
    private void sendData(String action) {
        if ("ENDED".equalsIgnoreCase(action) || "PLAYING".equalsIgnoreCase(action) || "PAUSED".equalsIgnoreCase(action)) {
            GoogleFbEvent.videoPlayStartEnd("PLAYING".equals(action) ? EventConstants.VIDEO_PLAY_START : EventConstants.VIDEO_PLAY_FINISH, 0, EventConstants.SHARE, "user", karokename, "0", getDuration(), Build.MODEL,
                    Locale.getDefault().getDisplayLanguage(), Build.VERSION.SDK_INT, Device.isWifi(FacebookSdk.getApplicationContext()), ApplicationUtils.getVersionCode(FacebookSdk.getApplicationContext()));
        }
    }

    /**
     * Caps the value at 250 characters, so a 300-character title is sent as its first 250; the
     * untruncated karokename is still passed separately.
     */
    private void sendShareData(String platform, String value) {
        int length = value.length();
        if (length > 250) {
            value = value.substring(0, 250);
        }
        GoogleFbEvent.shareEvent(platform, value, 0, EventConstants.SHARE, "user", karokename, 0, ApplicationUtils.getVersionCode(FacebookSdk.getApplicationContext()));
    }

    /**
     * Runs the base class handling first, then starts the sign-in and upload flow.
     */
    @Override
    public void clickShareToYoutube() {
        super.clickShareToYoutube();
        shareToYouTube();
    }

    /**
     * Identifies this screen as "Preview" to the base screen.
     */
    @Override
    public String getScreenName() {
        return "Preview";
    }

    /**
     * Always reports 0, since no buffering information is tracked.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }
}
