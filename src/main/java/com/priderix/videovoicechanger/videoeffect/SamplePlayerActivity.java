/*
 * Plays the video named by the "path" intent extra on a VideoSurfaceView and lets the user swap GL
 * effects from a horizontal row of icons. Saving runs as a chain. A save button seeks to 0 and
 * records the rendered surface with GLRecorder while the player runs. Completion stops the
 * recorder, then FFmpeg copies the source's audio into an .m4a and merges it with the recording.
 * The merged path is stored in shared preferences before the activity finishes. The player, the
 * progress dialog, the recording flag and the temp paths are state shared by these callbacks, and
 * FFmpeg progress lines drive the dialog's percentage.
 */
package com.priderix.videovoicechanger.videoeffect;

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

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.ixletec.GLRecorder.GLRecorder;
import com.priderix.videovoicechanger.ConstantsUtil;
import com.priderix.videovoicechanger.R;
import com.priderix.videovoicechanger.videoeffect.Custom.VideoControllerView;
import com.priderix.videovoicechanger.videoeffect.Model.EffectModel;
import com.priderix.videovoicechanger.videoeffect.Util.Common;
import com.priderix.videovoicechanger.videoeffect.effect.AutoFixEffect;
import com.priderix.videovoicechanger.videoeffect.effect.BlackAndWhiteEffect;
import com.priderix.videovoicechanger.videoeffect.effect.BrightnessEffect;
import com.priderix.videovoicechanger.videoeffect.effect.ContrastEffect;
import com.priderix.videovoicechanger.videoeffect.effect.CrossProcessEffect;
import com.priderix.videovoicechanger.videoeffect.effect.DemoFilter;
import com.priderix.videovoicechanger.videoeffect.effect.DemoFilter2;
import com.priderix.videovoicechanger.videoeffect.effect.DemoFilter3;
import com.priderix.videovoicechanger.videoeffect.effect.DemoFilter4;
import com.priderix.videovoicechanger.videoeffect.effect.DocumentaryEffect;
import com.priderix.videovoicechanger.videoeffect.effect.DuotoneEffect;
import com.priderix.videovoicechanger.videoeffect.effect.FillLightEffect;
import com.priderix.videovoicechanger.videoeffect.effect.GrainEffect;
import com.priderix.videovoicechanger.videoeffect.effect.GreyScaleEffect;
import com.priderix.videovoicechanger.videoeffect.effect.InvertColorsEffect;
import com.priderix.videovoicechanger.videoeffect.effect.LamoishEffect;
import com.priderix.videovoicechanger.videoeffect.effect.NoEffect;
import com.priderix.videovoicechanger.videoeffect.effect.PosterizeEffect;
import com.priderix.videovoicechanger.videoeffect.effect.SaturationEffect;
import com.priderix.videovoicechanger.videoeffect.effect.SepiaEffect;
import com.priderix.videovoicechanger.videoeffect.effect.SharpnessEffect;
import com.priderix.videovoicechanger.videoeffect.effect.TemperatureEffect;
import com.priderix.videovoicechanger.videoeffect.effect.TintEffect;
import com.priderix.videovoicechanger.videoeffect.effect.VignetteEffect;
import com.priderix.videovoicechanger.videoeffect.view.VideoSurfaceView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

/**
 * This activity plays a video from a specified URI.
 */
