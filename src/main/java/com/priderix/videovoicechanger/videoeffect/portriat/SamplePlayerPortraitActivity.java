/*
 * Plays the video named by the "path" intent extra through a VideoSurfaceView that applies a
 * filter chosen from a row of effect icons, and can save the filtered result. Saving needs
 * playback to be running: it points GLRecorder at a new temp file and seeks to zero. When the
 * player completes, the recorder stops, FFmpeg copies the source's audio track to a temp .m4a, and
 * a second FFmpeg run muxes that audio with the recorded video. The fields isRecording,
 * effectedVideoPath, audiopath, output and mProgress carry state across these callbacks. The
 * merged path, or the unchanged source path on skip or the back key, is written under "path" in
 * preferences before the activity finishes.
 */
package com.priderix.videovoicechanger.videoeffect.portriat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
 * Acts as its own player controller: VideoControllerView calls back into the MediaPlayerControl
 * methods below, which read from or drive mMediaPlayer, while the capability queries answer false.
 */
public class SamplePlayerPortraitActivity extends Activity implements MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl
{

  /**
   * Preference file name read only by showinAppPurchaseDialog; results are written to a different
   * file, opened at the end of onCreate.
   */
  public static final String MyPREFERENCES = "GFlOGIN";
  private static final String TAG = "MediaPlayerSurfaceStubActivity";
  /**
   * Request code matched in onActivityResult.
   */
  private static final int VIDEO_RECORDERED = 452684;

  private VideoSurfaceView mVideoView = null;
  private MediaPlayer mMediaPlayer = null;
  private int current = 0;
  private boolean running = true;
  private int duration = 0;


    /**
     * Set by a save tap and cleared in onCompletion or onPause; onCompletion checks it to decide
     * whether to start the FFmpeg steps, and onPause checks it to stop the recorder.
     */
    private boolean isRecording;
    private MediaProjectionManager mMediaProjectionManager;
    protected Resources mResources;

  /**
   * Replaced by a new dialog on every save and set to null when dismissed; onProgressChanged,
   * setMessageToProgress and the complete branch of changePercentage check it before use.
   */
  ProgressDialog mProgress;

  private Context context;
  String url_file;
  LinearLayout ll_container;
  RelativeLayout rl_effect;
  boolean isStartAgain;
  SharedPreferences sharedpreferences;
  /**
   * True while the applied effect is one of the VIP ones, in which case btn_save does nothing.
   */
  boolean isVipSelection;
  TextView mMediaTime;
  TextView txt_paids;
  private PowerManager.WakeLock wl;

  SeekBar mSeekBarPlayer;
  /**
   * Used as the extras key in onActivityResult, both to read the returned path and to pass it on.
   */
  private String VIDEO_PATH = "";

  Button btnPlay, btnPouse, btn_back, btn_save, btn_skip;


  String[] eff_name_array;
  int[] eff_icon_array;
  ArrayList<EffectModel> effectList;
  VideoControllerView controller;

  /**
   * Set in loadFFMpegBinary during onCreate, before any save can call execute on it.
   */
  FFmpeg ffmpeg;
  /**
   * Temp paths of one save: effectedVideoPath is the recorder's file, audiopath the extracted
   * audio and output the merged file, each rebuilt from the current time in milliseconds.
   */
  String audiopath;
  String effectedVideoPath;
  String output;

    ArrayList<String> sf;

    @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Both window calls must come before setContentView, which runs inside init, because
    // requestWindowFeature throws once content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    context = this;

    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    // The wake lock is acquired with no timeout and is released in onDestroy.
    wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
    wl.acquire();
    // Without a "path" extra there is no source video, so the activity finishes before init runs.
    if (getIntent().getExtras() != null && getIntent().getExtras().getString("path") != null){
      url_file = getIntent().getExtras().getString("path");
        // Stores the metadata length in duration2 before any view exists.
        getDurationfromPath(url_file);
    }
    else{
        finish();
        Toast.makeText(SamplePlayerPortraitActivity.this,"please select file again",Toast.LENGTH_SHORT).show();
        return;
        }
    // init must run first: it sets the content view that every later findViewById depends on, and
    // it creates the mMediaPlayer the effect handlers reuse.
    init();
    initTwo();
    loadFFMpegBinary();
    initHorizontallayout();

    initTrimButton();
    initHeaderButton();
    initSavePRButton();


