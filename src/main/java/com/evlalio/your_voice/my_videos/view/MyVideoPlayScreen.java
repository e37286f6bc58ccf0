/*
 * Plays one video passed in through the intent, which is either a local file, a YouTube video or a
 * Facebook video, and shows its uploader, post date and rating beside a shared set of controls.
 * Every control first checks isLocalVideo and then the VideoPlatform string, so one set of buttons
 * and one seek bar drive whichever of the three players is visible. Progress comes from
 * mUpdateTimeTask: it reads live positions from the local VideoView, and for remote videos it
 * reads millisecond fields that the player callbacks keep filling. The share actions send intents
 * or open the Facebook ShareDialog and log an analytics event, while a rating bar and a settings
 * observer keep the music stream volume and the stars in step in both directions. intbind must run
 * before playVideo, because it loads videoInfo and VideoPlatform, which every later branch reads.
 */
package com.evlalio.your_voice.my_videos.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.evlalio.your_voice.Device;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.other_did.Utilities;
import com.evlalio.your_voice.other_did.ytfbplayer.FacebookPlayer;
import com.evlalio.your_voice.other_did.ytfbplayer.YTParams;
import com.evlalio.your_voice.other_did.ytfbplayer.YoutubePlayer;
import com.evlalio.your_voice.preview.view.VideoView;
import com.evlalio.your_voice.utils.Common;
import com.squareup.picasso.Picasso;
import com.ye.scoregame.EventConstants;
import com.ye.scoregame.GoogleFbEvent;
import com.priderix.videovoicechanger.utils.ApplicationUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Serves as the click listener for every control button and as the seek bar listener; the seek bar
 * works on a 0..100 percentage scale that is converted to and from milliseconds.
 */