public class SamplePlayerActivity extends Activity implements MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl {
    private static final String TAG = "MediaPlayerSurfaceStubActivity";
    /**
     * Request code that onActivityResult compares against; results with any other code reach only
     * the superclass call at the end of that method.
     */
    private static final int VIDEO_RECORDERED = 452684;
    /**
     * Name of the preferences file that showinAppPurchaseDialog reads "userid" from; the save path
     * itself goes to the separate "kkkkk" file.
     */
    public static final String MyPREFERENCES = "GFlOGIN";
    /**
     * Exactly two digits each for hours, minutes and seconds. Because dateParseRegExp uses
     * matches(), the whole input must have this shape: "00:01:30" passes, but "0:01:30" and
     * "00:01:30.50" do not.
     */
    private static Pattern pattern = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})");
    private Context context;
    /**
     * Created in initMediaController2 before the player is prepared, so onPrepared can attach this
     * activity to it and anchor it.
     */
    VideoControllerView controller;
    protected Resources mResources;
    LinearLayout ll_container;
    String[] eff_name_array;
    int[] eff_icon_array;
    /**
     * Filled by genarateEffectList in resource order; the list index picks the icon branch in
     * setImage, while the stored name picks the effect.
     */
    ArrayList<EffectModel> effectList;
    Button btn_back, btn_save, btn_skip;
    /**
     * A new dialog is built by each save and is nulled by dismissProgressDialog;
     * setMessageToProgress and onProgressChanged check it for null and for showing before they
     * touch it.
     */
    ProgressDialog mProgress;
    /**
     * Assigned in loadFFMpegBinary during onCreate; both FFmpeg steps of the save chain call
     * execute on it.
     */
    FFmpeg ffmpeg;
    Button btnPlay, btnPouse;
    SharedPreferences sharedpreferences;
    /**
     * Temp paths of the save stages: effectedVideoPath is set when recording starts, audiopath by
     * extractaudio, output by mergeAudioVideo. The merge reads the first two, and output is what
     * ends up in preferences.
     */
    String audiopath, effectedVideoPath, output;
    /**
     * Set to true when a save starts and cleared wherever the recorder is stopped, in completion
     * or onPause; the completion listener starts FFmpeg only while it is true.
     */
    private boolean isRecording;
    RelativeLayout rl_effect;
    ArrayList<String> sf;
    private MediaProjectionManager mMediaProjectionManager;
    private VideoSurfaceView mVideoView = null;
    private MediaPlayer mMediaPlayer = null;
    private int current = 0;
    private boolean running = true;
    private int duration = 0;
    TextView mMediaTime;
    private String VIDEO_PATH = "";
    String url_file;
    /**
     * Set only by setVip and setnotVip; the header save button does nothing while it is true, but
     * btn_SavePR does not read it.
     */
    boolean isVipSelection;
    /**
     * Acquired without a timeout in onCreate and released in onDestroy, so the screen stays on for
     * the whole visit, including long saves.
     */
    private PowerManager.WakeLock wl;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // requestWindowFeature has to run before any content view is set, and setContentView
        // happens later inside init, so these window calls must stay ahead of init.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        // A dim-screen wake lock keeps the display from sleeping while a recording plays through,
        // because the save depends on playback reaching its end.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        wl.acquire();
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("path") != null) {
            url_file = getIntent().getExtras().getString("path");
            // The duration is read before init() builds the player, and a missing "path" extra
            // finishes the activity before the rest of onCreate runs.
            getDurationfromPath(url_file);
        } else {
            // finish() only schedules the close, so the return is what keeps init from running
            // with a null url_file.
            finish();
            Toast.makeText(this, R.string.again, Toast.LENGTH_SHORT).show();
            return;
        }
        // Order matters: init inflates the layout that every later findViewById relies on, and
        // initTwo must create effectList before initHorizontallayout fills it.
        init();
        initTwo();
        loadFFMpegBinary();
        initHorizontallayout();
        initTrimButton();
        initHeaderButton();
        initSavePRButton();
        // The back key, the skip button and the merge callback write to this field, and all of
        // them can only run after onCreate returns, so assigning it last is enough.
        sharedpreferences = getLayoutInflater().getContext().getSharedPreferences(
                "kkkkk", Context.MODE_PRIVATE);

    }

    private void initHeaderButton() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_skip = (Button) findViewById(R.id.btn_skip);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset puts the player back to idle so playback stops at once; the player object
                // itself is freed later in onDestroy.
                if (mMediaPlayer != null) {
                    mMediaPlayer.reset();
                }
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a VIP effect is selected the header save is silently ignored; no message
                // is shown.
                if (!isVipSelection) {
                    savingTask();
                }
            }
        });
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip stores the unedited source path under "path" and closes without recording
                // or running FFmpeg.
                SharedPreferences.Editor edit = sharedpreferences.edit();
                edit.putString("path", url_file);
                edit.commit();
                finish();
            }
        });

    }

    private void savingTask() {
        // Recording needs frames flowing, so a save starts only while playing. Seeking to 0 makes
        // the recording cover the clip from its start to the completion callback that ends it. The
        // output name is the current millisecond count plus ".mp4" in the temp folder.
        if (mMediaPlayer.isPlaying()) {
            effectedVideoPath = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + System.currentTimeMillis() + ".mp4";
            GLRecorder.setRecordOutputFile(effectedVideoPath);
            mMediaPlayer.seekTo(0);
            isRecording = true;
            showProgressDialog();
            VideoSurfaceView.savingStart = true;
        } else {
            Toast.makeText(this, R.string.startvideofirst, Toast.LENGTH_SHORT).show();
        }

    }

    private void initTwo() {
        rl_effect = (RelativeLayout) findViewById(R.id.rl_effect);
        effectList = new ArrayList<>();
    }

    private void init() {
        mResources = this.getResources();
        // The player is created and given its source before the layout is inflated, so the surface
        // view can be bound to it right after setContentView.
        mMediaPlayer = new MediaPlayer();
        try {
            if (!url_file.equalsIgnoreCase("") && url_file != null) {
                mMediaPlayer.setDataSource(getApplicationContext(), Uri.parse(url_file));
            }
        } catch (Exception e) {
            Log.e("ms", e.getMessage() + e);
        }

        // The content view is set here rather than in onCreate, which is why the window feature
        // calls in onCreate come before init.
        setContentView(R.layout.activity_sampleplayer_ve);
        mVideoView = (VideoSurfaceView) findViewById(R.id.mVideoSurfaceView);
        initMediaController2();
        // Binding starts with NoEffect, which matches the free label that setnotVip sets two lines
        // later.
        mVideoView.init(mMediaPlayer, new NoEffect());
        // txt_paids must be found before setnotVip runs, since that method writes its text and
        // colour.
        txt_paids = (TextView) findViewById(R.id.txt_paids);
        setnotVip();
    }

    private void initMediaController2() {
        controller = new VideoControllerView(this);
        try {
            mMediaPlayer.setOnPreparedListener(this);
            // prepare blocks until the source is ready; an IOException is only printed, which
            // leaves the player unprepared.
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The activity itself is the controller's MediaPlayerControl, so every controller action
        // comes back through start, pause, seekTo and the capability methods below.
        controller.setMediaPlayer(this);
        controller.setAnchorView(((FrameLayout) findViewById(R.id.videoSurfaceContainer)));
        controller.show();
        if (mMediaPlayer != null) {
            start();
        }
        if (controller != null) {
            controller.updatePausePlay();
        }
        // Completion is the trigger for the second half of a save. The recording began at position
        // 0, so by the end of playback it spans the clip. The recorder is stopped here and FFmpeg
        // takes over.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("onComplete", "oncomplete");
                if (controller != null) {
                    controller.updatePausePlay();
                }
                // Plain playback ends with isRecording false, so only a completion that follows a
                // save start leads to the audio extraction.
                if (isRecording) {
                    Log.e("mot", "stop");
                    GLRecorder.stopRecording();
                    isRecording = false;
                    extractandMergeAudioTask();
                }
            }
        });
    }

    private void extractandMergeAudioTask() {
        extractaudio();
    }

    private void extractaudio() {
        // -vn drops video and "-c:a copy" copies the audio stream without re-encoding. The audio
        // is taken from the original file at url_file into a fresh .m4a in the temp folder.
        audiopath = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + System.currentTimeMillis() + ".m4a";
        String[] command = new String[]{"-i", url_file, "-vn", "-c:a", "copy", audiopath};
        if (command.length != 0) {
            execFFmpegBinary(command);
        } else {
            Toast.makeText(this, "command empty", Toast.LENGTH_SHORT).show();
        }
    }

    private void mergeAudioVideo() {
        // Both inputs are stream-copied ("-c:v copy", "-c:a copy"), so nothing is re-encoded. The
        // output file is named "finaloutput" plus the current milliseconds and ".mp4".
        output = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + "finaloutput" + System.currentTimeMillis() + ".mp4";
        String[] mergecommand = new String[]{"-i", effectedVideoPath, "-i", audiopath, "-c:v", "copy", "-c:a", "copy", output};
        if (mergecommand.length != 0) {
            execFFmpegBinaryMerge(mergecommand);
        } else {
            Toast.makeText(this, "command empty", Toast.LENGTH_SHORT).show();
        }
    }

    /*
    * Initiate Effect Horizontal List
    * */
    private void initHorizontallayout() {
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        genarateEffectList();
        addEffectView();
    }

    private void genarateEffectList() {
        // Names and icon values are paired by index, so the icon array must be at least as long as
        // the name array or the loop throws ArrayIndexOutOfBoundsException. Each name must equal a
        // case label in onEffImageSelected to select a specific effect.
        eff_name_array = getResources().getStringArray(R.array.effect_name);
        eff_icon_array = getResources().getIntArray(R.array.effect_icon);
        for (int i = 0; i < eff_name_array.length; i++) {
            EffectModel effectModel = new EffectModel();
            effectModel.setEffName(eff_name_array[i]);
            effectModel.setEffIcon(eff_icon_array[i]);
            effectList.add(effectModel);
        }
    }

    private void addEffectView() {
        if (effectList != null && effectList.size() > 0) {
            for (int i = 0; i < effectList.size(); i++) {
                addview(effectList.get(i), i);
            }
        } else {
            Common.showToast(context, "effect list is empty");
        }
    }

    int pos = 0;

    private void addview(EffectModel effectModel, final int index) {
        // Inflating with attachToRoot false still applies ll_container's layout params, and the
        // row is attached explicitly by addView at the end of this method.
        final View view = LayoutInflater.from(SamplePlayerActivity.this).inflate(R.layout.list_row_vfx, ll_container, false);
        final CircleImageView iv_effect = (CircleImageView) view.findViewById(R.id.iv_effect);
        // The tag carries the effect name, and the click handler reads it back, so the name
        // string, not the index, decides which filter is applied.
        iv_effect.setTag(effectModel.getEffName());
        Log.e("icon", "" + effectModel.getEffIcon());
        setImage(iv_effect, index);
        pos++;
        iv_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("selected radio", "" + iv_effect.getTag());
                onEffImageSelected("" + iv_effect.getTag());
            }
        });
        ll_container.addView(view);
    }

    private void setImage(CircleImageView iv_effect, int index) {
        // Every branch, default included, sets the same drawable, so all icons look alike and the
        // index only selects which case runs.
        switch (index) {
            case 0:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 1:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 2:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 3:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 4:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 5:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 6:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 7:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 8:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 9:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 10:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 11:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 12:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 13:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 14:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 15:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 16:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 17:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 18:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 19:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 20:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            case 21:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
            default:
                iv_effect.setImageResource(R.drawable.filter_f1);
                break;
        }
    }

    TextView txt_paids;

    public void setnotVip() {
        // Clears the VIP flag so the header save button works again, and shows the free label in
        // white.
        isVipSelection = false;
        txt_paids.setText(R.string.free);
        txt_paids.setTextColor(Color.parseColor("#FFFFFF"));
    }

    public void setVip() {
        // Sets the VIP flag, which turns the header save button into a no-op, and shows the VIP
        // label in the colour FCDD34.
        isVipSelection = true;
        txt_paids.setText(R.string.viptag);
        txt_paids.setTextColor(Color.parseColor("#FCDD34"));
    }

    /*
    *Set selected Effect to Current surfaceview
    * */
    private void onEffImageSelected(String EffName) {
        // Each choice rebinds the surface view to the same player with a new effect instance. The
        // cases from "No Effect" through "Documentary" are free, and the rest are VIP. Matching
        // uses String.equals, so it is exact and case-sensitive: "bw" falls to default, which
        // applies NoEffect yet marks it VIP.
        switch (EffName) {
            case "No Effect":
                mVideoView.init(mMediaPlayer, new NoEffect());
                setnotVip();
                break;
            case "AutoFix":
                mVideoView.init(mMediaPlayer, new AutoFixEffect(20));
                setnotVip();
                break;
            case "BW":
                mVideoView.init(mMediaPlayer, new BlackAndWhiteEffect());
                setnotVip();
                break;
            case "Brightness":
                mVideoView.init(mMediaPlayer, new BrightnessEffect(25));
                setnotVip();
                break;
            case "Contrast":
                mVideoView.init(mMediaPlayer, new ContrastEffect(25));
                setnotVip();
                break;
            case "CrossProcess":
                mVideoView.init(mMediaPlayer, new CrossProcessEffect());
                setnotVip();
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
                mVideoView.init(mMediaPlayer, new FillLightEffect(25));
                setVip();
                break;
            case "Grain":
                mVideoView.init(mMediaPlayer, new GrainEffect(25));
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
            case "Posterize":
                mVideoView.init(mMediaPlayer, new PosterizeEffect());
                setVip();
                break;
            case "Saturation":
                mVideoView.init(mMediaPlayer, new SaturationEffect(25));
                setVip();
                break;
            case "Sepia":
                mVideoView.init(mMediaPlayer, new SepiaEffect());
                setVip();
                break;
            case "Sharpness":
                mVideoView.init(mMediaPlayer, new SharpnessEffect(25));
                setVip();
                break;
            case "Temperature":
                mVideoView.init(mMediaPlayer, new TemperatureEffect(25));
                setVip();
                break;
            case "Tint":
                mVideoView.init(mMediaPlayer, new TintEffect(Color.YELLOW));
                setVip();
                break;
            case "Vignette":
                mVideoView.init(mMediaPlayer, new VignetteEffect(25));
                setVip();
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
            default:
                mVideoView.init(mMediaPlayer, new NoEffect());
                setVip();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the surface view, paired with the mVideoView.onPause call in
        // onPause.
        mVideoView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("onStop", "onStop");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // WakeLock.release throws if the lock is not held, hence the isHeld check. Nulling the
        // player afterwards makes the null checks elsewhere treat it as gone.
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void start() {
        Log.e("player", "strat");
        // Called from onPrepared and from the controller; it assumes a prepared, non-null player
        // and has no guard.
        mMediaPlayer.start();
        Log.e("mot", "start");
    }

    @Override
    public void pause() {
        // Pauses only a playing player, so a second pause or a pause after completion does
        // nothing.
        if (mMediaPlayer.isPlaying())
            mMediaPlayer.pause();
        Log.e("player pause", "pause ccc");
    }

    @Override
    public int getDuration() {
        try {
            // Any exception, such as IllegalStateException on a reset player, turns into 0. The
            // save progress code divides by this value.
            return mMediaPlayer.getDuration();
        } catch (Exception e) {
            Log.e("return 0", "Duration");
            return 0;
        }

    }

    @Override
    public boolean isPlaying() {
        try {
            // Returns false instead of propagating errors, so controller refreshes keep working
            // while the player is reset or released.
            return mMediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getCurrentPosition() {
        try {
            // Gives 0 on any exception, the same fallback that getDuration uses.
            return mMediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            Log.e("return 0", "CurrentPosition");
            return 0;
        }
    }

    @Override
    public void seekTo(int i) {
        Log.e("seek to", "i=" + i);
        mMediaPlayer.seekTo(i);
    }

    @Override
    protected void onPause() {
        // Leaving the screen aborts a save: the recorder stops, the flag clears and the dialog
        // closes. The later completion callback then finds isRecording false and starts no FFmpeg
        // step.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back stores the unedited path just as skip does. Returning true consumes the
                // key, so the default back handling never runs.
                SharedPreferences.Editor edit = sharedpreferences.edit();
                edit.putString("path", url_file);
                edit.commit();
                finish();
                return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean canPause() {
        // This and the following overrides give the controller fixed answers: no pause, no seeking
        // in either direction, 0 buffer percent and no full screen.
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
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void toggleFullScreen() {

    }

    @Override
    public void currentPositionZero(boolean isZero) {

    }

    SeekBar mSeekBarPlayer;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only while a save dialog is showing and the player runs, progress is treated as
        // milliseconds and turned into an integer percent of the duration. For example, 15000 of a
        // 60000 ms clip gives 15000*100/60000 = 25, and 14999 truncates to 24.
        if ((mProgress != null) && (mProgress.isShowing())) {
            if (mMediaPlayer.isPlaying()) {
                int position = progress;
                int total = getDuration();
                int per = (position * 100) / (total);
                mProgress.setProgress(per);
            }
        }
    }

    private void initTrimButton() {
        Button btn_trim = (Button) findViewById(R.id.btn_trim);
        btn_trim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPreviewVideo();
            }
        });
    }

    private void initSavePRButton() {
        Button btn_SavePR = (Button) findViewById(R.id.btn_SavePR);
        btn_SavePR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the same save sequence as savingTask but skips the VIP check, and it
                // shows an inline message instead of the string resource when the video is not
                // playing.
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

    private void goToPreviewVideo() {
    }

    boolean isStartAgain;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VIDEO_RECORDERED) {
            if (resultCode == Activity.RESULT_OK) {
                // On success, the activity restarts itself with the returned path: it resets the
                // player, finishes, and relaunches its own intent with the new extra added.
                // isStartAgain records that this path was taken.
                String selectedVideoPath = data.getExtras().getString(VIDEO_PATH);
                isStartAgain = true;
                if (mMediaPlayer != null) {
                    mMediaPlayer.reset();
                }
                finish();
                // Reusing getIntent keeps the original extras, and putExtras adds the new bundle
                // on top of them.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString(VIDEO_PATH, selectedVideoPath);
                intent.putExtras(bundle);
                startActivity(intent);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null && data.getExtras() != null) {
                    data.getExtras().containsKey(VIDEO_PATH);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
    * showProgressDialog
    * */
    private void showProgressDialog() {
        // A non-cancelable horizontal dialog on a 0 to 100 scale, so changePercentage and
        // onProgressChanged can write percentages directly. It closes only through
        // dismissProgressDialog, which runs on an extraction failure, at the end of the merge, or
        // in onPause.
        mProgress = new ProgressDialog(SamplePlayerActivity.this);
        mProgress.setMessage(getString(R.string.videoeffect));
        mProgress.setCancelable(false);
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.setIndeterminate(false);
        mProgress.setProgress(0);
        mProgress.setMax(100);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.show();
    }

    /*
   * dismissProgressDialog
   * */
    private void dismissProgressDialog() {
        // Nulling the field lets the null checks in setMessageToProgress and onProgressChanged
        // skip updates once the dialog is gone.
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * start execution of extractaudio cmd
     */
    private void execFFmpegBinary(final String[] command) {
        // First FFmpeg step. onProgress lines feed changePercentage, and onSuccess sets a flag
        // that belongs to this handler instance. onFinish reads that flag to either stop with a
        // toast or start the merge, so the merge never begins before extraction has ended.
        for (String cmd : command) {
            Log.e("command", cmd);
        }

        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.e("ffmpeg", "FAILED with output : " + s);
                }

                private boolean extracted;

                @Override
                public void onSuccess(String s) {
                    Log.e("ffmpeg", "SUCCESS with output : " + s);
                    extracted = true;
                }

                @Override
                public void onProgress(String s) {
                    Log.d("ffmpeg", "Started command : ffmpeg " + command);
                    Log.e("ffmpeg", "progress : " + s);
                    // With operation false, changePercentage ignores the type argument, so only
                    // the FFmpeg line decides the percentage.
                    changePercentage(s, 0, false);
                }

                @Override
                public void onStart() {
                    // The dialog message changes only if the dialog is showing, because
                    // setMessageToProgress checks before writing.
                    setMessageToProgress(getString(R.string.extraction));
                    Log.d("ffmpeg", "Started command : ffmpeg " + command);
                }

                @Override
                public void onFinish() {
                    Log.d("ffmpeg", "Finished command : ffmpeg " + command);
                    if (!extracted) {
                        dismissProgressDialog();
                        Toast.makeText(SamplePlayerActivity.this, R.string.again, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mergeAudioVideo();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing for now
        }
    }

    /**
     * start execution of merging audio and video cmd
     */
    private void execFFmpegBinaryMerge(final String[] command) {
        // Second FFmpeg step, with the same per-handler flag pattern as extraction. Here the
        // dialog is dismissed before the flag is checked, so failure and success both close it.
        for (String cmd : command) {
            Log.e("command", cmd);
        }
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.e("ffmpeg", "FAILED with output : " + s);
                }

                private boolean merged;

                @Override
                public void onSuccess(String s) {
                    Log.e("ffmpeg", "SUCCESS with output : " + s);
                    merged = true;
                }

                @Override
                public void onProgress(String s) {
                    Log.d("ffmpeg", "Started command : ffmpeg " + command);
                    Log.e("ffmpeg", "progress : " + s);
                    // Feeds merge progress to the same 0 to 100 bar, which restarts from the
                    // merge's own time= values.
                    changePercentage(s, 1, false);
                }

                @Override
                public void onStart() {
                    Log.d("ffmpeg", "Started command : ffmpeg " + command);
                    setMessageToProgress(getString(R.string.merging));
                }

                // Final step of the save chain. After a successful merge the merged file path is
                // written under "path" in the "kkkkk" preferences, the same key that skip and back
                // use for the unedited file.
                @Override
                public void onFinish() {
                    Log.d("ffmpeg", "Finished command : ffmpeg " + command);
                    dismissProgressDialog();
                    if (!merged) {
                        Toast.makeText(SamplePlayerActivity.this, R.string.again, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(SamplePlayerActivity.this, getString(R.string.filesaved), Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor edit = sharedpreferences.edit();
                    edit.putString("path", output);
                    edit.commit();
                    finish();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing for now
        }
    }

    /**
     * delete unwanted file which are not to be used further in flow
     */
    private void deleteUnwantedFile() {
        // Deletes the extracted audio, the recorded video and then the source file at url_file,
        // each only when its path is not the empty string.
        if (!audiopath.equalsIgnoreCase("") && audiopath != null) {
            deleteOldVideoOrAudio(audiopath);
        }
        if (!effectedVideoPath.equalsIgnoreCase("") && effectedVideoPath != null) {
            deleteOldVideoOrAudio(effectedVideoPath);
        }

        if (!url_file.equalsIgnoreCase("") && url_file != null) {
            deleteOldVideoOrAudio(url_file);
        }
    }

    /**
     * delete file by file path
     */
    private void deleteOldVideoOrAudio(String path) {
        // A missing file or a failed delete is silent; only a successful delete is logged.
        File fdelete = new File(path);
        if (fdelete.exists()) {
            if (fdelete.delete()) {
                Log.e("deleteFile", path + " is deleted");
            }
        }
    }


    /**
     * load FFMPEG binary
     */
    private void loadFFMpegBinary() {
        // A failure callback and FFmpegNotSupportedException both lead to the same blocking
        // dialog, whose OK button finishes the activity.
        ffmpeg = FFmpeg.getInstance(SamplePlayerActivity.this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                }
            });
        } catch (FFmpegNotSupportedException e) { // Handle if Device is not Supported
            showUnsupportedExceptionDialog();
        }
    }

    /**
     * Show Not Supported Error Dialog
     */
    private void showUnsupportedExceptionDialog() {
        // With setCancelable(false), back cannot dismiss the dialog, so OK, which closes the
        // activity, is the only way out.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.unsupported)
                .setMessage(R.string.devicenotsupported)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SamplePlayerActivity.this.finish();
                    }
                })
                .create()
                .show();
    }

    private void showinAppPurchaseDialog() {
        String userid = getLayoutInflater().getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString("userid", "");
    }

    /**
     * Set by getDurationfromPath from container metadata, which is in milliseconds; it falls back
     * to 100 when the metadata is empty.
     */
    int duration2 = 100;

    @SneakyThrows
    public int getDurationfromPath(String path) {
        // An unreadable path makes setDataSource throw, and because nothing here catches it, the
        // exception leaves onCreate.
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(path);
        String out = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Missing or empty metadata falls back to "100", which is 100 ms; a non-numeric value
        // would make parseInt throw NumberFormatException. For example, "60000" gives 60000.
        if (out == null || out.equalsIgnoreCase("")) {
            out = "100";
        }
        Log.e("time", out + " nn");
        metaRetriever.release();

        duration2 = Integer.parseInt(out);
        return Integer.parseInt(out);
    }

    /**
     * Last time parsed from an FFmpeg line, in milliseconds, kept between calls.
     */
    long millisec = 0;

    private void changePercentage(String s, int type, boolean operation) {
        // When operation is true, type is written directly as the progress value; otherwise s is
        // searched for FFmpeg's time= field.
        if (operation) {
            if ((mProgress != null) && (mProgress.isShowing())) {
                mProgress.setProgress(type);
            }
            return;
        } else {
            // new ProcessBuilder(s).command() only wraps s in a one-element list and starts no
            // process, so the loop checks the whole progress line exactly once.
            List<String> std_out = new ProcessBuilder(s).command();
            for (int i = 0; i < std_out.size(); i++) {
                String temp = std_out.get(i);
                Log.e("extractaudio ss", temp + " s s");
                if (temp.contains("time=")) {
                    // Takes exactly eight characters after the last "time=", so "time=00:00:05.12"
                    // yields "00:00:05". That is the only shape dateParseRegExp accepts. Lines with
                    // fewer than eight characters after the marker, or another shape, are skipped.
                    if (temp.length() < temp.lastIndexOf("time=") + 5 + 8) {
                        continue;
                    }
                    String time = temp.substring(temp.lastIndexOf("time=") + 5, temp.lastIndexOf("time=") + 5 + 8);
                    StringBuilder sb = new StringBuilder();
                    sb.append("time : ");
                    sb.append(time);
                    Log.e("XXXXX", sb.toString());
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("in milliseconds: ");
                    try {
                        millisec = dateParseRegExp(time);
                    } catch (IllegalArgumentException e) {
                        continue;
                    }
                    sb2.append(millisec);
                    Log.e("XXXXX", sb2.toString());
                    double d = millisec;
                    // per is only logged; the bar is set from the integer computation below.
                    Double per = (100 * d) / getDuration();
                    Log.e("progress...", "" + per);

                    // Progress is the output time over the player's duration. For example,
                    // time=00:00:30 on a 60000 ms clip gives 30000*100.0/60000 = 50. From 90 up,
                    // the bar jumps to 100 and the method returns, so 54000 of 60000 already shows
                    // 100.
                    if (((int) ((millisec * 100.0) / getDuration())) >= 90) {
                        mProgress.setProgress(100);
                        return;
                    } else {
                        mProgress.setProgress(((int) ((millisec * 100.0) / getDuration())));
                    }
                }

            }
        }


    }

    private void setMessageToProgress(String message) {
        // Message changes are dropped when no dialog is showing, for example after onPause has
        // dismissed it.
        if ((mProgress != null) && (mProgress.isShowing())) {
            mProgress.setMessage(message);
        }
    }

    public static long dateParseRegExp(String input) {
        // Turns HH:MM:SS into milliseconds: "01:02:03" gives (1*3600 + 2*60 + 3)*1000 = 3723000.
        // Values above 59 are not rejected, so "00:00:75" gives 75000. A non-matching input throws
        // IllegalArgumentException, which changePercentage catches to skip that line.
        Matcher m = pattern.matcher(input);
        if (m.matches()) return (
                (Long.parseLong(m.group(1)) * 3600 + // 60 minutes * 60 seconds
                        Long.parseLong(m.group(2)) * 60 + // 60 seconds
                        Long.parseLong(m.group(3))) * 1000
        ); // 1000 milliseconds
        throw new IllegalArgumentException("Invalid format " + input);
    }
}
