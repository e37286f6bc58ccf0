/*
 * Plays a chosen video through a GL surface view that applies a selectable colour effect, and lets
 * the user record the effected playback to a new file. onCreate reads the "path" extra, prepares
 * one MediaPlayer and gives it to the surface view with a no-effect filter, then builds a
 * horizontal strip of effect icons from string-array resources. Tapping an icon re-initialises the
 * surface view with a new effect and marks the choice FREE or VIP, which the save button checks.
 * Saving rewinds the playing video, points GLRecorder at a new temp mp4 and raises
 * VideoSurfaceView.savingStart; when playback completes the recorder is stopped and the
 * audio-extraction command is built from the source. Skip and the back key store the source path
 * in shared preferences and signal the preview screen before finishing.
 */
package com.evlalio.your_voice.videoeffect.portriat;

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
import android.os.PowerManager.WakeLock;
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

import com.bumptech.glide.Glide;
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
 * Acts as its own OnPreparedListener so playback starts once prepare finishes, and as the
 * MediaPlayerControl for VideoControllerView, so the on-screen controls drive the same
 * mMediaPlayer through start, pause and seekTo.
 */
public class SamplePlayerPortraitActivity extends Activity implements MediaPlayer.OnPreparedListener,
        VideoControllerView.MediaPlayerControl {


    private static final String TAG = "MediaPlayerSurfaceStubActivity";
    /**
     * Request code matched in onActivityResult to recognise the result of a recording screen.
     */
    private static final int VIDEO_RECORDERED = 452684;

    /**
     * True while the effect currently shown is one that setVip marked; the save button then
     * requires an active subscription before recording.
     */
    boolean isVipSelection;
    private Context context;
    private BillingService billingService;
    private ShowPreviewScreen showPreviewScreen;
    /**
     * url_file is the source path from the intent, effectedVideoPath the recorded effect video,
     * audiopath the audio copied out of the source, and output the merged result.
     */
    String url_file, output, effectedVideoPath, audiopath;
    LinearLayout ll_container;
    /**
     * Incremented once for each effect icon that addview adds to the strip.
     */
    int pos = 0;
    private boolean isRecording;
    private MediaProjectionManager mMediaProjectionManager;
    String[] eff_name_array;
    int[] eff_icon_array;
    boolean isStartAgain;
    ProgressDialog mProgress;
    /**
     * Two digits each for hours, minutes and seconds; dateParseRegExp uses matches(), so the whole
     * string must fit this shape, as in "00:01:05".
     */
    private static Pattern pattern = Pattern
            .compile("(\\d{2}):(\\d{2}):(\\d{2})");
    long millisec = 0;
    protected Resources mResources;
    ArrayList<EffectModel> effectList;
    RelativeLayout rl_effect;
    /**
     * Clip length in milliseconds from the file's metadata, set by getDurationfromPath; 100 until
     * then or when the metadata has no duration.
     */
    int duration2 = 100;
    private VideoSurfaceView mVideoView = null;
    private MediaPlayer mMediaPlayer = null;
    private int current = 0;
    private boolean running = true;
    private int duration = 0;
    private String VIDEO_PATH = "";
    SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file from which showinAppPurchaseDialog reads the stored user id.
     */
    public static final String MyPREFERENCES = "GFlOGIN";
    TextView txt_paids;
    private WakeLock wakelock;
    /**
     * Constructor
     */
    public SamplePlayerPortraitActivity() {
        super();
        // Both dependencies are resolved in the constructor, before onCreate, so the save, skip
        // and back handlers can use them as soon as the layout exists.
        this.billingService = Factory.inject(BillingService.class);
        // Dispatcher used by skip and the back key to set and show the preview screen.
        this.showPreviewScreen = (ShowPreviewScreen) SignalsBag.inject(ShowPreviewScreen.class).dispatcher;
    }
/**
 * Created only by marshmallowPermission, and only on API 23 or later.
 */
MarshmellowPermission marshMallowPermission;
    Button btnPlay, btnPouse, btn_back, btn_save, btn_skip;
    TextView mMediaTime;
    SeekBar mSeekBarPlayer;

    /**
     * Called when activity is created
     *
     * @param icicle
     */
    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        // Forces landscape and a full-screen window; requestWindowFeature must run before
        // setContentView, which happens later inside init.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A screen-dim wake lock keeps the display on through playback and recording; onDestroy
        // releases it if it is still held.
        PowerManager powermanager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakelock = powermanager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        wakelock.acquire();
        context = this;
        // finish() does not stop onCreate, so with no extras the rest of the setup still runs;
        // init then skips setDataSource because url_file is null.
        if (this.getIntent().getExtras() != null) {
            url_file = this.getIntent().getExtras().getString("path");
            // Fills duration2 from the file's metadata; the returned value is not used here.
            getDurationfromPath(url_file);
        } else {
            finish();
            Toast.makeText(this, "please select file again", Toast.LENGTH_SHORT).show();
        }
        // Order matters: init calls setContentView, so every findViewById in the later init
        // methods depends on it, and initTwo must create effectList before initHorizontallayout
        // fills it.
        init();
        initTwo();
        loadFFMpegBinaryVideoEffect();
        initHorizontallayout();
        initTrimButton();
        initHeaderButton();
        initSavePRButton();
        LayoutInflater inflater = this.getLayoutInflater();
        Context context = inflater.getContext();
        // Preferences holding the "path" handed to the preview screen; a different file from the
        // one read for the user id at purchase time.
        sharedpreferences = context.getSharedPreferences("kkkkk", Context.MODE_PRIVATE);


    }

    /**
     * Wires back, save and skip from the layout; must run after setContentView or findViewById
     * returns null.
     */
    private void initHeaderButton() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_skip = (Button) findViewById(R.id.btn_skip);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting returns the player to its idle state before the activity finishes.
                if (mMediaPlayer != null)
                    mMediaPlayer.reset();
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a VIP effect, recording starts only if either the yearly or the monthly
                // subscription id is active, otherwise the purchase flow opens; if billingService
                // is null the tap does nothing. Free effects record directly.
                if (isVipSelection) {
                    if (billingService != null) {
                        if (billingService.isSubScribe("user_subscription_yearly_2016")
                                || billingService.isSubScribe("user_subscription_monthly_2016")) {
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
            public void onClick(View v) {

                // Skip logs an analytics event, stores the unedited source path under "path" and
                // asks the preview screen to show it, so no effect is applied.
                new AnalyticsEventBuilder()
                        .setCategory("video_effects")
                        .setAction("skip")
                        .execute();

                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("path", url_file);
                editor.commit();
                showPreviewScreen.onSet(true);
                showPreviewScreen.onShow(true);
                finish();
            }
        });
    }

    /**
     * Records only while the video is playing: the output file is the temp folder plus the current
     * time in milliseconds plus ".mp4", so each save gets a new name; the player is rewound to 0
     * so the recorded pass starts at the first frame; isRecording tells onCompletion to stop the
     * recorder, and the static savingStart flag is read by VideoSurfaceView.
     */
    private void savingTask() {
        if (mMediaPlayer.isPlaying()) {
            effectedVideoPath = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + System.currentTimeMillis() + ".mp4";
            GLRecorder.setRecordOutputFile(effectedVideoPath);
            mMediaPlayer.seekTo(0);
            isRecording = true;
            showProgressDialogVideoEffect();
            VideoSurfaceView.savingStart = true;

        } else {
            Toast.makeText(SamplePlayerPortraitActivity.this, "Please start video first", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * On API 23 and later, asks for external storage permission only when the check reports it
     * missing.
     */
    private void marshmallowPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            marshMallowPermission = new MarshmellowPermission(this);
            if (!marshMallowPermission.checkPermissionForExternalStorage()) {
                marshMallowPermission.requestPermissionForExternalStorage();
            }
        }
    }

    /**
     * effectList must exist before genarateEffectList adds to it.
     */
    private void initTwo() {
        rl_effect = (RelativeLayout) findViewById(R.id.rl_effect);
        effectList = new ArrayList<>();
    }

    // creating the mediaplayer and initializing it with the selected file
    private void init() {
        // Creates the player and sets its source only for a non-null, non-empty path; any
        // exception is logged and swallowed so the layout still inflates, and the later prepare
        // call then reports its own failure.
        mResources = this.getResources();
        this.mMediaPlayer = new MediaPlayer();

        try {
            if (null != url_file && (!url_file.equalsIgnoreCase(""))) {
                this.mMediaPlayer.setDataSource(getApplicationContext(), Uri.parse(url_file));
            }
        } catch (Exception ste) {
            Log.e("ms", "" + ste.getMessage() + ste);
        }
        this.setContentView(R.layout.activity_sampleplayer_portriat_ve);

        // getting a handler to the surfaceview
        this.mVideoView = (VideoSurfaceView) this.findViewById(R.id.mVideoSurfaceView);
        // Must run after the layout is set, since onPrepared anchors the controller to a view in
        // it.
        initMediaController2();

        // initializing the surfaceview
        this.mVideoView.init(this.mMediaPlayer, new NoEffect());
        txt_paids = (TextView) findViewById(R.id.txt_paids);
        setnotVip();
    }

    /**
     * Created in initMediaController2 before prepare, so it is non-null by the time onPrepared
     * uses it.
     */
    VideoControllerView controller;

    /**
     * The prepared listener is registered before prepare() so onPrepared receives the ready
     * player; if prepare throws because no source was set or the file is unreadable, the stack
     * trace is printed and onPrepared does not run.
     */
    private void initMediaController2() {
        controller = new VideoControllerView(this);

        try {
            this.mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.prepare();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * Attaches the controller to the surface container, shows it and starts playback at once, so
     * the video plays as soon as it is ready and the save button's "is playing" check can pass.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        controller.setMediaPlayer(this);
        controller.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        controller.show();
        if (mMediaPlayer != null) {
            start();
        }
        if (controller != null) {
            controller.updatePausePlay();
        }

        // The completion listener ends a recording pass: when the clip finishes while isRecording
        // is set, the recorder is stopped, the flag cleared and audio extraction from the source
        // begins.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("onComplete", "oncomplete");
                if (controller != null) {
                    controller.updatePausePlay();
                }

                if (isRecording) {
                    Log.e("mot", "stop");
                    GLRecorder.stopRecording();
                    isRecording = false;
                    extractandMergeAudioTaskVideoEffect();
                }

            }
        });
    }

    private void extractandMergeAudioTaskVideoEffect() {
        extractaudioVideoEffect();
    }

    /**
     * Builds "-i <source> -vn -c:a copy <audiopath>", which drops the video and copies the audio
     * stream unchanged into a new .m4a in the temp folder. The string is split on single spaces,
     * so paths must not contain spaces or they become separate arguments.
     */
    private void extractaudioVideoEffect() {

        audiopath = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + System.currentTimeMillis() + ".m4a";
        String mm = "-i" + " " + url_file + " " + "-vn" + " " + "-c:a" + " " + "copy" + " " + audiopath;
        String[] command = mm.split(" ");
        if (command.length != 0) {
            execFFmpegBinaryVideoEffect(command);
        } else {
            Toast.makeText(this, "command empty", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds "-i <effected video> -i <audio> -c:v copy -c:a copy <output>", copying both streams
     * without re-encoding into a new finaloutput file; effectedVideoPath and audiopath must
     * already be set by the save and extraction steps.
     */
    private void mergeAudioVideoVideoEffect() {

        output = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + "finaloutput" + System.currentTimeMillis() + ".mp4";
        String mm = "-i" + " " + effectedVideoPath + " " +
                "-i" + " " + audiopath + " " + "-c:v" + " "

                + "copy" + " " + "-c:a" + " " + "copy" + " " + output;
        String[] command = mm.split(" ");
        if (command.length != 0) {
            execFFmpegBinaryMergeVideoEffect(command);
        } else {
            Toast.makeText(this, "command empty", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * ll_container must be looked up before addEffectView inflates rows into it.
     */
    private void initHorizontallayout() {
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        genarateEffectList();
        addEffectView();
    }

    /**
     * Pairs each effect name with the icon value at the same index, so the icon array must be at
     * least as long as the name array or the loop throws ArrayIndexOutOfBoundsException.
     */
    private void genarateEffectList() {
        eff_name_array = getResources().getStringArray(R.array.effect_name);
        eff_icon_array = getResources().getIntArray(R.array.effect_icon);
        for (int i = 0; i < eff_name_array.length; i++) {
            EffectModel effectModel = new EffectModel();
            effectModel.setEffName(eff_name_array[i]);
            effectModel.setEffIcon(eff_icon_array[i]);
            effectList.add(effectModel);
        }
    }


    /**
     * Adds one row per effect in list order, passing the index so setImage can pick the thumbnail;
     * an empty list only shows a toast.
     */
    private void addEffectView() {
        if (effectList != null && effectList.size() > 0) {
            for (int i = 0; i < effectList.size(); i++) {
                addview(effectList.get(i), i);
            }
        } else {
            Common.showToast(context, "effect list is empty");
        }
    }


    /**
     * The effect name is stored as the icon's tag and passed to onEffImageSelected on tap, so each
     * resource name must match a case label there exactly; any other name falls to the default
     * branch.
     */
    private void addview(EffectModel effectModel, int i) {
        final View item_list = LayoutInflater.from(this).inflate(R.layout.list_row_vfx, ll_container, false);
        final CircleImageView iv_effect = (CircleImageView) item_list.findViewById(R.id.iv_effect);
        iv_effect.setTag(effectModel.getEffName());
        Log.e("icon", "" + effectModel.getEffIcon());
        setImage(iv_effect, i);
        pos++;
        iv_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("selected radio", "" + iv_effect.getTag());
                onEffImageSelected(iv_effect.getTag() + "");
            }
        });
        // The row is inflated with attachToRoot false so it takes ll_container's layout params,
        // then added here explicitly.
        ll_container.addView(item_list);

    }

    /**
     * Chooses the thumbnail by the row's position, 0 to 30; any later position gets no image
     * loaded.
     */
    private void setImage(CircleImageView selectedImageBtn, int i) {
        switch (i) {

            case 0:
                Glide.with(this).load(R.drawable.veone).into(selectedImageBtn);
                break;
            case 1:
                Glide.with(this).load(R.drawable.vetwo).into(selectedImageBtn);
                break;
            case 2:
                Glide.with(this).load(R.drawable.vetwo).into(selectedImageBtn);
                break;
            case 3:
                Glide.with(this).load(R.drawable.vefour).into(selectedImageBtn);
                break;
            case 4:
                Glide.with(this).load(R.drawable.vefive).into(selectedImageBtn);
                break;
            case 5:
                Glide.with(this).load(R.drawable.vesix).into(selectedImageBtn);
                break;
            case 6:
                Glide.with(this).load(R.drawable.veseven).into(selectedImageBtn);
                break;
            case 7:
                Glide.with(this).load(R.drawable.veeight).into(selectedImageBtn);
                break;
            case 8:
                Glide.with(this).load(R.drawable.venine).into(selectedImageBtn);
                break;
            case 9:
                Glide.with(this).load(R.drawable.vten).into(selectedImageBtn);
                break;
            case 10:
                Glide.with(this).load(R.drawable.veeleven).into(selectedImageBtn);
                break;
            case 11:
                Glide.with(this).load(R.drawable.vetwelve).into(selectedImageBtn);
                break;
            case 12:
                Glide.with(this).load(R.drawable.vethirteen).into(selectedImageBtn);
                break;
            case 13:
                Glide.with(this).load(R.drawable.vefourteen).into(selectedImageBtn);
                break;
            case 14:
                Glide.with(this).load(R.drawable.vefifteen).into(selectedImageBtn);
                break;
            case 15:
                Glide.with(this).load(R.drawable.vesixteen).into(selectedImageBtn);
                break;
            case 16:
                Glide.with(this).load(R.drawable.veseventeen).into(selectedImageBtn);
                break;
            case 17:
                Glide.with(this).load(R.drawable.veeighteen).into(selectedImageBtn);
                break;
            case 18:
                Glide.with(this).load(R.drawable.venineteen).into(selectedImageBtn);
                break;
            case 19:
                Glide.with(this).load(R.drawable.vetwenty).into(selectedImageBtn);
                break;
            case 20:
                Glide.with(this).load(R.drawable.vetwentyone).into(selectedImageBtn);
                break;
            case 21:
                Glide.with(this).load(R.drawable.vetwentytwo).into(selectedImageBtn);
                break;
            case 22:
                Glide.with(this).load(R.drawable.vetwentythree).into(selectedImageBtn);
                break;
            case 23:
                Glide.with(this).load(R.drawable.vetwentyfour).into(selectedImageBtn);
                break;
            case 24:
                Glide.with(this).load(R.drawable.vetwentyfive).into(selectedImageBtn);
                break;
            case 25:
                Glide.with(this).load(R.drawable.vetwentysix).into(selectedImageBtn);
                break;
            case 26:
                Glide.with(this).load(R.drawable.vetwentyseven).into(selectedImageBtn);
                break;
            case 27:
                Glide.with(this).load(R.drawable.vetwentyeight).into(selectedImageBtn);
                break;
            case 28:
                Glide.with(this).load(R.drawable.vetwentynine).into(selectedImageBtn);
                break;
            case 29:
                Glide.with(this).load(R.drawable.vethirty).into(selectedImageBtn);
                break;
            case 30:
                Glide.with(this).load(R.drawable.vethirtyone).into(selectedImageBtn);
                break;
        }


    }

    /**
     * Marks the current effect as free: isVipSelection false and a white "FREE" label.
     */
    public void setnotVip() {
        isVipSelection = false;
        txt_paids.setText("FREE");
        txt_paids.setTextColor(Color.parseColor("#FFFFFF"));

    }

    /**
     * Marks the current effect as paid: isVipSelection true and a yellow "VIP" label, so saving
     * will check the subscription.
     */
    public void setVip() {
        isVipSelection = true;
        txt_paids.setText("VIP");
        txt_paids.setTextColor(Color.parseColor("#FCDD34"));
    }

    /**
     * Each case re-initialises the surface view with the same player and a new effect object, then
     * sets the label; No Effect through Documentary are free, and every later case, including the
     * default, is VIP.
     */
    private void onEffImageSelected(String effName) {
        String effectName = effName;

        switch (effectName) {

            case "No Effect":
                this.mVideoView.init(this.mMediaPlayer, new NoEffect());
                setnotVip();
                break;

            case "AutoFix":
                this.mVideoView.init(this.mMediaPlayer, new AutoFixEffect(20.0f));
                setnotVip();

                break;

            case "BW":
                this.mVideoView.init(this.mMediaPlayer, new BlackAndWhiteEffect());
                setnotVip();
                break;

            case "Brightness":
                this.mVideoView.init(this.mMediaPlayer, new BrightnessEffect(25.0f));
                setnotVip();
                break;

            case "Contrast":
                this.mVideoView.init(this.mMediaPlayer, new ContrastEffect(25.0f));
                setnotVip();
                break;

            case "CrossProcess":
                this.mVideoView.init(this.mMediaPlayer, new CrossProcessEffect());
                setnotVip();
                break;

            case "Documentary":
                this.mVideoView.init(this.mMediaPlayer, new DocumentaryEffect());
                setnotVip();
                break;

            case "Duotone":
                this.mVideoView.init(this.mMediaPlayer, new DuotoneEffect(Color.YELLOW, Color.RED));
                setVip();
                break;

            case "FillLight":
                this.mVideoView.init(this.mMediaPlayer, new FillLightEffect(25.0f));
                setVip();
                break;

            case "Grain":
                this.mVideoView.init(this.mMediaPlayer, new GrainEffect(25.0f));
                setVip();
                break;

            case "Greyscale":
                this.mVideoView.init(this.mMediaPlayer, new GreyScaleEffect());
                setVip();
                break;

            case "Lamoish":
                this.mVideoView.init(this.mMediaPlayer, new LamoishEffect());
                setVip();
                break;

            case "InvertColors":
                this.mVideoView.init(this.mMediaPlayer, new InvertColorsEffect());
                setVip();
                break;

            case "Posterize":
                this.mVideoView.init(this.mMediaPlayer, new PosterizeEffect());
                setVip();
                break;

            case "Saturation":
                this.mVideoView.init(this.mMediaPlayer, new SaturationEffect(25.0f));
                setVip();
                break;

            case "Sepia":
                this.mVideoView.init(this.mMediaPlayer, new SepiaEffect());
                setVip();
                break;

            case "Sharpness":
                this.mVideoView.init(this.mMediaPlayer, new SharpnessEffect(25.0f));
                setVip();
                break;

            case "Temperature":
                this.mVideoView.init(this.mMediaPlayer, new TemperatureEffect(25.0f));
                setVip();
                break;

            case "Tint":
                this.mVideoView.init(this.mMediaPlayer, new TintEffect(Color.YELLOW));
                setVip();
                break;

            case "Vignette":
                this.mVideoView.init(this.mMediaPlayer, new VignetteEffect(25.0f));
                setVip();
                break;

            case "DemoFilter":
                this.mVideoView.init(this.mMediaPlayer, new DemoFilter());
                setVip();
                break;

            case "DemoFilter2":
                this.mVideoView.init(this.mMediaPlayer, new DemoFilter2());
                setVip();
                break;

            case "DemoFilter3":
                this.mVideoView.init(this.mMediaPlayer, new DemoFilter3());
                setVip();
                break;

            case "DemoFilter4":
                this.mVideoView.init(this.mMediaPlayer, new DemoFilter4());
                setVip();
                break;

            // An unknown name shows no effect but still marks the selection VIP, so saving it
            // requires a subscription.
            default:
                this.mVideoView.init(this.mMediaPlayer, new NoEffect());
                setVip();
                break;
        }


    }

    // resume the video view in Activity onResume()
    @Override
    protected void onResume() {
        // The GL surface view must be resumed with the activity so rendering restarts.
        super.onResume();

        this.mVideoView.onResume();

    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.e("onStop", "onStop");
    }

    /**
     * Releases the wake lock only while it is held, then releases the player and nulls it so the
     * null checks in other callbacks skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wakelock != null && wakelock.isHeld()) {
            wakelock.release();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
    // --VideoControllerView.MediaPlayerControl methods----------------------------------------------------

    public void start() {
        // Called by onPrepared and by the controller's play button.
        Log.e("player", "strat");
        this.mMediaPlayer.start();
        Log.e("mot", "start");

    }

    /**
     * pause() is called only in the playing state, so a stopped or finished player is left alone.
     */
    public void pause() {
        if (mMediaPlayer.isPlaying()) {
            this.mMediaPlayer.pause();
        }

        Log.e("player pause", "pause ccc");
    }
    /**
     * Any exception, including the NullPointerException after onDestroy nulls the player, yields 0
     * so the controller keeps working.
     */
    public int getDuration() {
        try {
            return this.mMediaPlayer.getDuration();
        } catch (Exception e) {
            Log.e("return 0", "Duration");
            return 0;
        }
    }

    /**
     * Same fallback as getDuration: 0 when the player cannot report a position.
     */
    public int getCurrentPosition() {
        try {
            return this.mMediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            Log.e("return 0", "CurrentPosition");
            return 0;
        }
    }

    /**
     * Called by the controller with a position in milliseconds.
     */
    public void seekTo(int i) {
        Log.e("seek to", "i=" + i);

        this.mMediaPlayer.seekTo(i);
    }

    /**
     * False when the player throws, including after it has been nulled.
     */
    public boolean isPlaying() {
        try {
            return mMediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The controller is told there is no buffering and that pause, seeking and full screen are not
     * offered.
     */
    public int getBufferPercentage() {
        return 0;
    }

    public boolean canPause() {
        return false;
    }

    public boolean canSeekBackward() {
        return false;
    }

    public boolean canSeekForward() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public void toggleFullScreen() {

    }

    public void currentPositionZero(boolean done) {

    }

    /**
     * A recording pass cut short by pausing is stopped and its dialog dismissed without the
     * extraction step, then the GL view and player are paused and the controller's play button is
     * refreshed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isRecording) {
            Log.e("mot", "stop");
            GLRecorder.stopRecording();
            isRecording = false;
            dismissProgressDialogVideoEffect();
        }
        mVideoView.onPause();
        if (mMediaPlayer != null) {
            pause();
        }
        if (controller != null) {
            controller.updatePausePlay();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("path", url_file);
                editor.commit();
                showPreviewScreen.onSet(true);
                showPreviewScreen.onShow(true);
                new AnalyticsEventBuilder().setCategory("Preview").execute();
                finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);

    }


    /**
     * Converts a position to a percentage of the clip while the save dialog is showing and the
     * video plays, e.g. 3000 of a 12000 ms clip gives 25.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mProgress != null && mProgress.isShowing()) {

            if (mMediaPlayer.isPlaying()) {

                mProgress.setProgress(progress * 100 / getDuration());
            }


        }
    }

    /**
     * The trim button calls goToPreviewVideo.
     */
    private void initTrimButton() {
        Button button = (Button) findViewById(R.id.btn_trim);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goToPreviewVideo();
            }
        });

    }

    private void goToPreviewVideo() {


    }

    /**
     * Repeats the savingTask steps, but without the VIP subscription check.
     */
    private void initSavePRButton() {
        Button button = (Button) findViewById(R.id.btn_SavePR);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mMediaPlayer.isPlaying()) {
                    effectedVideoPath = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + System.currentTimeMillis() + ".mp4";
                    GLRecorder.setRecordOutputFile(effectedVideoPath);
                    mMediaPlayer.seekTo(0);
                    isRecording = true;
                    showProgressDialogVideoEffect();
                    VideoSurfaceView.savingStart = true;

                } else {
                    Toast.makeText(SamplePlayerPortraitActivity.this, "Please start video first", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * On success, takes the returned path, resets the player, finishes and restarts this activity
     * with the same intent carrying that path.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == VIDEO_RECORDERED) {
            if (resultCode == RESULT_OK) {
                final String path = data.getExtras().getString(VIDEO_PATH);
                isStartAgain = true;
                if (mMediaPlayer != null)
                    mMediaPlayer.reset();

                finish();
                Intent mIntent = getIntent();
                Bundle mBundle = new Bundle();
                mBundle.putString(VIDEO_PATH, path);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);

            } else if (resultCode == RESULT_CANCELED) {
                if (data != null && data.getExtras() != null) {
                    if (data.getExtras().containsKey(VIDEO_PATH)) {
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void execFFmpegBinaryMergeVideoEffect(final String[] command) {
    }

    /**
     * A fresh non-cancelable horizontal dialog on a 0 to 100 scale; onProgressChanged and
     * changePercentage write into it.
     */
    private void showProgressDialogVideoEffect() {
        mProgress = new ProgressDialog(this);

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
     * Nulls the field after dismissing so later isShowing checks skip the old dialog.
     */
    private void dismissProgressDialogVideoEffect() {
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * Deletes the extracted audio, the recorded effect video and the source file, each only when
     * its path is non-empty.
     */
    private void deleteUnwantedFileVideoEffect() {
        if (!audiopath.equalsIgnoreCase("") && audiopath != null) {
            deleteOldVideoOrAudioVideoEffect(audiopath);
        }
        if (!effectedVideoPath.equalsIgnoreCase("") && effectedVideoPath != null) {
            deleteOldVideoOrAudioVideoEffect(effectedVideoPath);
        }
        if (!url_file.equalsIgnoreCase("") && url_file != null) {
            deleteOldVideoOrAudioVideoEffect(url_file);
        }

    }

    /**
     * Deletes only a file that exists and logs only a successful delete; a failed delete is
     * silent.
     */
    private void deleteOldVideoOrAudioVideoEffect(String mp4) {
        boolean result = false;
        String deleteMatchingFile = mp4;
        File fileDelete = new File(deleteMatchingFile);
        if (fileDelete.exists()) {
            if (fileDelete.delete()) {
                result = true;
            } else {
                result = false;
            }
            if (result) {
                Log.e("deleteFile", mp4 + " is deleted");
            }
        }

    }

    private void execFFmpegBinaryVideoEffect(final String[] command) {
    }

    /**
     * Non-cancelable alert whose OK button finishes the activity.
     */
    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Unsupported")
                .setMessage("this device is not supported ffmpeg")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        }).create().show();
    }

    private void loadFFMpegBinaryVideoEffect() {
    }

    /**
     * Reads the stored user id, empty if none, and starts the purchase of the monthly subscription
     * id with it.
     */
    private void showinAppPurchaseDialog() {

        LayoutInflater inflater = getLayoutInflater();
        Context context = inflater.getContext();
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String userEmail = sharedpreferences.getString("userid", "");

        billingService.purchase(this, "user_subscription_monthly_2016", userEmail);

    }

    /**
     * Reads the duration metadata in milliseconds, substitutes "100" when it is missing or empty,
     * and stores the result in duration2, e.g. "12500" gives 12500; an unreadable path throws from
     * setDataSource.
     */
    public int getDurationfromPath(String path) {

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(path);
        String time = mediaMetadataRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (time == null || time.equalsIgnoreCase("")) {
            time = "100";
        }
        Log.e("time", time + " nn");
        mediaMetadataRetriever.release();
        duration2 = Integer.parseInt(time);
        return Integer.parseInt(time);
    }

    /**
     * With b true, v is used directly as the percentage. Otherwise the line s is scanned for the
     * last "time=" and the 8 characters after it are parsed: "time=00:00:05.20" gives "00:00:05",
     * 5000 ms, which is 50 for a 10000 ms clip, while 9000 ms gives 90 and snaps the bar to 100.
     */
    private void changePercentage(String s, int v, boolean b) {

        if (b) {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.setProgress(v);
            }
            return;
        }

        // ProcessBuilder's command() list here holds just s, so the loop examines that one string.
        List<String> commands = new ProcessBuilder(s).command();
        for (int i = 0; i < commands.size(); i++) {
            String str = commands.get(i);
            Log.e("extractaudio ss", str + " s s");
            // ffmpeg progress lines carry the position as time=HH:MM:SS
            if (str.contains("time=")) {

                // Fewer than 8 characters after "time=" makes substring throw, and a non-digit
                // field makes dateParseRegExp throw.
                String modifiedString = str.substring(str.lastIndexOf("time=") + 5,
                        str.lastIndexOf("time=") + 5 + 8);
                Log.e("XXXXX", "time : " + modifiedString);
                millisec = dateParseRegExp(modifiedString);
                Log.e("XXXXX", "in milliseconds: " + millisec);

                Log.e("progress...", "" + ((double) millisec * 100 / getDuration()));
                if ((int) ((double) millisec * 100 / getDuration()) >= 90) {
                    mProgress.setProgress(100);
                    return;
                }
                mProgress.setProgress((int) ((double) millisec * 100 / getDuration()));
            }

        }

    }

    /**
     * Changes the text only on a dialog that is showing.
     */
    private void setMessageToProgress(String message) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.setMessage(message);
        }
    }

    /**
     * Converts "HH:MM:SS" to milliseconds, e.g. "01:02:03" gives 3600000 + 120000 + 3000 =
     * 3723000; any other shape throws IllegalArgumentException.
     */
    public static long dateParseRegExp(String s) {
        long hours, minutes, seconds;
        Matcher matcher = pattern.matcher(s);
        if (!matcher.matches())
            throw new IllegalArgumentException("Invalid format " + s);
        hours = Long.parseLong(matcher.group(1));
        minutes = Long.parseLong(matcher.group(2));
        seconds = Long.parseLong(matcher.group(3));
        return hours * 60 * 60 * 1000 + minutes * 60 * 1000 + seconds * 1000;
    }
}