public class MyVideoPlayScreen extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private YoutubePlayer ytPlayer;
    private FacebookPlayer fbPlayer;
    private VideoView localPlayer;
    /**
     * Large overlay button: made visible whenever playback is paused or ended and hidden while
     * playing.
     */
    private ImageView btnPlay_Pause_vid;
    /**
     * Bottom-bar toggle whose image switches between play_button and vid_pause to match the play
     * state.
     */
    private ImageView btnPlay_Pause;
    private SeekBar seek_bar;
    private TextView cDuration, tDuration;
    private ImageView toFor;
    private ImageView toPrev;
    private ImageView fullscreen;
    private ImageView vid_share;
    private ImageView vid_fb_share;
    private ImageView vid_g_sahre;
    private CircleImageView user_profile_pic;
    private TextView user_name;
    private TextView vid_post_date;
    /**
     * Filled from the "VideoInfo" intent extra in intbind; almost every method dereferences it
     * without a check.
     */
    private VideoInfo videoInfo;
    private LinearLayout linControl;
    private LinearLayout linUserdetails;
    private LinearLayout linSocial;
    private TextView vid_rate;
    private TextView details;
    private TextView toolbar_title;
    private RatingBar volumeratingBar;

    private Utilities utils;
    LinearLayout ll_footer;
    /**
     * Read by onBackPressed; while it is true, a back press either leaves the screen or returns to
     * portrait.
     */
    boolean doubleBackToExitPressedOnce = true;
    /**
     * Package name checked by appInstalledOrNot and used as the explicit intent target in
     * SharingToSocialMedia.
     */
    String Facebook = "com.facebook.katana";
    String google = "com.google.android.apps.plus";
    /**
     * Item index from the "videoposition" intent extra (0 when absent), passed through to every
     * analytics event.
     */
    int videoposition = 0;
    /**
     * Overwritten in intbind from getUpload_platform; most branches compare it case-sensitively
     * with "youtube" and "facebook", so a non-local video whose value matches neither gets inert
     * controls.
     */
    private String VideoPlatform = "facebook";
    // Handler to update UI timer, progress bar etc,.
    private Handler mHandler = new Handler();

    /**
     * Playback position and length of the remote players in milliseconds. Only player callbacks
     * write them; polling, seeking and analytics read them.
     */
    private long curYTDuration;
    private long curFBDuration;
    private long totYTDuration;
    private long totFBDuration;
    /**
     * Play state of the remote players. Only the two play/pause methods change it; the player
     * state callbacks do not.
     */
    boolean isPLaying;
    /**
     * Flipped by checkOrient; true means landscape was the last orientation requested.
     */
    private boolean isPortait;
    private SettingsContentObserver contentObserver;
    /**
     * Receives the activity results forwarded by onActivityResult, which is how shareDialog
     * results reach callback.
     */
    CallbackManager callbackManager;

    /**
     * Periodically refreshes the timer labels and the seek bar
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        // Local videos are queried directly each tick; remote videos only move the bar here,
        // because their callbacks already update both time labels.
        public void run() {
            // Checked before VideoPlatform, so a local video takes this path whatever platform
            // string it carries.
            if (videoInfo.isLocalVideo()) {
                int totalDuration = localPlayer.getDuration();
                int currentDuration = localPlayer.getCurrentPosition();
                // Displaying time completed playing
                cDuration.setText("" + utils.milliSecondsToTimer(currentDuration));
                Log.e("onLocalCurrentSecond", "" + currentDuration);
                // Displaying Total Duration time
                tDuration.setText("" + utils.milliSecondsToTimer(totalDuration));
                Log.e("onLocalCurrentSecond", "" + totalDuration);
                // Maps milliseconds to the 0..100 bar range; for example 30000 of 120000 ms gives
                // 25.
                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                seek_bar.setProgress(progress);
                // Reposts itself every 100 ms. The loop continues until callbacks are removed in a
                // seek-bar touch handler or in onDestroy.
                mHandler.postDelayed(this, 100);
            } else if ("youtube".equals(VideoPlatform)) {
                // If VideoPlatform matches neither name, no branch reposts, and the loop ends
                // after this tick.
                int progress = utils.getProgressPercentage(curYTDuration, totYTDuration);
                seek_bar.setProgress(progress);
                // removeCallbacks drops every pending post of this runnable, so one call stops all
                // chains that updateProgressBar has started.
                mHandler.postDelayed(this, 100);
            } else if ("facebook".equals(VideoPlatform)) {
                int progress = utils.getProgressPercentage(curFBDuration, totFBDuration);
                seek_bar.setProgress(progress);
                mHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_play_screen);
        // Order matters: playVideo needs the views, videoInfo and VideoPlatform that intbind sets
        // up.
        intbind();
        playVideo();

    }

    /**
     * Binds the views, prepares the Facebook share dialog and the volume sync, and reads the
     * intent extras; it does not start any player.
     */
    private void intbind() {
        ll_footer = findViewById(R.id.ll_footer);
        ytPlayer = findViewById(R.id.ytplayer);
        fbPlayer = findViewById(R.id.fbplayer);
        localPlayer = findViewById(R.id.localplayer);
        btnPlay_Pause_vid = findViewById(R.id.play_pause_vid);
        btnPlay_Pause = findViewById(R.id.play_pause);
        seek_bar = findViewById(R.id.seek);
        cDuration = findViewById(R.id.current_duration);
        tDuration = findViewById(R.id.total_duration);
        toFor = findViewById(R.id.toForw);
        toPrev = findViewById(R.id.toPrev);
        fullscreen = findViewById(R.id.fullscreen);
        linControl = findViewById(R.id.control);
        linSocial = findViewById(R.id.social);
        linUserdetails = findViewById(R.id.user_details);
        vid_rate = findViewById(R.id.vid_rate);
        details = findViewById(R.id.details);
        vid_fb_share = findViewById(R.id.fb_share);
        vid_share = findViewById(R.id.vid_share);
        vid_g_sahre = findViewById(R.id.g_share);
        // Hidden from the start, so the g_share click path runs only if this button is made
        // visible again.
        vid_g_sahre.setVisibility(View.GONE);
        user_profile_pic = findViewById(R.id.profile_image);
        user_name = findViewById(R.id.user_name);
        vid_post_date = findViewById(R.id.post_date);
        toolbar_title = findViewById(R.id.toolbar_title);
        volumeratingBar = findViewById(R.id.volumerating);
        // The SDK is initialized before the ShareDialog and CallbackManager below are created.
        FacebookSdk.sdkInitialize(getApplicationContext().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Share results go to callback only through callbackManager, which onActivityResult feeds.
        shareDialog.registerCallback(callbackManager, callback);
        contentObserver = new SettingsContentObserver(getApplicationContext(), new Handler());
        // Syncs the stars with the current volume once now; the observer itself is registered in
        // onResume.
        contentObserver.changeVolumeText();
        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        volumeratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.e("ratingXX", "xxxxxxxx");
                // setRating calls from changeVolumeText arrive with fromUser false and are
                // skipped, so syncing the stars never writes the volume back.
                if (fromUser) {
                    Log.e("ratingXX", "" + rating);
                    // Map the 5-star rating onto a 0..15 volume scale
                    int ratingUpto15 = (int) (rating * 15 / 5);
                    Log.e("ratingXX", "" + ratingUpto15);
                    // A 3.5-star rating gives 3.5 * 15 / 5 = 10.5, truncated to 10; flags 0
                    // changes the volume without showing the system volume panel.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ratingUpto15, 0);
                }
            }
        });
        utils = new Utilities();
        seek_bar.setProgress(0);
        // Percentage scale shared with getProgressPercentage and progressToTimer.
        seek_bar.setMax(100);
        cDuration.setText("00:00");
        // A missing extra yields null, and the log line below then throws NullPointerException.
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("VideoInfo");
        videoposition = getIntent().getIntExtra("videoposition", 0);
        Log.e("videoInfo", videoInfo.getVideoid() + " nikk");
        // playVideo and every control handler branch on this value.
        VideoPlatform = videoInfo.getUpload_platform();
    }

    /**
     * Shows the player that fits the video, fills the uploader, date and title labels, and
     * attaches the click listeners. Playback waits for the user.
     */
    public void playVideo() {
        // Created before the branches so that loadYoutube can pass it on.
        ytParams = new YTParams();
        // A local video ignores VideoPlatform and uses a millisecond timestamp for its date
        // instead of a server string.
        if (videoInfo.isLocalVideo()) {
            ytPlayer.setVisibility(View.GONE);
            fbPlayer.setVisibility(View.GONE);
            localPlayer.setVisibility(View.VISIBLE);
            playLocalVideo();
            Log.e("LocalVidDate", "" + videoInfo.getLocalvdo_videoDate());
            vid_post_date.setText(getLocalFormattedDate(videoInfo.getLocalvdo_videoDate()));
            // Here the picture URL is passed to Picasso as is, while the remote branches replace
            // an empty URL with null, which makes Picasso show only the placeholder.
            Picasso.with(this)
                    .load(videoInfo.getPictureurl())
                    .placeholder(R.mipmap.ic_launcher)
                    .into(user_profile_pic);
            // Local videos show the app name as their owner.
            user_name.setText(getResources().getString(R.string.app_name));
            details.setText(videoInfo.getKaraoke_name());
            toolbar_title.setText(videoInfo.getLocalvdo_title());

        } else if ("youtube".equals(VideoPlatform)) {
            ytPlayer.setVisibility(View.VISIBLE);
            localPlayer.setVisibility(View.GONE);
            seek_bar.setProgress(0);
            seek_bar.setMax(100);
            // For YouTube the seek bar listener is attached here; local videos attach it in
            // playLocalVideo.
            seek_bar.setOnSeekBarChangeListener(this);
            loadYoutube(videoInfo.getVideoid());
            Log.e("YotubeId", videoInfo.getVideoid() + "  Vid");
            // The rating string is shown exactly as stored.
            vid_rate.setText(videoInfo.getAvg_rating());
            // Server timestamps go through getFormattedDate, whose time zone depends on the intent
            // extra "isfromNotification".
            vid_post_date.setText(getFormattedDate(videoInfo.getUpload_time()));
            Picasso.with(this)
                    .load(TextUtils.isEmpty(videoInfo.getPictureurl()) ? null : videoInfo.getPictureurl())
                    .placeholder(R.mipmap.ic_launcher).resize(50, 50)
                    .into(user_profile_pic);
            user_name.setText(videoInfo.getUsername());
            details.setText(videoInfo.getKaraoke_name());
            toolbar_title.setText(videoInfo.getKaraoke_name());
        } else if ("facebook".equals(VideoPlatform)) {
            fbPlayer.setVisibility(View.VISIBLE);
            localPlayer.setVisibility(View.GONE);
            playFBVideo();
            vid_rate.setText(videoInfo.getAvg_rating());
            vid_post_date.setText(getFormattedDate(videoInfo.getUpload_time()));
            Picasso.with(this)
                    .load(TextUtils.isEmpty(videoInfo.getPictureurl()) ? null : videoInfo.getPictureurl())
                    .placeholder(R.mipmap.ic_launcher).resize(50, 50)
                    .into(user_profile_pic);
            user_name.setText(videoInfo.getUsername());
            details.setText(videoInfo.getKaraoke_name());
            toolbar_title.setText(videoInfo.getKaraoke_name());
        }

        // Attached after the branch, so every kind of video gets the same handlers.
        btnPlay_Pause_vid.setOnClickListener(this);

        btnPlay_Pause.setOnClickListener(this);
        toFor.setOnClickListener(this);
        toPrev.setOnClickListener(this);
        fullscreen.setOnClickListener(this);
        vid_share.setOnClickListener(this);
        vid_fb_share.setOnClickListener(this);
        vid_g_sahre.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so volume changes are tracked only while the
        // screen is in the foreground.
        getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    protected void onDestroy() {
        // Stops polling before teardown so the runnable stops touching views after destruction.
        mHandler.removeCallbacks(mUpdateTimeTask);
        super.onDestroy();
    }

    /**
     * Loads the URI into the VideoView without starting it; the first play press calls start.
     */
    public void playLocalVideo() {
        seek_bar.setProgress(0);
        seek_bar.setMax(100);
        // Listeners
        seek_bar.setOnSeekBarChangeListener(this);

        // The stored local id is treated as a URI string.
        Uri path = Uri.parse(videoInfo.getLocalvdo_videoId());
        localPlayer.setVideoURI(path);

        localPlayer.requestFocus();

    }

    /**
     * Loads the Facebook video by id with autoplay off. Its callbacks fill curFBDuration and
     * totFBDuration in milliseconds and report play, pause and end to analytics.
     */
    public void playFBVideo() {
        fbPlayer.setAutoPlay(false);
        fbPlayer.setShowCaptions(false);
        fbPlayer.setShowText(false);
        fbPlayer.initialize(
                MyVideoPlayScreen.this,
                "YOUR_FACEBOOK_APP_ID",
                "https://www.facebook.com/facebook/videos/" + videoInfo.getVideoid() + "/"
                , new FacebookPlayer.FacebookListener() {
                    @Override
                    public void onStartPlaying() {
                        sendData("PLAYING", false);
                    }

                    @Override
                    public void onStartBuffer() {

                    }

                    @Override
                    public void onFinishPlaying() {
                        sendData("ENDED", false);
                    }

                    @Override
                    public void onFinishBuffering() {

                    }

                    @Override
                    public void onPaused() {
                        sendData("PAUSED", false);
                    }

                    @Override
                    public void sendVideoDuration(double duration) {
                        // Seconds to milliseconds: the cast to long truncates first, so 12.3456 s
                        // becomes 12345 ms.
                        totFBDuration = Math.round((long) (duration * 1000d));
                        tDuration.setText("" + utils.milliSecondsToTimer(totFBDuration));
                    }

                    @Override
                    public void sendVideoCurrentTime(double time) {
                        curFBDuration = Math.round((long) (time * 1000d));
                        // The label is updated here, not in mUpdateTimeTask, for Facebook
                        // playback.
                        cDuration.setText("" + utils.milliSecondsToTimer(curFBDuration));

                    }

                    @Override
                    public void onError() {

                    }
                }, Common.dpToPx(245));
    }

    /**
     * Created in playVideo and handed to initializeWithCustomURL.
     */
    YTParams ytParams;


    /**
     * Starts the YouTube player for the given id. The listener keeps curYTDuration and
     * totYTDuration in milliseconds and reports state changes to analytics.
     */
    public void loadYoutube(String id) {

        ytPlayer.initializeWithCustomURL(id, ytParams, new YoutubePlayer.NewYouTubeListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onStateChange(YoutubePlayer.STATE state) {
                if (state.equals(YoutubePlayer.STATE.ENDED)) {
                    // At the end of the video the controls return to their paused look.
                    btnPlay_Pause_vid.setVisibility(View.VISIBLE);
                    btnPlay_Pause.setImageResource(R.drawable.play_button);
                }
                // Only these three states are logged; true selects curYTDuration as the reported
                // position.
                if (state.equals(YoutubePlayer.STATE.ENDED) || state.equals(YoutubePlayer.STATE.PLAYING) || state.equals(YoutubePlayer.STATE.PAUSED))
                    sendData(state.toString(), true);
                Log.e("YoutubeState", "" + state);
            }

            @Override
            public void onCurrentSecond(double second) {
                // Same truncating conversion as the Facebook callbacks: 7.9 s becomes 7900 ms.
                curYTDuration = Math.round((long) (second * 1000d));
                cDuration.setText("" + utils.milliSecondsToTimer(curYTDuration));
                Log.e("onCurrentSecond", "" + curYTDuration);
                Log.e("second", "" + second);
            }

            @Override
            public void onDuration(double duration) {
                totYTDuration = Math.round((long) (duration * 1000d));
                tDuration.setText("" + utils.milliSecondsToTimer(totYTDuration));
                Log.e("totalduration", "" + utils.milliSecondsToTimer(totYTDuration));
            }

            @Override
            public void logs(String log) {

            }

            @Override
            public void onApiChange(String log) {

            }

            @Override
            public void onPlaybackRateChange(String rate) {

            }

            @Override
            public void onPlaybackQualityChange(String quality) {

            }

            @Override
            public void onError(String error) {

            }
        });

    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // The first tick comes 100 ms after the call; the runnable then keeps reposting itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    public void onClick(View v) {
        // Each case sends one button to the handler for that action.
        switch (v.getId()) {
            case R.id.play_pause_vid:
                playpausevid();
                break;
            case R.id.play_pause:
                playpause();
                break;
            case R.id.toForw:
                seekForward();
                break;
            case R.id.toPrev:
                seekPrev();
                break;
            case R.id.fullscreen:
                videofullscreen();
                break;
            case R.id.vid_share:
                // The share buttons choose remote or local sharing by VideoPlatform alone
                // ("facebook" matched case-insensitively), not by isLocalVideo; any other value
                // goes to the local path.
                if ("youtube".equals(VideoPlatform) || "facebook".equalsIgnoreCase(VideoPlatform)) {
                    setVid_share(videoInfo.getVideoid());
                } else {
                    shareLocalVid(videoInfo.getLocalvdo_videoId());
                }
                break;
            case R.id.fb_share:
                if ("youtube".equals(VideoPlatform) || "facebook".equalsIgnoreCase(VideoPlatform)) {
                    setFb_Share(videoInfo.getVideoid());
                } else {
                    setLocalVidFb_Share(videoInfo.getLocalvdo_videoId());
                }
                break;
            case R.id.g_share:
                if ("youtube".equals(VideoPlatform) || "facebook".equalsIgnoreCase(VideoPlatform)) {
                    setG_Share(videoInfo.getVideoid());
                } else {
                    setLocalVidG_Share(videoInfo.getLocalvdo_videoId(), videoInfo.getKaraoke_name());
                }
                break;

        }

    }

    /**
     * Handler for the overlay button; its body matches playpause. Local videos use the player's
     * real isPlaying state, while remote videos use the isPLaying flag.
     */
    public void playpausevid() {
        // Hidden at once and shown again below only when the result is a paused state.
        btnPlay_Pause_vid.setVisibility(View.GONE);

        if (videoInfo.isLocalVideo()) {
            if (localPlayer.isPlaying()) {
                if (localPlayer != null) {
                    localPlayer.pause();
                    // Changing button image to play button
                    btnPlay_Pause_vid.setVisibility(View.VISIBLE);
                    btnPlay_Pause.setImageResource(R.drawable.play_button);
                    sendData("PAUSED", false);
                }
            } else {
                // Resume video
                if (localPlayer != null) {
                    localPlayer.start();
                    // Changing button image to pause button
                    btnPlay_Pause_vid.setVisibility(View.GONE);
                    btnPlay_Pause.setImageResource(R.drawable.vid_pause);
                    sendData("PLAYING", false);
                }
            }
            // Updating progress bar
            updateProgressBar();
        } else if ("youtube".equals(VideoPlatform)) {
            // The flag starts false, so the first press always calls play.
            if (isPLaying) {
                ytPlayer.pause();
                isPLaying = false;
                btnPlay_Pause.setImageResource(R.drawable.play_button);
                btnPlay_Pause_vid.setVisibility(View.VISIBLE);
            } else {
                ytPlayer.play();
                isPLaying = true;
                btnPlay_Pause.setImageResource(R.drawable.vid_pause);
                btnPlay_Pause_vid.setVisibility(View.GONE);
            }
            updateProgressBar();
        } else if ("facebook".equals(VideoPlatform)) {
            Log.e("VideoPlatformXXXX", VideoPlatform + "Vid");
            if (isPLaying) {
                Log.e("VideoPlatformXXXX", "fbPlayer.pause()");
                fbPlayer.pause();
                isPLaying = false;
                btnPlay_Pause_vid.setVisibility(View.VISIBLE);
                btnPlay_Pause.setImageResource(R.drawable.play_button);
            } else {
                Log.e("VideoPlatformXXXX", "fbPlayer.play()");
                fbPlayer.play();
                isPLaying = true;
                btnPlay_Pause_vid.setVisibility(View.GONE);
                btnPlay_Pause.setImageResource(R.drawable.vid_pause);
            }
            updateProgressBar();
        }
    }

    /**
     * Handler for the bottom-bar toggle; it behaves the same as playpausevid.
     */
    public void playpause() {
        btnPlay_Pause_vid.setVisibility(View.GONE);
        if (videoInfo.isLocalVideo()) {
            if (localPlayer.isPlaying()) {
                if (localPlayer != null) {
                    localPlayer.pause();
                    // Changing button image to play button
                    btnPlay_Pause_vid.setVisibility(View.VISIBLE);
                    btnPlay_Pause.setImageResource(R.drawable.play_button);
                    sendData("PAUSED", false);
                }
            } else {
                // Resume video
                if (localPlayer != null) {
                    localPlayer.start();
                    // Changing button image to pause button
                    btnPlay_Pause_vid.setVisibility(View.GONE);
                    btnPlay_Pause.setImageResource(R.drawable.vid_pause);
                    sendData("PLAYING", false);
                }
            }
            // Updating progress bar
            updateProgressBar();
        } else if ("youtube".equals(VideoPlatform)) {
            if (isPLaying) {
                ytPlayer.pause();
                isPLaying = false;
                btnPlay_Pause.setImageResource(R.drawable.play_button);
                btnPlay_Pause_vid.setVisibility(View.VISIBLE);
            } else {
                ytPlayer.play();
                isPLaying = true;
                btnPlay_Pause.setImageResource(R.drawable.vid_pause);
                btnPlay_Pause_vid.setVisibility(View.GONE);
            }
            updateProgressBar();
        } else if ("facebook".equals(VideoPlatform)) {
            Log.e("VideoPlatformYYYY", VideoPlatform + "Vid");
            if (isPLaying) {
                Log.e("VideoPlatformYYYY", "paused");
                fbPlayer.pause();
                isPLaying = false;
                btnPlay_Pause_vid.setVisibility(View.VISIBLE);
                btnPlay_Pause.setImageResource(R.drawable.play_button);
            } else {

                fbPlayer.play();
                isPLaying = true;
                Log.e("VideoPlatformYYYY", "play");
                btnPlay_Pause_vid.setVisibility(View.GONE);
                btnPlay_Pause.setImageResource(R.drawable.vid_pause);
            }
            updateProgressBar();
        }
    }


    /**
     * Uses the same dispatch order as the other controls: local first, then YouTube, then
     * Facebook.
     */
    public void seekPrev() {
        if (videoInfo.isLocalVideo()) {
            doLocalRewind();
        } else if ("youtube".equals(VideoPlatform)) {
            doRewind();
        } else if ("facebook".equals(VideoPlatform)) {
            doFBRewind();
        }
    }

    public void seekForward() {
        if (videoInfo.isLocalVideo()) {
            doLocalFastForward();
        } else if ("youtube".equals(VideoPlatform)) {
            doFastForward();
        } else if ("facebook".equals(VideoPlatform)) {
            doFBFastForward();
        }
    }

    /**
     * Jumps back 10 s only when more than 10 s have played: at 25 s it seeks to 15 s, at 7 s it
     * does nothing. The player takes seconds, so milliseconds are divided by 1000.
     */
    public void doRewind() {
        if ((curYTDuration - 10000) > 0) {
            Double time = (double) curYTDuration - 10000;
            Log.e("seekPre", "" + time);
            ytPlayer.seekTo(time / 1000);
            updateProgressBar();
        }
    }

    /**
     * Jumps ahead only if the target stays before the end: with a 60 s video at 52 s, 62 s is not
     * below 60 s, so nothing happens.
     */
    public void doFastForward() {
        Double time = (double) (curYTDuration + 10000);
        Log.e("seekFor", "" + time / 1000);
        if ((curYTDuration + 10000) < totYTDuration) {
            ytPlayer.seekTo(time / 1000);
            updateProgressBar();
        }
    }

    /**
     * Same 10 s rule as doRewind, using the Facebook player's seconds-based seek.
     */
    public void doFBRewind() {
        if ((curFBDuration - 10000) > 0) {
            Double time = (double) curFBDuration - 10000;
            Log.e("seekPre", "" + time);
            fbPlayer.seek(time / 1000);
            updateProgressBar();
        }
    }

    /**
     * Same bound as doFastForward, checked against totFBDuration.
     */
    public void doFBFastForward() {
        Double time = (double) (curFBDuration + 10000);
        Log.e("seekFor", "" + time / 1000);
        if ((curFBDuration + 10000) < totFBDuration) {
            fbPlayer.seek(time / 1000);
            updateProgressBar();
        }
    }

    /**
     * The VideoView reports and seeks in milliseconds, so no conversion is needed.
     */
    public void doLocalRewind() {
        int currentPosition = localPlayer.getCurrentPosition();
        // check if seekBackward time is greater than 0 sec
        if (currentPosition - 10000 > 0) {
            // rewind video
            localPlayer.seekTo(currentPosition - 10000);
            updateProgressBar();
        }
    }

    /**
     * At 55000 ms of a 60000 ms video the 65000 ms target is past the end and is skipped.
     */
    public void doLocalFastForward() {
        int currentPosition = localPlayer.getCurrentPosition();
        int duration = localPlayer.getDuration();
        // check if seekForward time is lesser than video duration
        if (currentPosition + 10000 < duration) {
            // forward video
            localPlayer.seekTo(currentPosition + 10000);
            updateProgressBar();
        }
    }


    public void videofullscreen() {
        checkOrient();

    }

    /**
     * Toggles the requested orientation. isPortait starts false, so the first press requests
     * landscape and the next requests portrait.
     */
    public void checkOrient() {
        if (isPortait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isPortait = false;

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isPortait = true;

        }
    }

    /**
     * Works on a clone so the caller's calendar is unchanged. It subtracts the given days and then
     * matches year and day-of-year, so on a year's first day days=1 matches only the last day of
     * the year before.
     */
    private static boolean isDaysBefore(Calendar now, Calendar c, int days) {
        Calendar d = (Calendar) now.clone();
        d.add(Calendar.DAY_OF_YEAR, -days);
        return d.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && d.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Parses a server timestamp and labels it "Today", "Yesterday", a weekday form for the current
     * year, or a full date form. If parsing fails the time stays 0, the epoch, which falls into
     * the full-date form.
     */
    public String getFormattedDate(String videouploadedtime) {
        String viddate = "";
        // From a notification the string is read in the device zone; otherwise it is read as UTC.
        boolean IsfromNotification = getIntent().getBooleanExtra("isfromNotification", false);
        if (IsfromNotification) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mmm:ss");
            long timeInMilliseconds = 0;
            try {
                Date mDate = formatter.parse(videouploadedtime);
                timeInMilliseconds = mDate.getTime();
                System.out.println("Date in milli :: " + timeInMilliseconds);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeInMilliseconds);
            Calendar timeSet = Calendar.getInstance();
            // The whole calendar date is compared, so month and year boundaries are respected.
            if (isDaysBefore(timeSet, cal, 0)) {
                // The "h:mm aa" pattern gives text such as "Today 3:05 PM".
                viddate = "Today " + DateFormat.format("h:mm aa", cal);
            } else if (isDaysBefore(timeSet, cal, 1)) {
                viddate = "Yesterday " + DateFormat.format("h:mm aa", cal);
            } else if (timeSet.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                String dateformat = "EEEE, MMMM d, h:mm aa";

                viddate = DateFormat.format(dateformat, cal).toString();

            } else {
                String dateformat = "MMMM dd yyyy, h:mm aa";
                viddate = DateFormat.format(dateformat, cal).toString();
            }
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mmm:ss");
            long timeInMilliseconds = 0;
            try {
                // Setting UTC before parse makes the stored instant correct for UTC strings; the
                // Calendar below then shows it in the device zone.
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date mDate = formatter.parse(videouploadedtime);
                formatter.setTimeZone(TimeZone.getDefault());

                timeInMilliseconds = mDate.getTime();
                System.out.println("Date in milli :: " + timeInMilliseconds);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeInMilliseconds);
            Calendar timeSet = Calendar.getInstance();
            if (isDaysBefore(timeSet, cal, 0)) {
                viddate = "Today " + DateFormat.format("h:mm aa", cal);
            } else if (isDaysBefore(timeSet, cal, 1)) {
                viddate = "Yesterday " + DateFormat.format("h:mm aa", cal);
            } else if (timeSet.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                String dateformat = "EEEE, MMMM d, h:mm aa";

                viddate = DateFormat.format(dateformat, cal).toString();

            } else {
                String dateformat = "MMMM dd yyyy, h:mm aa";
                viddate = DateFormat.format(dateformat, cal).toString();
            }
        }

        return viddate;
    }

    /**
     * Applies the same labels to a millisecond timestamp, so there is no parsing and no failure
     * path.
     */
    public String getLocalFormattedDate(long localvideouploadedtime) {
        String viddate = "";

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(localvideouploadedtime);
        Calendar timeSet = Calendar.getInstance();
        if (isDaysBefore(timeSet, cal, 0)) {
            viddate = "Today " + DateFormat.format("h:mm aa", cal);
        } else if (isDaysBefore(timeSet, cal, 1)) {
            viddate = "Yesterday " + DateFormat.format("h:mm aa", cal);
        } else if (timeSet.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            String dateformat = "EEEE, MMMM d, h:mm aa";

            viddate = DateFormat.format(dateformat, cal).toString();

        } else {
            String dateformat = "MMMM dd yyyy, h:mm aa";
            viddate = DateFormat.format(dateformat, cal).toString();
        }

        return viddate;
    }

    /**
     * Shares a text link through the system chooser; YouTube gets a watch URL, and any other
     * platform gets the Facebook video URL. The full body, promo text included, is logged.
     */
    public void setVid_share(String videoid) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share Something");
        if ("youtube".equals(VideoPlatform)) {
            String videoUrl = "Created using Your Voice android app.\n" + "https://play.google.com/store/apps/details?id=com.evlalio.your_voice";
            String shareBody = "http://m.youtube.com/watch?v=" + videoid + "\n" + videoUrl;
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(intent, "Share link!"));
            sendShareData("General Share", shareBody);
        } else {
            String videoUrl = "Created using Your Voice android app.\n" + "https://play.google.com/store/apps/details?id=com.evlalio.your_voice";
            String shareBody = "https://www.facebook.com/facebook/videos/" + videoid + "\n" + videoUrl;
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(intent, "Share link!"));
            sendShareData("General Share", shareBody);
        }

    }

    /**
     * Sends the local video as an EXTRA_STREAM through the chooser and logs the URI text.
     */
    public void shareLocalVid(String videoid) {
        Uri uri = Uri.parse(videoid);
        // Share Intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
        sendShareData("General Share", uri.toString());
    }

    /**
     * Checks that the package is installed before sending the link to it directly; otherwise it
     * only shows a warning dialog.
     */
    public void setFb_Share(String videoid) {
        if (appInstalledOrNot(Facebook)) {
            SharingToSocialMedia(Facebook, videoid, "Facebook");
            System.out.println("App is already installed on your phone");
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Warning");
            alertDialogBuilder.setMessage("Facebook App not found,App is not currently installed on your phone");
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();

        }
    }

    /**
     * Same install check, but the local file goes to ShareDialog instead of a text intent.
     */
    public void setLocalVidFb_Share(String videoId) {
        if (appInstalledOrNot(Facebook)) {
            SharingLocalVidToFB(videoId);
            System.out.println("App is already installed on your phone");
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Warning");
            alertDialogBuilder.setMessage("Facebook App not found,App is not currently installed on your phone");
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();

        }
    }

    /**
     * Treats the id as a file path and shares it as a file URI. AUTOMATIC lets the SDK pick the
     * dialog mode. The analytics event fires when the dialog opens, before the result is known.
     */
    public void SharingLocalVidToFB(String videoId) {
        File videoFile = new File(videoId);
        Uri cUri = Uri.fromFile(videoFile);
        Log.e("videoFileUri", "" + cUri);
        Log.e("videoFileUri", "" + videoInfo.getLocalvdo_videoId());
        ShareVideo shareVideo = new ShareVideo.Builder()
                .setLocalUrl(cUri)
                .build();
        ShareVideoContent content = new ShareVideoContent.Builder()
                .setVideo(shareVideo)
                .build();
        // The outcome reaches callback through callbackManager in onActivityResult.
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        sendShareData("Facebook", cUri + "");
    }

    /**
     * Same pattern as setFb_Share for the package held in google.
     */
    public void setG_Share(String videoid) {
        if (appInstalledOrNot(google)) {
            SharingToSocialMedia(google, videoid, "Google");
            System.out.println("App is already installed on your phone");
        } else {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Warning");
            alertDialogBuilder.setMessage("Google Plus App not found, App is not currently installed on your phone");
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();
        }
    }

    public void setLocalVidG_Share(String videoid, String title) {
        if (appInstalledOrNot(google)) {
            SharingLocalVidToGplus(videoid, title);
            System.out.println("App is already installed on your phone");
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Warning");
            alertDialogBuilder.setMessage("Google Plus App not found,App is not currently installed on your phone");
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();

        }

    }

    /**
     * Turns the path into a content URI. The authority must match a FileProvider declared in the
     * manifest, and getUriForFile throws IllegalArgumentException for a file outside the
     * provider's configured paths.
     */
    public void SharingLocalVidToGplus(String videoId, String title) {
        File file = new File(videoId);
        Uri cUri = FileProvider.getUriForFile(getLayoutInflater().getContext(), "com.evlalio.your_voice.provider",
                file);
        if (cUri != null) {
            // Launch sharing dialog for video
            PlusShare.Builder shareIntent = new PlusShare.Builder(this);
            shareIntent.setText(title);
            shareIntent.addStream(cUri);
            shareIntent.setType("video/*");
            // Request code 2 is not checked; onActivityResult forwards every result to
            // callbackManager.
            startActivityForResult(shareIntent.getIntent(), 2);
            sendShareData("Google", cUri + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Watches all of Settings.System, descendants included, so any change there resyncs the
        // stars.
        getApplicationContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true,
                contentObserver);


    }

    /**
     * getPackageInfo throws when the package is absent; any exception counts as not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (Exception e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * The intent is bound to one package with setPackage, so no chooser appears; startActivity
     * throws ActivityNotFoundException if that package has no matching activity.
     */
    public void SharingToSocialMedia(String string, String videoid, String socialMediaName) {
        String shareBody = "";
        if ("youtube".equals(VideoPlatform)) {
            shareBody = "http://m.youtube.com/watch?v=" + videoid;
        } else {
            shareBody = "https://www.facebook.com/facebook/videos/" + videoid;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        intent.setPackage(string);
        startActivity(intent);
        sendShareData(socialMediaName, shareBody);
    }


    /**
     * Dragging does not seek; the position is applied only when the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    /**
     * When user starts moving the progress handler
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When user stops moving the progress handler
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared again so that only the chain restarted below keeps running.
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (videoInfo.isLocalVideo()) {
            int totalDuration = localPlayer.getDuration();
            // The 0..100 progress is turned back into milliseconds of the total: 50 on a 200000 ms
            // video gives 100000.
            int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
            // forward or backward to certain seconds
            localPlayer.seekTo(currentPosition);
            // update timer progress again
            updateProgressBar();
        } else if ("youtube".equals(VideoPlatform)) {
            // The long total is cast to int, which holds any duration below about 24 days.
            int totalDuration = (int) totYTDuration;
            int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
            ytPlayer.seekTo(currentPosition / 1000d);
            updateProgressBar();
        } else if ("facebook".equals(VideoPlatform)) {
            int totalDuration = (int) totFBDuration;
            int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
            fbPlayer.seek(currentPosition / 1000d);
            updateProgressBar();
        }
    }

    ShareDialog shareDialog;

    /**
     * In landscape, back first returns to portrait and resets isPortait so that the next
     * fullscreen press asks for landscape again; in portrait, where orientation equals 1, it
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            if (getResources().getConfiguration().orientation == 1) {
                super.onBackPressed();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isPortait = false;
            }
            return;
        }
        doubleBackToExitPressedOnce = false;
    }

    /**
     * Only ENDED, PLAYING and PAUSED are logged. PLAYING maps to VIDEO_PLAY_START, and both others
     * map to VIDEO_PLAY_FINISH. isYoutube picks which cached position is sent, as an int of
     * milliseconds, along with device model, language, SDK level, Wi-Fi state and app version.
     */
    private void sendData(String eventName, boolean isYoutube) {
        if ("ENDED".equalsIgnoreCase(eventName) || "PLAYING".equalsIgnoreCase(eventName) || "PAUSED".equalsIgnoreCase(eventName)) {
            GoogleFbEvent.videoPlayStartEnd("PLAYING".equals(eventName) ? EventConstants.VIDEO_PLAY_START : EventConstants.VIDEO_PLAY_FINISH, videoposition, EventConstants.MY_VIDEOS, "", videoInfo.isLocalVideo() ? videoInfo.getLocalvdo_title() : videoInfo.getKaraoke_name(), videoInfo.isLocalVideo() ? "0" : videoInfo.getAvg_rating(), (isYoutube ? (int) curYTDuration : (int) curFBDuration),
                    Build.MODEL, Locale.getDefault().getDisplayLanguage(), Build.VERSION.SDK_INT, Device.isWifi(getApplicationContext()), ApplicationUtils.getVersionCode(getApplicationContext()));
        }
    }

    /**
     * Logs the share outcome only; nothing else reacts to it.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.e("XXXXXXXXXXXXXXXXXX", "Succesfully posted");
        }

        @Override
        public void onCancel() {
            Log.e("XXXXXXXXXXXXXXXXXX", "Cancel occured");
        }

        @Override
        public void onError(FacebookException error) {
            Log.e("XXXXXXXXXXXXXXXXXX", error.getMessage());
        }
    };

    /**
     * Float.parseFloat throws NumberFormatException for a non-numeric rating and
     * NullPointerException for a null one, so a remote video needs a parsable rating before any
     * share can be logged.
     */
    private void sendShareData(String platform, String shareText) {
        // The share text is cut to its first 250 characters before it is logged. For a remote
        // video the average rating is sent as its whole part ("4.5" gives 4). Local videos always
        // send 0 instead.
        GoogleFbEvent.shareEvent(platform, shareText.length() > 250 ? shareText.substring(0, 250) : shareText, videoposition, EventConstants.MY_VIDEOS, "", videoInfo.isLocalVideo() ? videoInfo.getLocalvdo_title() : videoInfo.getKaraoke_name(), videoInfo.isLocalVideo() ? 0 : (int) Float.parseFloat(videoInfo.getAvg_rating()),
                ApplicationUtils.getVersionCode(getApplicationContext()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, shareDialog results would never reach callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Kept non-static so it can reach volumeratingBar; it reads the music stream volume on each
     * settings change.
     */
    public class SettingsContentObserver extends ContentObserver {

        private AudioManager audioManager;

        public SettingsContentObserver(Context c, Handler handler) {
            super(handler);

            audioManager = (AudioManager) c
                    .getSystemService(Context.AUDIO_SERVICE);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Changes made by this observer itself are not reported back to it.
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {

            changeVolumeText();

        }

        /**
         * Integer division truncates: volume 10 gives 50 / 15 = 3 stars, and volume 7 gives 2.
         * setRating fires the rating listener with fromUser false, so nothing is written back.
         */
        public void changeVolumeText() {
            // Map the 0..15 stream volume onto the 5-star rating bar
            int currentVolumeUpto15 = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC) * 5 / 15;

            Log.e("seethemagic", "Volume now " + currentVolumeUpto15);
            volumeratingBar.setRating(currentVolumeUpto15);
        }
    }

}
