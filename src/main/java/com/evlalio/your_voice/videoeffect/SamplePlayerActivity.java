/*
 * Plays one video, given by the launching intent's "path" extra, full screen in landscape on a
 * VideoSurfaceView that draws it through a selectable effect, and records that effected playback
 * to a new file. Tapping an effect thumbnail rebuilds the surface with that effect and marks the
 * choice FREE or VIP. Saving a VIP choice first needs one of two subscriptions, otherwise a
 * purchase starts. A save rewinds the running player and points GLRecorder at a temporary file;
 * the player's completion callback stops the recorder and starts the audio step, while onPause
 * aborts it. Skip and the back key store the source path in shared preferences, signal the preview
 * screen and close.
 */
package com.evlalio.your_voice.videoeffect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalio.your_voice.ConstantsUtil;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.preview.view.signals.ShowPreviewScreen;
import com.evlalio.your_voice.reqpermission.MarshmellowPermission;
import com.evlalio.your_voice.videoeffect.Custom.VideoControllerView;
import com.evlalio.your_voice.videoeffect.Model.EffectModel;
import com.evlalio.your_voice.videoeffect.Util.Common;
import com.evlalio.your_voice.videoeffect.effect.AutoFixEffect;
import com.evlalio.your_voice.videoeffect.effect.BlackAndWhiteEffect;
import com.evlalio.your_voice.videoeffect.effect.BrightnessEffect;
import com.evlalio.your_voice.videoeffect.effect.ContrastEffect;
import com.evlalio.your_voice.videoeffect.effect.CrossProcessEffect;
import com.evlalio.your_voice.videoeffect.effect.DemoFilter;
import com.evlalio.your_voice.videoeffect.effect.DemoFilter2;
import com.evlalio.your_voice.videoeffect.effect.DemoFilter3;
import com.evlalio.your_voice.videoeffect.effect.DemoFilter4;
import com.evlalio.your_voice.videoeffect.effect.DocumentaryEffect;
import com.evlalio.your_voice.videoeffect.effect.DuotoneEffect;
import com.evlalio.your_voice.videoeffect.effect.FillLightEffect;
import com.evlalio.your_voice.videoeffect.effect.GrainEffect;
import com.evlalio.your_voice.videoeffect.effect.GreyScaleEffect;
import com.evlalio.your_voice.videoeffect.effect.InvertColorsEffect;
import com.evlalio.your_voice.videoeffect.effect.LamoishEffect;
import com.evlalio.your_voice.videoeffect.effect.NoEffect;
import com.evlalio.your_voice.videoeffect.effect.PosterizeEffect;
import com.evlalio.your_voice.videoeffect.effect.SaturationEffect;
import com.evlalio.your_voice.videoeffect.effect.SepiaEffect;
import com.evlalio.your_voice.videoeffect.effect.SharpnessEffect;
import com.evlalio.your_voice.videoeffect.effect.TemperatureEffect;
import com.evlalio.your_voice.videoeffect.effect.TintEffect;
import com.evlalio.your_voice.videoeffect.effect.VignetteEffect;
import com.evlalio.your_voice.videoeffect.view.VideoSurfaceView;
import com.ixletec.GLRecorder.GLRecorder;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.googlewrapper.biling.BillingService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lifecycle drives one MediaPlayer: onCreate builds and prepares it, onPause pauses it and
 * aborts any recording, and onDestroy releases it. As MediaPlayerControl, the activity lets the
 * controller view read position and duration and start, pause or seek that same player.
 */
public class SamplePlayerActivity extends Activity implements MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl {

    SeekBar mSeekBarPlayer;
    /**
     * Draws mMediaPlayer's frames. Every effect change calls init on it again with the same player
     * and a fresh effect object.
     */
    private VideoSurfaceView mVideoView = null;
    /**
     * Created in init() and released and set to null in onDestroy. getDuration, isPlaying and
     * getCurrentPosition catch exceptions, so after release they report 0 or false instead of
     * throwing.
     */
    private MediaPlayer mMediaPlayer = null;
    private int current = 0;
    private boolean running = true;
    private int duration = 0;
    TextView mMediaTime;
    LinearLayout ll_container;
    protected Resources mResources;
    /**
     * Bundle key used both to read the recorded path and to pass it on to the restarted activity
     * in onActivityResult.
     */
    private String VIDEO_PATH = "";
    int[] eff_icon_array;
    String[] eff_name_array;
    ArrayList<EffectModel> effectList;
    ProgressDialog mProgress;
    /**
     * Source video location from the intent. It is the player's data source, the metadata path,
     * the audio extraction input and the value stored under "path" on skip or back.
     */
    String url_file;
    Button btnPlay;
    Button btnPouse;
    RelativeLayout rl_effect;
    Button btn_skip, btn_back, btn_save;
    private Context context;
    boolean isStartAgain;
    /**
     * Request code that onActivityResult acts on; results with any other code only reach the
     * superclass.
     */
    private static final int VIDEO_RECORDERED = 452684;
    /**
     * effectedVideoPath is chosen on each save as the recorder's output file and audiopath when
     * audio extraction starts. Both are millisecond-timestamped names in the temporary folder.
     */
    String output, audiopath, effectedVideoPath;
    MarshmellowPermission marshMallowPermission;
    ArrayList<String> sf;
    /**
     * dateParseRegExp applies this with matches(), so the whole input must be exactly two-digit
     * hours, minutes and seconds separated by colons.
     */
    private static Pattern pattern = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})");
    /**
     * Set when a save starts. It is cleared by the completion listener, which then runs the audio
     * step, or by onPause, which does not.
     */
    private boolean isRecording;
    private MediaProjectionManager mMediaProjectionManager;
    VideoControllerView controller;
    SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file that showinAppPurchaseDialog reads the user id from.
     */
    public static final String MyPREFERENCES = "GFlOGIN";
    /**
     * Injected when the activity object is constructed, before onCreate. The save button tolerates
     * null here.
     */
    private BillingService billingService = Factory.inject(BillingService.class);
    /**
     * Set by setVip and setnotVip on each effect change; the save button checks subscriptions only
     * when it is true. It starts false because init() calls setnotVip().
     */
    boolean isVipSelection;
    /**
     * Dispatcher taken from SignalsBag. Skip and the back key call onSet and onShow on it before
     * finishing.
     */
    private ShowPreviewScreen showPreviewScreen = (ShowPreviewScreen) SignalsBag.inject(ShowPreviewScreen.class).dispatcher;
    TextView txt_paids;
    /**
     * Screen-dim wake lock acquired in onCreate without a timeout; only the release in onDestroy
     * ends it.
     */
    private PowerManager.WakeLock wl;


    /**
     * Steps run in a fixed order. Window setup comes first, then the source path is read, then
     * init() sets the content view and prepares the player. The remaining init methods look views
     * up in that layout, so they must follow init().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Remove title bar
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Window features must be requested before content is added. setContentView runs later
        // inside init(), so this call has to stay ahead of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;

        // Keeps the screen from switching off while a clip plays or records, until onDestroy
        // releases the lock.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        wl.acquire();

        // Without extras the activity finishes, but onCreate still runs to the end. url_file stays
        // null, so init() skips setDataSource, and the prepare() that follows throws an
        // IllegalStateException that is caught and printed.
        if (getIntent().getExtras() != null) {

            url_file = getIntent().getExtras().getString("path");
            // Stores the duration in duration2 and drops the return value. Any failure to read the
            // file is rethrown as is through sneakyThrow, which ends onCreate.
            getDurationfromPath(url_file);

        } else {
            finish();
            Toast.makeText(this, "please select file again", Toast.LENGTH_SHORT).show();
        }

        init();
        initTwo();
        loadFFMpegBinary();
        initHorizontallayout();
        initTrimButton();
        initHeaderButton();
        initSavePRButton();


        // Mode 0 is MODE_PRIVATE. The skip button and the back key write "path" into this file,
        // and both can only fire after onCreate has assigned it.
        sharedpreferences = getLayoutInflater().getContext()
                .getSharedPreferences("kkkkk", 0);

    }

    /**
     * Wires the three header buttons. Back just stops and closes, save goes through the VIP check,
     * and skip hands the untouched source path on.
     */
    private void initHeaderButton() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_skip = (Button) findViewById(R.id.btn_skip);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // reset() returns the player to idle so playback stops before the activity closes.
                // Release still happens in onDestroy.
                if (mMediaPlayer != null) {
                    mMediaPlayer.reset();
                }
                finish();

            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Free effects save at once. A VIP effect saves only for a subscriber and
                // otherwise opens the purchase flow.
                if (isVipSelection) {
                    // With a null billingService, a VIP selection does nothing on save: no
                    // recording and no purchase prompt.
                    if (billingService != null) {
                        // Either of the two subscription products unlocks saving, but
                        // showinAppPurchaseDialog only ever offers the monthly one.
                        if (billingService.isSubScribe("user_subscription_yearly_2016") || billingService.isSubScribe("user_subscription_monthly_2016")) {
                            Log.e("subscribe", "true");
                            savingTask();

                        } else {
                            Log.e("subscribe", "false");
                            showinAppPurchaseDialog();
                        }
                    }
                } else {
                    savingTask();

                }

            }
        });
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the skip, then stores the unedited source path so it can be read after this
                // activity finishes.
                new AnalyticsEventBuilder().setCategory("video_effects").setAction("skip").execute();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("path", url_file);
                // commit() writes synchronously, so the path is on disk before finish() runs.
                editor.commit();
                showPreviewScreen.onSet(false);
                showPreviewScreen.onShow(false);


                finish();
            }
        });

    }

    /**
     * Starts a save of the currently selected effect. The clip is replayed from the start while
     * GLRecorder writes to a new file, and the completion listener ends the recording.
     */
    private void savingTask() {

        // Saving only starts while the player is playing; otherwise a toast asks the user to start
        // the video first.
        if (mMediaPlayer.isPlaying()) {
            effectedVideoPath = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + System.currentTimeMillis() + ".mp4";
            GLRecorder.setRecordOutputFile(effectedVideoPath);

            // Rewinds so the recording covers the whole clip from time zero up to the completion
            // callback at its end.
            mMediaPlayer.seekTo(0);
            isRecording = true;
            showProgressDialog();
            // Static flag on VideoSurfaceView, set only after the output file, the rewind and
            // isRecording are already in place.
            VideoSurfaceView.savingStart = true;


        } else {
            Toast.makeText(SamplePlayerActivity.this, "Please start video first", Toast.LENGTH_SHORT).show();

        }
    }

    private void marshmallowPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            marshMallowPermission = new MarshmellowPermission(this);
            if (!marshMallowPermission.checkPermissionForExternalStorage()) {
                marshMallowPermission.requestPermissionForExternalStorage();
            }
        }
    }

    /**
     * Creates effectList empty; initHorizontallayout later turns its entries into thumbnail views.
     */
    private void initTwo() {

        rl_effect = (RelativeLayout) findViewById(R.id.rl_effect);
        effectList = new ArrayList<EffectModel>();


    }

    /**
     * Must run before every findViewById call, because it sets the content view. It also creates
     * the player and attaches it to the surface with no effect.
     */
    private void init() {
        mResources = getResources();
        mMediaPlayer = new MediaPlayer();

        try {
            // A null or empty path skips setDataSource. Any exception from setDataSource is only
            // logged, and prepare() then fails and is caught as well.
            if (url_file != null && !url_file.equalsIgnoreCase(""))
                mMediaPlayer.setDataSource(getApplicationContext(), Uri.parse(url_file));

        } catch (Exception e) {
            Log.e("ms", e.getMessage() + e);
        }

        setContentView(R.layout.activity_sampleplayer);
        mVideoView = (VideoSurfaceView) findViewById(R.id.mVideoSurfaceView);
        initMediaController2();


        // Starts with NoEffect, which matches the FREE label that setnotVip() sets next.
        mVideoView.init(mMediaPlayer, new NoEffect());
        txt_paids = (TextView) findViewById(R.id.txt_paids);
        setnotVip();

    }


    /**
     * Creates the controller view, then prepares the player synchronously. The prepared listener
     * is registered first so that onPrepared can attach and show the controller. Prepare failures
     * are only printed.
     */
    private void initMediaController2() {
        controller = new VideoControllerView(this);
        try {

            mMediaPlayer.setOnPreparedListener(this);

            mMediaPlayer.prepare();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the controller to videoSurfaceContainer, starts playback at once and installs the
     * completion listener that finishes a save.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        controller.setMediaPlayer(this);
        controller.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        controller.show();
        if (mMediaPlayer != null) {
            start();

        }
        if (controller != null) {
            controller.updatePausePlay();
        }
        // At the end of the clip this refreshes the play button. If a save is running, it stops
        // GLRecorder and clears isRecording before starting the audio step, so a later completion
        // does not run that step again.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                Log.e("onComplete", "oncomplete");
                if (controller != null) {
                    controller.updatePausePlay();
                }
                if (isRecording) {
                    Log.e("mot", "stop");
                    GLRecorder.stopRecording();
                    isRecording = false;


                    extractandMergeAudioTask();

                }

            }
        });
    }

    /**
     * Entry point of the post-recording audio step; it currently only runs the extraction.
     */
    private void extractandMergeAudioTask() {

        extractaudio();

    }

    /**
     * Builds the ffmpeg argument list that reads url_file, drops video (-vn) and copies the audio
     * stream unchanged (-c:a copy) into a new .m4a file.
     */
    private void extractaudio() {

        audiopath = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + System.currentTimeMillis() + ".m4a";
        String path = "-i " + url_file + " -vn -c:a copy " + audiopath;
        // Splitting on single spaces gives the arguments "-i", the source path, "-vn", "-c:a",
        // "copy" and audiopath, in that order.
        String[] command = path.split(" ");
        if (command.length != 0) {
            execFFmpegBinary(command);
        } else {
            Toast.makeText(SamplePlayerActivity.this, "command empty", Toast.LENGTH_SHORT).show();
        }

    }

    private void execFFmpegBinary(final String[] command) {

    }


    private void mergeAudioVideo() {
        output = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + "finaloutput" + System.currentTimeMillis() + ".mp4";

        String path = "-i " + effectedVideoPath + " -i " + audiopath + " -c:v copy -c:a copy " + output;
        String[] command = path.split(" ");

        if (command.length != 0) {
            execFFmpegBinaryMerge(command);
        } else {
            Toast.makeText(SamplePlayerActivity.this, "command empty", Toast.LENGTH_SHORT).show();
        }
    }

    private void execFFmpegBinaryMerge(final String[] command) {

    }


    /**
     * Looks up the strip container first, because addview adds each thumbnail to ll_container.
     */
    private void initHorizontallayout() {
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        genarateEffectList();
        addEffectView();

    }

    private void genarateEffectList() {

    }

    /**
     * Adds one thumbnail per effect in list order, passing its index. A null or empty list shows a
     * toast instead.
     */
    private void addEffectView() {

        if (effectList == null || effectList.size() <= 0) {
            Common.showToast(context, "effect list is empty");
        } else {
            for (int i = 0; i < effectList.size(); i++) {
                addview(effectList.get(i), i);
            }
        }

    }

    /**
     * Counts the thumbnails added so far; addview increments it once per call.
     */
    int pos = 0;

    /**
     * Inflates list_row_vfx without attaching it and then appends it, so thumbnails appear in list
     * order. The effect name stored as the tag is the key onEffImageSelected switches on, so names
     * must match its case labels exactly, including case and the space in "No Effect".
     */
    private void addview(final EffectModel effectModel, int i) {
        View view = LayoutInflater.from(this).inflate(R.layout.list_row_vfx, ll_container, false);
        final CircleImageView iv_effect = (CircleImageView) view.findViewById(R.id.iv_effect);
        iv_effect.setTag(effectModel.getEffName());
        Log.e("icon", effectModel.getEffIcon() + "");

        setImage(iv_effect, i);
        pos++;

        iv_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("selected radio", iv_effect.getTag() + "");
                onEffImageSelected(iv_effect.getTag() + "");

            }
        });
        ll_container.addView(view);

    }

    /**
     * Marks the current effect as free: it clears the flag the save button checks and shows a
     * white "FREE" label.
     */
    public void setnotVip() {
        isVipSelection = false;
        txt_paids.setText("FREE");
        txt_paids.setTextColor(Color.parseColor("#FFFFFF"));

    }

    /**
     * Marks the current effect as paid: it sets the flag that makes saving need a subscription and
     * shows a yellow "VIP" label.
     */
    public void setVip() {
        isVipSelection = true;
        txt_paids.setText("VIP");
        txt_paids.setTextColor(Color.parseColor("#FCDD34"));

    }

    /**
     * Each tag rebuilds the surface with a new effect instance and fixed parameters, then sets the
     * FREE or VIP state. AutoFix, BW, Brightness, Contrast, CrossProcess, Documentary and "No
     * Effect" are free; all other listed tags are VIP.
     */
    private void onEffImageSelected(String tag) {
        switch (tag) {
            case "AutoFix":
                mVideoView.init(mMediaPlayer, new AutoFixEffect(20.0f));
                setnotVip();

                break;
            case "BW":
                mVideoView.init(mMediaPlayer, new BlackAndWhiteEffect());
                setnotVip();

                break;
            case "Brightness":
                mVideoView.init(mMediaPlayer, new BrightnessEffect(25.0f));
                setnotVip();

                break;
            case "Contrast":
                mVideoView.init(mMediaPlayer, new ContrastEffect(25.0f));
                setnotVip();

                break;
            case "CrossProcess":
                mVideoView.init(mMediaPlayer, new CrossProcessEffect());
                setnotVip();

                break;
            case "DemoFilter":
                mVideoView.init(mMediaPlayer, new DemoFilter());
                setVip();

                break;
            case "DemoFilter2":
                mVideoView.init(mMediaPlayer, new DemoFilter2());
                setVip();

                break;
            case "DemoFilter3":
                mVideoView.init(mMediaPlayer, new DemoFilter3());
                setVip();

                break;
            case "DemoFilter4":
                mVideoView.init(mMediaPlayer, new DemoFilter4());
                setVip();

                break;
            case "Documentary":
                mVideoView.init(mMediaPlayer, new DocumentaryEffect());
                setnotVip();

                break;
            case "Duotone":
                mVideoView.init(mMediaPlayer, new DuotoneEffect(Color.YELLOW, Color.RED));
                setVip();

                break;
            case "FillLight":
                mVideoView.init(mMediaPlayer, new FillLightEffect(25.0f));
                setVip();

                break;
            case "Grain":
                mVideoView.init(mMediaPlayer, new GrainEffect(25.0f));
                setVip();

                break;
            case "Greyscale":
                mVideoView.init(mMediaPlayer, new GreyScaleEffect());
                setVip();

                break;
            case "Lamoish":
                mVideoView.init(mMediaPlayer, new LamoishEffect());
                setVip();

                break;
            case "InvertColors":
                mVideoView.init(mMediaPlayer, new InvertColorsEffect());
                setVip();

                break;
            case "No Effect":
                mVideoView.init(mMediaPlayer, new NoEffect());
                setnotVip();

                break;
            case "Posterize":
                mVideoView.init(mMediaPlayer, new PosterizeEffect());
                setVip();

                break;
            case "Saturation":
                mVideoView.init(mMediaPlayer, new SaturationEffect(25.0f));
                setVip();

                break;
            case "Sepia":
                mVideoView.init(mMediaPlayer, new SepiaEffect());
                setVip();

                break;
            case "Sharpness":
                mVideoView.init(mMediaPlayer, new SharpnessEffect(25.0f));
                setVip();

                break;
            case "Temperature":
                mVideoView.init(mMediaPlayer, new TemperatureEffect(25.0f));
                setVip();

                break;
            case "Tint":
                mVideoView.init(mMediaPlayer, new TintEffect(Color.YELLOW));
                setVip();

                break;
            case "Vignette":
                mVideoView.init(mMediaPlayer, new VignetteEffect(25.0f));
                setVip();

                break;

            // Any tag without a case falls back to NoEffect but is still marked VIP.
            default:
                mVideoView.init(mMediaPlayer, new NoEffect());
                setVip();

                break;

        }


    }

    private void setImage(CircleImageView iv_effect, int i) {

    }


    /**
     * Passes the resume on to the surface view, which has its own onResume and onPause that mirror
     * the activity's.
     */
    @Override
    protected void onResume() {

        super.onResume();
        mVideoView.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.e("onStop", "onStop");

    }

    /**
     * Releases the wake lock only if it is held, because releasing an unheld lock throws. Setting
     * the player to null afterwards makes the null-guarded paths skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

    }

    /**
     * Each capability query returns a fixed false for the controller view.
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
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void toggleFullScreen() {

    }

    /**
     * No null check here; onPrepared only calls it after checking that mMediaPlayer is not null.
     */
    @Override
    public void start() {
        Log.e("player", "strat");
        mMediaPlayer.start();
        Log.e("mot", "start");

    }

    /**
     * Skipping the call unless playback is running keeps it out of states, such as idle or
     * prepared, where MediaPlayer.pause() is not allowed.
     */
    @Override
    public void pause() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        Log.e("player pause", "pause ccc");
    }

    @Override
    public void currentPositionZero(boolean iszero) {

    }

    /**
     * Any exception, such as an illegal player state or a null player after onDestroy, becomes a
     * duration of 0.
     */
    @Override
    public int getDuration() {
        try {
            return mMediaPlayer.getDuration();
        } catch (Exception e) {
            Log.e("return 0", "Duration");
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        try {

            return mMediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Same fallback as getDuration: any exception reports position 0.
     */
    @Override
    public int getCurrentPosition() {
        try {
            return mMediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            Log.e("return 0", "CurrentPosition");
            return 0;
        }

    }

    /**
     * Forwards the controller's seek target, in milliseconds, straight to the player.
     */
    @Override
    public void seekTo(int i) {

        Log.e("seek to", "i=" + i);
        mMediaPlayer.seekTo(i);
    }


    /**
     * Leaving the screen aborts a save: the recorder stops and the dialog closes. isRecording is
     * cleared here, so a later completion callback will not start the audio step.
     */
    @Override
    protected void onPause() {
        super.onPause();


        if (isRecording) {
            Log.e("mot", "stop");
            GLRecorder.stopRecording();
            isRecording = false;
            dismissProgressDialog();

        }
        mVideoView.onPause();
        if (mMediaPlayer != null) {
            pause();
        }
        if (controller != null) {
            controller.updatePausePlay();
        }
    }

    /**
     * The back key behaves like skip: it stores the source path, signals the preview screen and
     * finishes, though under a different analytics category. Returning true consumes the key so
     * the default back handling does not also run; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("path", url_file);

            editor.commit();

            showPreviewScreen.onSet(false);
            showPreviewScreen.onShow(false);

            new AnalyticsEventBuilder().setCategory("Preview").execute();
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * Only while the save dialog is showing and the player is playing, this converts i into a
     * percentage of the duration using integer math. For example, i = 3000 with a duration of
     * 12000 gives 25.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {


        if (mProgress != null && mProgress.isShowing()) {
            if (mMediaPlayer.isPlaying()) {
                mProgress.setProgress((i * 100) / getDuration());
            }
        }

    }

    private void deleteUnwantedFile() {
        if (audiopath != null && !audiopath.equalsIgnoreCase("")) {
            deleteOldVideoOrAudio(audiopath);
        }
        if (effectedVideoPath != null && !effectedVideoPath.equalsIgnoreCase("")) {
            deleteOldVideoOrAudio(effectedVideoPath);
        }
        if (url_file != null && !url_file.equalsIgnoreCase("")) {
            deleteOldVideoOrAudio(url_file);
        }
    }

    private void deleteOldVideoOrAudio(String s) {
        File file = new File(s);
        if (file.exists()) {
            if (file.delete()) {
                Log.e("deleteFile", s + " is deleted");
            }
        }
    }


    private void loadFFMpegBinary() {

    }

    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(SamplePlayerActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Unsupported")
                .setMessage("this device is not supported ffmpeg")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SamplePlayerActivity.this.finish();

                    }

                })
                .create()
                .show();

    }

    private void initTrimButton() {

        Button btn_trim = (Button) findViewById(R.id.btn_trim);


        btn_trim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                goToPreviewVideo();
            }
        });

    }

    private void goToPreviewVideo() {


    }

    /**
     * Same steps as savingTask, but without the VIP and subscription check, so this button starts
     * a save for any selected effect.
     */
    private void initSavePRButton() {

        Button btn_SavePR = (Button) findViewById(R.id.btn_SavePR);
        btn_SavePR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mMediaPlayer.isPlaying()) {
                    effectedVideoPath = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + System.currentTimeMillis() + ".mp4";
                    GLRecorder.setRecordOutputFile(effectedVideoPath);

                    mMediaPlayer.seekTo(0);
                    isRecording = true;
                    showProgressDialog();
                    VideoSurfaceView.savingStart = true;


                } else {
                    Toast.makeText(SamplePlayerActivity.this, "Please start video first", Toast.LENGTH_SHORT).show();

                }
            }
        });


    }


    /**
     * On a successful recording result, the new path is read from the extras, and the player is
     * reset. The activity then finishes and relaunches from its own intent with that path added
     * under the same key, so a fresh instance takes over.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VIDEO_RECORDERED) {
            if (resultCode == Activity.RESULT_OK) {

                Bundle extras = data.getExtras();
                String path = extras.getString(VIDEO_PATH);
                isStartAgain = true;
                if (mMediaPlayer != null) {

                    mMediaPlayer.reset();
                }


                finish();

                Intent in = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString(VIDEO_PATH, path);
                in.putExtras(bundle);
                startActivity(in);


            } else if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        extras.containsKey(VIDEO_PATH);
                    }
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds a new non-cancelable horizontal dialog running from 0 to 100 for each save, replacing
     * any earlier reference.
     */
    private void showProgressDialog() {
        mProgress = new ProgressDialog(SamplePlayerActivity.this);
        mProgress.setMessage("Video effect..");
        mProgress.setCancelable(false);
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.setIndeterminate(false);
        mProgress.setProgress(0);
        mProgress.setMax(100);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.show();
    }

    /**
     * Setting the field to null lets the isShowing checks elsewhere skip the closed dialog.
     */
    private void dismissProgressDialog() {
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    private void changePercentage(final String input, final int code, boolean isFinished) {

        if (isFinished) {
            if (mProgress != null && mProgress.isShowing()) {


                mProgress.setProgress(code);
            }
        } else {


            List<String> commands = new ProcessBuilder(input).command();


            for (int i = 0; i < commands.size(); i++) {
                String time_full = commands.get(i);
                Log.e("extractaudio ss", time_full + " s s");

                // reads the "time=HH:MM:SS" part of the ffmpeg output line
                if (time_full.contains("time=")) {
                    String time_in = time_full.substring(time_full.lastIndexOf("time=") + 5, time_full.lastIndexOf("time=") + 5 + 8);

                    Log.e("XXXXX", "time : " + time_in);
                    long milliseconds = dateParseRegExp(time_in);
                    Log.e("XXXXX", "in milliseconds: " + milliseconds);
                    millisec = milliseconds;
                    Log.e("progress...", (((millisec * 100.0) / getDuration())) + "");

                    int progress = (int) (((millisec * 100.0) / getDuration()));


                    if (progress >= 90) {
                        mProgress.setProgress(100);
                        return;
                    } else {
                        mProgress.setProgress((int) (((millisec * 100.0) / getDuration())));
                    }
                }


            }
        }


    }

    private void setMessageToProgress(String processing) {

        if (mProgress != null && mProgress.isShowing()) {

            mProgress.setMessage(processing);
        }
    }

    /**
     * Last duration read by getDurationfromPath, in milliseconds; it stays 100 until then.
     */
    int duration2 = 100;
    long millisec = 0;

    /**
     * Converts "HH:MM:SS" to milliseconds; for example, "01:02:03" gives 3600000 + 120000 + 3000 =
     * 3723000. Any other shape, including fractional seconds such as "00:00:05.12", throws
     * IllegalArgumentException.
     */
    public static long dateParseRegExp(String time) {
        Matcher matcher = pattern.matcher(time);
        if (matcher.matches()) {
            int hours = Integer.parseInt(matcher.group(1));
            int minutes = Integer.parseInt(matcher.group(2));
            int seconds = Integer.parseInt(matcher.group(3));
            // Computed in int before widening to long. Two-digit groups cap the result at 99
            // hours, 99 minutes and 99 seconds, which is 362439000 ms and well inside int range.
            long date = ((hours * 60 * 60 * 1000) + (minutes * 60 * 1000) + (seconds * 1000));

            return date;
        } else throw new IllegalArgumentException("Invalid format " + time);
    }

    /**
     * Reads the user id from a separate preferences file, using an empty string if it is absent,
     * and starts the monthly subscription purchase for it.
     */
    private void showinAppPurchaseDialog() {

        SharedPreferences sharedpreferences = getLayoutInflater().getContext()
                .getSharedPreferences(MyPREFERENCES, 0);
        String user_id = sharedpreferences.getString("userid", "");
        billingService.purchase(this, "user_subscription_monthly_2016", user_id);
    }

    /**
     * Reads the duration metadata in milliseconds, falling back to "100" when it is missing or
     * empty, then stores it in duration2 and returns it. For example, "12500" gives 12500.
     */
    public int getDurationfromPath(String path) {

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (timeString == null || timeString.equalsIgnoreCase("")) {

                timeString = "100";

            }
            Log.e("time", timeString + " nn");

            // The retriever is released before parsing, so a non-numeric value still frees it
            // before the exception.
            retriever.release();
            duration2 = Integer.parseInt(timeString);
            return Integer.parseInt(timeString);
        } catch (Throwable e) {
            // Rethrows the original throwable unchanged, including a NumberFormatException from a
            // non-numeric duration, without wrapping or declaring it.
            throw sneakyThrow(e);
        }
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the original throwable propagates as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