      // The skip button, the back key and a finished merge all write their "path" result into this
      // preference file.
      sharedpreferences = getLayoutInflater().getContext().getSharedPreferences("kkkkk", Context.MODE_PRIVATE);




  }

  private void initHeaderButton() {

    btn_back = (Button) findViewById(R.id.btn_back);
    btn_save = (Button) findViewById(R.id.btn_save);
    btn_skip = (Button) findViewById(R.id.btn_skip);
    // Closes without writing a result path, unlike the skip button and the hardware back key.
    btn_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(mMediaPlayer!=null){

          mMediaPlayer.reset();
        }
        finish();
      }
    });

    // Saving through this button is refused while a VIP effect is applied; the btn_SavePR button
    // has no such check.
    btn_save.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(!isVipSelection) {
          savingTask();
        }
      }
    });

    // Hands back the untouched source path, so the caller gets the original video with no effect.
    btn_skip.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("path", url_file);
        editor.commit();
        finish();
      }
    });
  }

  /**
   * Works only while playing, and otherwise tells the user to start the video. Seeking to 0 makes
   * the recording cover the whole clip, and once it ends onCompletion sees isRecording set and
   * starts the audio steps.
   */
  private void savingTask() {

    if (mMediaPlayer.isPlaying()) {

      effectedVideoPath = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + System.currentTimeMillis()+".mp4";
      GLRecorder.setRecordOutputFile(effectedVideoPath);
      mMediaPlayer.seekTo(0);
      isRecording = true;
      showProgressDialog();
      VideoSurfaceView.savingStart =true;

    }
    else{
      Toast.makeText(SamplePlayerPortraitActivity.this, "Please start video first", Toast.LENGTH_SHORT).show();
    }

  }

  private void initTwo() {
    rl_effect = (RelativeLayout) findViewById(R.id.rl_effect);
      effectList = new ArrayList<>();
  }

  /**
   * The player gets its data source before setContentView runs, and a bad path is only logged.
   * mVideoView is then bound to this player with a NoEffect instance as its first filter.
   */
  private void init() {
    mResources = getResources();

      mMediaPlayer = new MediaPlayer();

      try {

          if (url_file != null && !url_file.equalsIgnoreCase("")) {
              mMediaPlayer.setDataSource(getApplicationContext(),Uri.parse(url_file));
          }
      } catch (Exception ex) {
          Log.e("ms", ex.getMessage() + ex);
      }
    setContentView(R.layout.activity_sampleplayer_portriat);


    mVideoView = (VideoSurfaceView)findViewById(R.id.mVideoSurfaceView);

      initMediaController2();

    mVideoView.init(mMediaPlayer,new NoEffect());
      txt_paids = (TextView)findViewById(R.id.txt_paids);
      setnotVip();

  }

    /**
     * The listener is registered before the synchronous prepare() so that onPrepared can wire up
     * the controller and start playback; an IOException is only printed.
     */
    private void initMediaController2() {

        controller = new VideoControllerView(this);

        try {

            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Anchors the controller over videoSurfaceContainer, starts playback at once, and installs the
     * completion listener that ends the recording phase of a save.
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

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {

            @Override
            public void onCompletion(MediaPlayer mp)
            {
                Log.e("onComplete", "oncomplete");

                if (controller!=null)
                    controller.updatePausePlay();

                // Only a save in progress moves on to FFmpeg; the progress dialog opened at save
                // time stays up through both FFmpeg runs.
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
     * Only extraction starts here; the merge is chained from extraction's onFinish once it has
     * succeeded.
     */
    private void extractandMergeAudioTask() {
        extractaudio();
    }

    private void extractaudio() {
        audiopath = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR+ System.currentTimeMillis()+".m4a";
        // Each path is passed as a single argument, so a url_file path that contains spaces stays
        // whole. "-c:a copy" copies the audio stream without re-encoding it.
        String[] complexCommand = new String[]{"-i", url_file, "-vn", "-c:a", "copy", audiopath};
        if (complexCommand.length != 0) {
            execFFmpegBinary(complexCommand);

        } else {
            Toast.makeText(SamplePlayerPortraitActivity.this, "command empty", Toast.LENGTH_SHORT).show();
        }
    }


    private void mergeAudioVideo() {
        output = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR+"finaloutput"+System.currentTimeMillis()+".mp4";
        // Splitting on single spaces gives nine arguments: two -i inputs (the recorded video, then
        // the extracted audio), followed by stream copy for video and for audio into output, so
        // neither stream is re-encoded.
        String audioVideoCMd= "-i "+ effectedVideoPath+ " -i "+ audiopath+ " -c:v copy -c:a copy "+ output;
        String[] complexCommand = audioVideoCMd.split(" ");

        if (complexCommand.length != 0) {
            execFFmpegBinaryMerge(complexCommand);

        } else {
            Toast.makeText(SamplePlayerPortraitActivity.this, "command empty", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after initTwo, which creates the effectList that genarateEffectList fills.
     */
    private void initHorizontallayout() {
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        genarateEffectList();
        addEffectView();
    }





    /**
     * Pairs names with icons by index, so R.array.effect_icon needs at least as many entries as
     * effect_name, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private void genarateEffectList() {
        eff_name_array = getResources().getStringArray(R.array.effect_name);
        eff_icon_array = getResources().getIntArray(R.array.effect_icon);
        for(int i=0;i<eff_name_array.length;i++){
            EffectModel effModel = new EffectModel();
            effModel.setEffName(eff_name_array[i]);
            effModel.setEffIcon(eff_icon_array[i]);
            effectList.add(effModel);
        }
    }

    private void addEffectView() {
        if(effectList==null || effectList.size()<=0){
            Common.showToast(context,"effect list is empty");
        }else{
            for(int i=0;i<effectList.size();i++){
                addview(effectList.get(i),i);
            }
        }
    }
    int pos = 0;
    /**
     * The effect name is stored as the icon's tag and handed back on click, so it must match a
     * case label in onEffImageSelected exactly, including letter case.
     */
    private void addview(EffectModel effModel, int i) {

        View viewItem = LayoutInflater.from(this)
                .inflate(R.layout.list_row_vfx, ll_container, false);
        final CircleImageView iv_effect = (CircleImageView) viewItem.findViewById(R.id.iv_effect);
        iv_effect.setTag(effModel.getEffName());

        Log.e("icon",""+effModel.getEffIcon());

        setImage(iv_effect,i);
        pos++;

        iv_effect.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.e("selected radio","" +iv_effect.getTag());
                onEffImageSelected(""+iv_effect.getTag());


            }
        });
        ll_container.addView(viewItem);
    }

    /**
     * Every index, the default included, gets the same drawable.
     */
    private void setImage(CircleImageView iv_effect, int i) {
        switch (i){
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


    /**
     * setnotVip and setVip keep isVipSelection and the FREE/VIP label in step, colouring the label
     * white or yellow.
     */
    public void setnotVip(){
        isVipSelection = false;
        txt_paids.setText("FREE");
        txt_paids.setTextColor(Color.parseColor("#FFFFFF"));

    }
    public void setVip(){
        isVipSelection = true;
        txt_paids.setText("VIP");
        txt_paids.setTextColor(Color.parseColor("#FCDD34"));

    }

    /**
     * Each case rebinds the surface view to the same player with a new filter and sets the free or
     * VIP state. The seven cases from No Effect to Documentary are free and the rest are VIP. A
     * name with no case falls to default, which shows NoEffect but marks it VIP, so btn_save stays
     * blocked.
     */
    private void onEffImageSelected(String effect)
  {

    switch (effect)
    {
      case "No Effect":
        mVideoView.init(mMediaPlayer, new NoEffect());
        setnotVip();
        break;

      case "AutoFix":
        mVideoView.init(mMediaPlayer, new AutoFixEffect(20f));
        setnotVip();

        break;
      case "BW":
        mVideoView.init(mMediaPlayer, new BlackAndWhiteEffect());
        setnotVip();

        break;

      case "Brightness":
        mVideoView.init(mMediaPlayer, new BrightnessEffect(25f));
        setnotVip();

        break;
      case "Contrast":
        mVideoView.init(mMediaPlayer, new ContrastEffect(25f));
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
        mVideoView.init(mMediaPlayer, new FillLightEffect(25f));
        setVip();

        break;
      case "Grain":
        mVideoView.init(mMediaPlayer, new GrainEffect(25f));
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
        mVideoView.init(mMediaPlayer, new SaturationEffect(25f));
        setVip();

        break;

      case "Sepia":
        mVideoView.init(mMediaPlayer, new SepiaEffect());
        setVip();

        break;
      case "Sharpness":
        mVideoView.init(mMediaPlayer, new SharpnessEffect(25f));
        setVip();

        break;
      case "Temperature":
        mVideoView.init(mMediaPlayer, new TemperatureEffect(25f));
        setVip();

        break;
      case "Tint":
        mVideoView.init(mMediaPlayer, new TintEffect(Color.YELLOW));
        setVip();

        break;
      case "Vignette":
        mVideoView.init(mMediaPlayer, new VignetteEffect(25f));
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
        mVideoView.init(mMediaPlayer,new NoEffect());
        setVip();


    }

  }



  @Override
  protected void onResume()
  {
    super.onResume();
    // The surface view is resumed and paused together with the activity; onPause below makes the
    // matching call.
    mVideoView.onResume();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    Log.e("onStop", "onStop");



  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (wl != null && wl.isHeld()) {
      wl.release();
    }
    // Nulling mMediaPlayer lets the null checks in the back button and onPause skip a released
    // player.
    if (mMediaPlayer != null) {
      mMediaPlayer.release();
      mMediaPlayer = null;
    }
  }

  @Override
  public void start() {
    Log.e("player", "strat");
    mMediaPlayer.start();
    Log.e("mot", "start");
  }


  @Override
  public void pause() {
    if (mMediaPlayer.isPlaying()) {
      mMediaPlayer.pause();
    }

    Log.e("player pause", "pause ccc");
  }

  /**
   * Returns 0 when the player throws, for example in a state where the duration is not available;
   * changePercentage and onProgressChanged divide by this value.
   */
  @Override
  public int getDuration() {
    int duration=0;
    try {
      duration = mMediaPlayer.getDuration();
    } catch (Exception e) {
      Log.e("return 0", "Duration");

    }
    return duration;

  }

  @Override
  public int getCurrentPosition() {
    int position=0;
    try {
      position = mMediaPlayer.getCurrentPosition();
    } catch (Exception e) {
      Log.e("return 0", "CurrentPosition");

    }
    return position;

  }

  @Override
  public void seekTo(int i) {
    Log.e("seek to", "i=" + i);
    mMediaPlayer.seekTo(i);
  }

  /**
   * Any exception from the player is read as not playing.
   */
  @Override
  public boolean isPlaying() {
    boolean isPlaying= false;
    try {
      isPlaying = mMediaPlayer.isPlaying();
    } catch (Exception e) {
      isPlaying = false;

    }
    return isPlaying;
  }

  /**
   * Always 0, and the three capability queries below always answer false to the controller.
   */
  @Override
  public int getBufferPercentage() {

    return 0;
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
  public boolean isFullScreen() {
    return false;
  }

  @Override
  public void toggleFullScreen() {

  }


  @Override
  public void currentPositionZero(boolean isZero) {

  }





  /**
   * Leaving the screen during a save stops the recorder, clears isRecording and closes the dialog,
   * so that save never reaches the audio steps.
   */
  @Override
  protected void onPause()
  {
    super.onPause();
    if (isRecording)
    {
      Log.e("mot", "stop");

      GLRecorder.stopRecording();
      isRecording = false;
        dismissProgressDialog();
    }
    mVideoView.onPause();
        if (mMediaPlayer != null) {
            pause();
        }
            if (controller!=null)
                controller.updatePausePlay();
  }

  /**
   * The hardware back key acts like btn_skip: it writes the source url_file under "path" and
   * finishes. Any other key goes to the default handling.
   */
  @Override
  public boolean onKeyDown (int keyCode, KeyEvent event) {
    if (keyCode != KeyEvent.KEYCODE_BACK ) {
      return super.onKeyDown(keyCode, event);
    }
    SharedPreferences.Editor editor = sharedpreferences.edit();
    editor.putString("path", url_file);
    editor.commit();
    finish();
    return true;
  }

    /**
     * Turns a seek bar value into a percentage of getDuration for the save dialog, only while the
     * dialog shows and playback runs; for example, progress 30000 with a 120000 ms duration gives
     * 25.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mProgress != null && mProgress.isShowing()) {
            if (mMediaPlayer.isPlaying() && mProgress != null) {
                int current = (progress * 100) / getDuration();
                mProgress.setProgress(current);
            }
        }
    }


    private void initTrimButton() {

        Button btn_trim = findViewById(R.id.btn_trim);
        btn_trim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPreviewVideo();
            }
        });
    }

    /**
     * Follows the same steps as savingTask but without the isVipSelection check, so it also saves
     * VIP effects.
     */
    private void initSavePRButton() {

        Button btnSavePR = findViewById(R.id.btn_SavePR);

        btnSavePR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer.isPlaying()) {

                    effectedVideoPath = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + System.currentTimeMillis()+".mp4";
                    GLRecorder.setRecordOutputFile(effectedVideoPath);
                    mMediaPlayer.seekTo(0);
                    isRecording = true;
                    showProgressDialog();
                    VideoSurfaceView.savingStart =true;

                }
                else{
                    Toast.makeText(SamplePlayerPortraitActivity.this, "Please start video first", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * On RESULT_OK for VIDEO_RECORDERED it resets the player, finishes, and starts a new instance
     * from this activity's own intent with the returned path added under VIDEO_PATH. Every result
     * then reaches super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VIDEO_RECORDERED) {
            if (resultCode == RESULT_OK) {
                String path = data.getExtras().getString(VIDEO_PATH);
                isStartAgain = true;

                if(mMediaPlayer!=null){

                    mMediaPlayer.reset();
                }
                finish();

                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString(VIDEO_PATH, path);
                intent.putExtras(bundle);
                startActivity(intent);

            } else if (resultCode == RESULT_CANCELED) {
                if (data != null && data.getExtras() != null) {
                    if(data.getExtras().containsKey(VIDEO_PATH)){

                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A non-cancelable, determinate dialog with a 0 to 100 range, into which changePercentage and
     * onProgressChanged write percentages; each call replaces the field with a new dialog.
     */
    private void showProgressDialog() {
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

    private void dismissProgressDialog() {
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }
    /**
     * Runs the extraction command; onStart relabels the dialog, and onProgress passes each FFmpeg
     * output line to changePercentage. If a command is already running, execute throws and this
     * save goes no further.
     */
    private void execFFmpegBinary(final String[] command) {
        for (String s : command) {
            Log.e("command", s);
        }

        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.e("ffmpeg", "FAILED with output : " + s);
                }

                // Belongs to this handler instance, so each run starts unset; only onSuccess sets
                // it and only onFinish reads it.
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
                    changePercentage(s, 0, false);
                }

                @Override
                public void onStart() {;
                    setMessageToProgress("Extraction....");
                    Log.d("ffmpeg", "Started command : ffmpeg " + command);

                }

                // onFinish also fires after a failure; the merge runs only after a successful
                // extraction.
                @Override
                public void onFinish() {
                    Log.d("ffmpeg", "Finished command : ffmpeg " + command);
                    if (!extracted) {
                        dismissProgressDialog();
                        Toast.makeText(SamplePlayerPortraitActivity.this, R.string.again, Toast.LENGTH_SHORT).show();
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
     * Uses the same handler shape as execFFmpegBinary, but onFinish closes the dialog before
     * checking merged, so the dialog also goes away when the merge fails.
     */
    private void execFFmpegBinaryMerge(final String[] command) {
        for (String s : command) {
            Log.e("command", s);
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
                    changePercentage(s, 1, false);
                }

                @Override
                public void onStart() {
                    Log.d("ffmpeg", "Started command : ffmpeg " + command);
                    setMessageToProgress("Merging....");
                }

                // After a successful merge, finishing the activity after storing the output path
                // under "path" hands the merged file back to whoever reads these preferences.
                @Override
                public void onFinish() {
                    Log.d("ffmpeg", "Finished command : ffmpeg " + command);
                    dismissProgressDialog();
                    if (!merged) {
                        Toast.makeText(SamplePlayerPortraitActivity.this, R.string.again, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(SamplePlayerPortraitActivity.this, "file Saved Successfully", Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("path", output);
                    editor.commit();
                    finish();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing for now
        }
    }


    /**
     * Removes both temp files of a save and also the source url_file, skipping each path that is
     * null or empty.
     */
    private void deleteUnwantedFile()
    {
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

    /**
     * Deletes only a file that exists and logs only a delete that succeeds; a failed delete is
     * silent.
     */
    private void deleteOldVideoOrAudio(String videoPath) {
        File oldFile = new File(videoPath);
        if (oldFile.exists()) {
            if (oldFile.delete()) {
                Log.e("deleteFile", videoPath + " is deleted");
            }
        }
    }


    /**
     * A load failure or an unsupported device shows a non-cancelable dialog whose OK button
     * finishes the activity.
     */
    private void loadFFMpegBinary() {
        ffmpeg = FFmpeg.getInstance(SamplePlayerPortraitActivity.this);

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
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        }
    }

    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Unsupported")
                .setMessage("this device is not supported ffmpeg")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }






    private void showinAppPurchaseDialog() {
        SharedPreferences sharedpreferences = getLayoutInflater().getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String userId = sharedpreferences.getString("userid", "");
    }
    /**
     * Reads the container's duration metadata in milliseconds, falling back to 100 when it is
     * absent, then stores it in duration2 and returns it. SneakyThrows lets checked exceptions
     * from the retriever pass without a throws clause, and a non-numeric value throws
     * NumberFormatException.
     */
    @SneakyThrows
    public int getDurationfromPath( String s) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(s);
        String timeout = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (timeout == null || timeout.equalsIgnoreCase("")) {
            timeout = "100";
        }
        Log.e("time", timeout + " nn");



        retriever.release();

        duration2 = Integer.parseInt(timeout);
        return Integer.parseInt(timeout);
    }

    /**
     * With complete set, it only writes from into the dialog. Otherwise it finds FFmpeg's time=
     * field, converts its hh:mm:ss part to milliseconds and writes that as a percent of
     * getDuration, snapping to 100 once it reaches 90.
     */
    private void changePercentage(String output, int from, boolean complete) {

        if (complete) {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.setProgress(from);
                return;
            }
            return;
        }
        // ProcessBuilder(output).command() returns a one-element list holding output, so the loop
        // looks at the whole progress line once.
        List<String> matchList = new ProcessBuilder(output).command();
        for (int i = 0; i < matchList.size(); i++) {
            String text = matchList.get(i);
            Log.e("extractaudio ss", text + " s s");
            if (text.contains("time=")) {
                // take the "hh:mm:ss" part after "time="
                if (text.length() < text.lastIndexOf("time=") + 5 + 8) {
                    continue;
                }
                // lastIndexOf picks the final time= in the line, and the check above guarantees
                // eight characters after it; for example, time=00:00:05.12 yields 00:00:05.
                String time = text.substring(text.lastIndexOf("time=") + 5, text.lastIndexOf("time=") + 5 + 8);
                Log.e("XXXXX", "time : " + time);

                try {
                    millisec = dateParseRegExp(time);
                } catch (IllegalArgumentException e) {
                    continue;
                }
                Log.e("XXXXX", "in milliseconds: " + millisec);

                Log.e("progress...", millisec * 100d / getDuration()+"");
                // Worked case with a 120000 ms duration: 00:00:30 gives 25, and 00:01:48 gives 90,
                // which snaps to 100. If getDuration returned 0, any positive time divides to
                // Infinity, which casts to Integer.MAX_VALUE and also sets 100.
                if ((int) (millisec * 100d / getDuration()) >= 90) {

                    mProgress.setProgress(100);
                    return;
                }
                mProgress.setProgress((int) (millisec * 100d / getDuration()));
            }
        }
    }

    /**
     * Relabels the dialog between the extraction and merge phases, and does nothing when no dialog
     * is showing.
     */
    private void setMessageToProgress(String msg) {

        if (mProgress != null && mProgress.isShowing()) {
            mProgress.setMessage(msg);
        }
    }





    private void goToPreviewVideo() {
    }

    /**
     * Last parsed FFmpeg time in milliseconds, kept across progress callbacks.
     */
    long millisec = 0;

    /**
     * Compiled once; matches() requires the whole string to be exactly hh:mm:ss with two digits in
     * each field.
     */
    private static Pattern pattern = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})");

    /**
     * For example, 01:02:03 gives 3600000 + 120000 + 3000 = 3723000 ms. Fields are not
     * range-checked, so 00:99:00 gives 5940000. Any other shape throws IllegalArgumentException,
     * which changePercentage catches.
     */
    public static long dateParseRegExp(String time) {
        Matcher matcher = pattern.matcher(time);
        if (matcher.matches()) {
            return Long.parseLong(matcher.group(1)) * 3600000 +
                    Long.parseLong(matcher.group(2)) * (60000) +
                    Long.parseLong(matcher.group(3)) * 1000;
        }

        throw new IllegalArgumentException("Invalid format " + time);
    }

    /**
     * Starts at 100 and is overwritten by getDurationfromPath during onCreate.
     */
    int duration2 = 100;
}
