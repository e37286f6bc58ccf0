/*
 * Plays a YouTube video in a chromeless player fragment while a camera recorder previews the user
 * and records alongside it, in a portrait or landscape layout picked from isportait before open.
 * onShowVideo sets the orientation and opens the screen; onCreate wires views, recorder, settings,
 * sharing and volume; onResume adds the camera surface, creates the player fragment and
 * initializes the player. The first onPlaying event pauses playback and starts the camera preview.
 * The start button records while the video plays, under a two-minute countdown. The stop button,
 * the countdown's end, a recorder success callback, back or pausing the screen all end in
 * moveToPreview, which stops recording, checks the clip length and opens an effect activity. The
 * in-record-view and playing flags on videoModel decide which menus are shown.
 */
package com.evlalio.your_voice.video.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.evlalio.your_voice.Device;
import com.evlalio.your_voice.DeviceMemoryManager;
import com.evlalio.your_voice.DonutProgress;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.activity.signals.LockDrawerSignal;
import com.evlalio.your_voice.analytics.model.AnalyticsModel;
import com.evlalio.your_voice.preview.model.PreviewModel;
import com.evlalio.your_voice.preview.view.signals.ShowPreviewScreen;
import com.evlalio.your_voice.video.model.VideoModel;
import com.evlalio.your_voice.video.model.VideoStateChangedSignal;
import com.evlalio.your_voice.video.model.VolumeModel;
import com.evlalio.your_voice.video.record.Recorder;
import com.evlalio.your_voice.video.record.RecorderCallback;
import com.evlalio.your_voice.video.settings.model.SettingModel;
import com.evlalio.your_voice.video.settings.view.SettingsMediator;
import com.evlalio.your_voice.video.settings.view.popup.signals.SettingsHidedSignal;
import com.evlalio.your_voice.video.settings.view.popup.signals.ShowTestSettings;
import com.evlalio.your_voice.video.settings.view.signals.HideSettingsSignal;
import com.evlalio.your_voice.video.view.player_error.PlayerErrorHandler;
import com.evlalio.your_voice.video.view.signals.ShowVideoSignal;
import com.evlalio.your_voice.vip.view.signals.ShowBuyCoinsSignal;
import com.evlalio.your_voice.youtube.upload.model.UploadNotificationModel;
import com.evlalio.your_voice.youtube.upload.model.VideoModelItem;
import com.evlalio.your_voice.youtube.upload.model.YoutubeModel;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.activity.mediator.screens.BackHandler;
import com.ye.activity.mediator.screens.BaseScreen;
import com.ye.activity.signals.ActivityLifeCycleSignal;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.log.Logger;
import com.ye.androidlifecycle.signal.DisposableSignal;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.scoregame.EventConstants;
import com.ye.scoregame.GoogleFbEvent;
import com.ye.androidlifecycle.reqpermission.MarshmellowPermission;
import com.priderix.videovoicechanger.EffectLandscapeActivity;
import com.priderix.videovoicechanger.EffectPortraitActivity;
import com.priderix.videovoicechanger.utils.ApplicationUtils;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

public class VideoScreen extends BaseScreen implements ShowVideoSignal, BackHandler {

  private static final String PREFER_NAME = "Reg";
  /**
   * Held in youTubePlayer whenever no initialized player is: at construction and again after
   * onPause releases the real player. This way the field is never null and calls such as isPlaying
   * or getDurationMillis can always be made on it.
   */
  private static final YouTubePlayer DEFAULT_PLAYER = new DummyPlayer();
  private ActivityContext activityContext = Factory.inject(ActivityContext.class);
  private View pauseContainer;
  private View surfaceContainer;
  private SurfaceView surfaceView;
  private View seekBarContainer;
  private ShowPreviewScreen showPreviewScreen = (ShowPreviewScreen) SignalsBag.inject(ShowPreviewScreen.class).dispatcher;
  private VideoModel videoModel = Factory.inject(VideoModel.class);
  private YoutubeModel youtubeModel = Factory.inject(YoutubeModel.class);
  private SettingModel settingModel;
  /**
   * Set true inside the stop-recording callback of moveToPreview and set back to false after the
   * effect activity is started.
   */
  private boolean moveToPreviewRequested;
  /**
   * Set when a recording is started from either start button and cleared in onPause.
   */
  private boolean recordingRequested;
  private YouTubePlayerSupportFragment youTubePlayerSupportFragment;
  private YouTubePlayer youTubePlayer = DEFAULT_PLAYER;
  private Recorder recorder = Factory.inject(Recorder.class);
  private RelativeLayout recordingContainer;
  private LinearLayout rightMenu;
  private PlayerErrorHandler playerErrorHandler = Factory.inject(PlayerErrorHandler.class);
  /**
   * Guard for addSurfaceView: once it is true, later calls from onResume or the activity lifecycle
   * listener return early, so the camera view is added to rl_qv_horizontal only once per instance.
   */
  private boolean surfaceViewAdded;
  /**
   * Same one-shot guard as surfaceViewAdded, but for the portrait camera view that
   * addSurfaceViewPortait adds to rl_qv.
   */
  private boolean surfaceViewAddedPortait;
  private View settingsView;
  private View settingsInnerViewView;
  private SettingsMediator settingsMediator = new SettingsMediator();
  private SeekBar seekBar;
  private LockDrawerSignal lockDrawerSignal = (LockDrawerSignal) SignalsBag.inject(LockDrawerSignal.class).dispatcher;
  private VolumeModel volumeModel = Factory.inject(VolumeModel.class);
  private VolumeMediator volumeMediator = new VolumeMediator();
  private PreviewModel previewModel = Factory.inject(PreviewModel.class);
  private AnalyticsModel analyticsModel = Factory.inject(AnalyticsModel.class);
  private UploadNotificationModel uploadNotificationModel = Factory.inject(UploadNotificationModel.class);
  private ShowTestSettings showTestSettings = (ShowTestSettings) SignalsBag.inject(ShowTestSettings.class).dispatcher;
  private Logger logger = Logger.create("videoLog");
  private SharedPreferences sharedpreferences;
  /**
   * Label sent with recording analytics. updateQuality overwrites it from the saved camcorder
   * profile, and keeps the previous value when the quality button is hidden.
   */
  String qulaityText = "deafult";
  private MyRelativeLayout parentlayout;
  SettingsContentObserver contentObserver;
  /**
   * Music-stream volume that the rating bar writes and that SettingsContentObserver reads back.
   * Its initial value also seeds the watch volume.
   */
  final AudioManager audioManager = (AudioManager) G.app.getSystemService(Context.AUDIO_SERVICE);
  /**
   * While true, onChangedPlaying and the portrait showPauseMenu leave the pause menu and seek bar
   * untouched.
   */
  boolean startrecording = false;
  TextView currentTimenew;
  /**
   * Recording time in milliseconds. startAnimation resets it and each countdown tick adds 1000;
   * sendRecordingData reports it when recording ends.
   */
  int elapsedMillis = 0;
  RelativeLayout rl_qv, rl_qv_horizontal;
  TextView tv_artist;
  CircularProgressBar circularProgressBar;
  private DonutProgress donutProgress;
  private View camPlaceHolder;
  RatingBar volumeratingBar;
  AnimatorSet set;
  boolean isLandscape = false;
  ImageView iv_camera_index;
  MarshmellowPermission marshmellowPermission;
  /**
   * Two-minute recording countdown. startAnimation, moveToPreview and forStopPreview cancel it, so
   * at most one is kept referenced.
   */
  CountDownTimer timer;
  /**
   * Text result of the last metadata read in getDurationfromPath. It is reset to "100" whenever no
   * duration can be read.
   */
  String duration = "100";
  /**
   * Package name used both for the install check in the Facebook share handler and as the target
   * package of the share intent in SharingToSocialMedia.
   */
  String Facebook = "com.facebook.katana";
  View view;
  int isPortaitDone = 0;
  private ShowBuyCoinsSignal showBuyCoinsSignal = (ShowBuyCoinsSignal) SignalsBag.inject(ShowBuyCoinsSignal.class).dispatcher;
  RelativeLayout rl_first_layout, rl_second_layout;
  private MusicIntentReceiver myReceiver;

  /**
   * Looks up the framework boolean resource by name. A lookup id of 0 means the resource does not
   * exist, so the method returns false without reading it.
   */
  public boolean hasNavBar(Resources resources) {
    int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
    return id > 0 && resources.getBoolean(id);
  }

  @Override
  protected void initContentView() {
    // Cleared so that onConfigurationPLChanged ignores orientation changes until the new screen's
    // video has played once. isportait must be set (by onShowVideo) before open for the right
    // layout to be inflated.
    videloaded = false;
    if (isportait) {
      setContentView(R.layout.video_layout_new);
    } else {
      setContentView(R.layout.video_layout_horizontal_new);
    }

  }

  @Override
  protected void onCreate() {
    // Created before initVolumeControl, which calls changeVolumeText on it right away. It is
    // registered and unregistered in onResume and onPause.
    contentObserver = new SettingsContentObserver(FacebookSdk.getApplicationContext(), new Handler());
    parentlayout = (MyRelativeLayout) findViewById(R.id.parentlayout);
    hideButtons();
    if (isportait) {
      setOrientation(Orientation.PORTRAIT);
      donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
      rl_qv = (RelativeLayout) findViewById(R.id.rl_qv);
      rl_first_layout = (RelativeLayout) findViewById(R.id.rl_first_layout);
      rl_second_layout = (RelativeLayout) findViewById(R.id.rl_second_layout);
    } else {
      setOrientation(Orientation.LANDSCAPE);
      rl_qv_horizontal = (RelativeLayout) findViewById(R.id.rl_qv_horizontal);
    }

    iv_camera_index = (ImageView) findViewById(R.id.iv_camera_index);
    iv_camera_index.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (recorder != null) {
          recorder.toggleCamera();
        }
      }
    });
    setStatusBarVisibility(Visibility.NOT_VISIBLE);
    // The recorder has to be set up here before its camera index is read on the next lines.
    if (isportait) {
      initRecorderPortait();
    } else {
      initRecorder();
    }

    int cameraIndex = recorder.getModel().getCameraIndex();
    // Settings are kept per camera: the index is turned into a string key, so camera 1 uses the
    // key "1".
    settingModel = Factory.inject(SettingModel.class, "" + cameraIndex);
    // initSeekBar also finds camPlaceHolder in landscape and seekBarContainer, both of which the
    // menu methods and initNewDesignView use later.
    initSeekBar();
    pauseContainer = findViewById(R.id.pauseContainer);
    recordingContainer = (RelativeLayout) findViewById(R.id.recordContainer);
    rightMenu = (LinearLayout) findViewById(R.id.rightMenu);

    addClickEvents();
    settingsView = findViewById(R.id.settingsView);
    settingsInnerViewView = findViewById(R.id.settingsBigContainer);

    attachMediator(settingsMediator);
    //if not googleTV
    Context context = getLayoutInflater().getContext();
    UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
    // obBackPressed repeats this TV check, so settings back handling only runs where the settings
    // mediator was created.
    if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
      Log.e("DeviceTypeRuntimeCheck", "Running on a TV Device");
    } else {
      Log.e("DeviceTypeRuntimeCheck", "Running on a non-TV Device");
      settingsMediator.create(settingsView);
    }
    initGeneralShare();
    initFacebookShare();
    initGoogleShare();

    initVolumeControl();
    initQualityButton();
    // Registered for headset plug broadcasts in onResume and unregistered in onPause.
    myReceiver = new MusicIntentReceiver();
    initNewDesignView();
  }

  private void initNewDesignView() {
    tv_artist = (TextView) this.findViewById(R.id.tv_artist);
    tv_artist.setText(videoModel.title);
    // The font is loaded from app assets each time the screen is created. The same title is also
    // shown in the seek bar container below.
    final Typeface face = Typeface.createFromAsset(G.app.getAssets(), "JosefinSansSemiBold.ttf");
    tv_artist.setTypeface(face);

    TextView songname = (TextView) seekBarContainer.findViewById(R.id.tv_songname);
    songname.setText(videoModel.title);

    circularProgressBar = (CircularProgressBar) findViewById(R.id.circular_progress);
  }

  /**
   * Runs on the UI thread: inflates the progress animator, targets donutProgress and runs it for
   * 40000 ms. When it ends while the screen is still in record view, it moves to preview.
   * removeAnimationListerner can detach that end handler.
   */
  private void donutProgressCode() {
    activityContext.getContext().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        set = (AnimatorSet) AnimatorInflater.loadAnimator(activityContext.getContext(), R.animator.progress_anim);
        set.setInterpolator(new DecelerateInterpolator());
        set.setTarget(donutProgress);
        set.setDuration(40000);
        set.addListener(new Animator.AnimatorListener() {

          @Override
          public void onAnimationStart(Animator animation) {
            Log.e("animation", "onAnimationStart");
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            Log.e("animation", "onAnimationEnd");
            Toast.makeText(activityContext.getContext(), "onAnimationEnd" + donutProgress.getProgress(), Toast.LENGTH_SHORT).show();
            if (videoModel.isInRecordView()) {
              Log.e("rain", "moveToPreview from portait rec button");
              moveToPreview();
            }
          }

          @Override
          public void onAnimationCancel(Animator animation) {
            Log.e("animation", "onAnimationCancel");
          }

          @Override
          public void onAnimationRepeat(Animator animation) {
            Log.e("animation", "onAnimationRepeat");
          }
        });

        set.start();
      }
    });

  }

  private void initQualityButton() {
    // The dialog lists three qualities whose positions map onto camcorder profiles. After a
    // choice, the camera preview is stopped and the settings panel is shown, and the record menu
    // comes back once the panel signals it has been hidden.
    findViewById(R.id.quality).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        new AnalyticsEventBuilder().setCategory("video_screen").setAction("quality").execute();
        AlertDialog alertDialog = new AlertDialog.Builder(view.getContext())
            .setTitle(R.string.displayquality)
            .setItems(new CharSequence[]{getLayoutInflater().getContext().getResources().getString(R.string.quaalityone),
                getLayoutInflater().getContext().getResources().getString(R.string.quaalitysecond),
                getLayoutInflater().getContext().getResources().getString(R.string.quaalitythird)

            }, new DialogInterface.OnClickListener() {
              @TargetApi(Build.VERSION_CODES.HONEYCOMB)
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // 0 maps to QUALITY_LOW, 1 to QUALITY_480P and 2 to QUALITY_HIGH. Any other index
                // changes no setting, but the preview is still stopped and settings are still
                // opened below.
                switch (which) {
                  case 0:
                    GoogleFbEvent.menuClickPopUpEvent("Change Display Quality", "Recording", "Qulaity low,default,high", "quality_low");
                    settingModel.setCamcorderProfile(CamcorderProfile.QUALITY_LOW);
                    new AnalyticsEventBuilder().setCategory("video_screen").setAction("quality_low").execute();
                    break;
                  case 1:
                    GoogleFbEvent.menuClickPopUpEvent("Change Display Quality", "Recording", "Qulaity low,default,high", "quality_default");
                    settingModel.setCamcorderProfile(CamcorderProfile.QUALITY_480P);
                    new AnalyticsEventBuilder().setCategory("video_screen").setAction("quality_default").execute();
                    break;
                  case 2:
                    GoogleFbEvent.menuClickPopUpEvent("Change Display Quality", "Recording", "Qulaity low,default,high", "quality_high");
                    settingModel.setCamcorderProfile(CamcorderProfile.QUALITY_HIGH);
                    new AnalyticsEventBuilder().setCategory("video_screen").setAction("quality_high").execute();
                    break;
                }

                // The layout switch runs as the callback passed to stopPreview, so the settings
                // panel replaces the camera view rather than sitting over a live preview.
                recorder.stopPreview(new Runnable() {
                  @Override
                  public void run() {
                    // The two branches differ only in the recording container, which stays visible
                    // in portrait, and the camera placeholder, which exists only in landscape.
                    if (isportait) {
                      rightMenu.setVisibility(View.GONE);
                      recordingContainer.setVisibility(View.VISIBLE);
                      surfaceView.setVisibility(View.GONE);
                      settingsInnerViewView.setVisibility(View.GONE);
                      settingsView.setVisibility(View.VISIBLE);
                      pauseContainer.setVisibility(View.GONE);
                    } else {
                      rightMenu.setVisibility(View.GONE);
                      recordingContainer.setVisibility(View.GONE);
                      surfaceView.setVisibility(View.GONE);
                      camPlaceHolder.setVisibility(View.GONE);
                      settingsInnerViewView.setVisibility(View.GONE);
                      settingsView.setVisibility(View.VISIBLE);
                      pauseContainer.setVisibility(View.GONE);
                    }
                    // Registered once per quality choice. Each hide restores exactly one record
                    // menu, reapplies the record volume and restarts the preview.
                    signalsHelper.addListenerOnce(SettingsHidedSignal.class, new SettingsHidedSignal() {
                      @Override
                      public void onHide() {
                        settingsView.setVisibility(View.GONE);
                        updateQuality();
                        volumeMediator.setProgress(volumeModel.getRecordVolume());
                        rightMenu.setVisibility(View.VISIBLE);
                        pauseContainer.setVisibility(View.GONE);
                        recordingContainer.setVisibility(View.VISIBLE);
                        surfaceView.setVisibility(View.VISIBLE);
                        recorder.startPreview();
                      }
                    });
                    showTestSettings.onShow();
                  }
                });


              }


            }).create();

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            // updateStatusBar is deferred by posting it with a 1 ms delay instead of calling it
            // directly from the dismiss callback.
            G.main.postDelayed(new Runnable() {
              @Override
              public void run() {
                updateStatusBar();
              }
            }, 1);
          }
        });
        alertDialog.show();
      }
    });
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void updateQuality() {
    TextView qualityView = (TextView) findViewById(R.id.quality);
    if (G.version >= Build.VERSION_CODES.HONEYCOMB && CamcorderProfile.hasProfile(recorder.getModel().getCameraIndex(), CamcorderProfile.QUALITY_480P)) {
      settingModel.load();
      switch (settingModel.getProfile().profile) {

        case CamcorderProfile.QUALITY_LOW:
          qulaityText = "low";
          break;
        case CamcorderProfile.QUALITY_HIGH:
          qulaityText = "high";
          break;
        case CamcorderProfile.QUALITY_480P:
          qulaityText = "480p";
          break;
        default:
          qulaityText = "default";
          break;

      }
      startPlayer();
    } else {
      qualityView.setVisibility(View.GONE);
    }
  }

  /**
   * Two volume controls are wired here. The rating bar sets the music-stream volume directly,
   * while the volume mediator stores its progress as the record or watch volume depending on
   * record view.
   */
  private void initVolumeControl() {
    volumeratingBar = (RatingBar) findViewById(R.id.volumerating);

    contentObserver.changeVolumeText();
    volumeratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
      @Override
      public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (fromUser) {
          Log.e("ratingXX", "" + rating);
          // Maps 0–5 stars onto stream volume with integer truncation: 3 stars gives 45/5 = 9, and
          // 2.5 stars gives 37.5/5 = 7.5, stored as 7.
          int volume = (int) ((rating * 15) / 5);
          Log.e("ratingXX", "" + volume);
          audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }

      }
    });
    volumeMediator.create(findViewById(R.id.volumeControl));
    volumeMediator.progressChangedSignal.addListener(new VolumeMediator.ProgressChangedSignal() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (videoModel.isInRecordView()) {
          volumeModel.setRecordVolume(progress);
        } else {
          volumeModel.setWatchVolume(progress);
        }
      }
    });
    // The watch volume always starts from the current stream level.
    volumeModel.setWatchVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    // A record volume of -1 means none has been stored yet. It then defaults to half the mediator
    // maximum using integer division, so a maximum of 15 gives 7.
    if (volumeModel.getRecordVolume() == -1) {

      int max = volumeMediator.getMax() / 2;
      volumeModel.setRecordVolume(max);
    }
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private void hideButtons() {
    if (G.version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && G.version < Build.VERSION_CODES.JELLY_BEAN) {
      getRootView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
  }


  private void initYoutubeFragment() {
    // The fragment is created and added to the content2 container only once, and later onResume
    // calls reuse it.
    if (youTubePlayerSupportFragment == null) {
      youTubePlayerSupportFragment = YouTubePlayerSupportFragment.newInstance();
      activityContext.getContext().getSupportFragmentManager().beginTransaction().add(R.id.content2, youTubePlayerSupportFragment).commit();
    }
  }

  /**
   * Seek bar progress is in milliseconds, because updateSeekBar sets its maximum to the video
   * duration in milliseconds. In landscape this method also finds the camera placeholder.
   */
  private void initSeekBar() {
    if (!isportait) {
      camPlaceHolder = findViewById(R.id.camPlaceHolder);
    }
    seekBarContainer = findViewById(R.id.seekBarContainer);
    seekBar = (SeekBar) seekBarContainer.findViewById(R.id.seekBar);
    currentTimenew = (TextView) findViewById(R.id.currentTimenew);
    new SeekBarMediator().init(seekBarContainer, new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        logger.d("seeking", "fromUser", fromUser);
        // updateSeekBar sets progress from code, which calls this listener with fromUser false.
        // Seeking only on user drags keeps those updates from seeking the player again.
        if (fromUser) {
          youTubePlayer.seekToMillis(progress);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
  }

  /**
   * Wires playback, recording and root-view taps. The start and stop buttons have separate
   * portrait and landscape versions, and the landscape version also swaps the start button for the
   * rl_stop group.
   */
  private void addClickEvents() {
    findViewById(R.id.playButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        logger.d("play click");
        new AnalyticsEventBuilder().setCategory("video_screen").setAction("play").execute();
        startPlayer();
      }
    });

    if (!isportait) {
      findViewById(R.id.recordButton).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          logger.d("record click");
          new AnalyticsEventBuilder().setCategory("video_screen").setAction("record").execute();
          videoModel.setInRecordView(true);
          // marshmellowPermission is assigned in onResume, so this handler relies on the screen
          // having resumed before the tap.
          if (!marshmellowPermission.checkPermissionForRecord()) {
            marshmellowPermission.requestPermissionForRecord();
          }
        }
      });
    }
    findViewById(R.id.pauseClickArea).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        logger.d("pause click");
        Log.e("rain", "pause");
        new AnalyticsEventBuilder().setCategory("video_screen").setAction("pause_area").execute();
        startPlayer();
      }
    });
    // Outside record view, a tap pauses a playing video. hideMenu turns this view's clickability
    // off while in record view, so the moveToPreview branch only runs if something else makes it
    // clickable.
    getRootView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        logger.d("root view click");
        new AnalyticsEventBuilder().setCategory("video_screen").setAction("click_on_screen").setLabel("" + videoModel.isInRecordView()).execute();
        if (videoModel.isInRecordView()) {
          Log.e("rain", "moveToPreview outside");
          moveToPreview();
        } else {
          if (videoModel.isPlaying()) {
            pausePlayer();
          }
        }
      }
    });


    if (isportait) {
      findViewById(R.id.startRecordingButton).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          // While recording, the stop button and timer are shown, and the quality and
          // camera-switch controls are hidden so the camera setup cannot change mid-recording.
          findViewById(R.id.stopRecordingButton).setVisibility(View.VISIBLE);
          findViewById(R.id.quality).setVisibility(View.GONE);
          findViewById(R.id.iv_camera_index).setVisibility(View.GONE);
          findViewById(R.id.currentTimenew).setVisibility(View.VISIBLE);

          new AnalyticsEventBuilder().setCategory("video_screen").setAction("start_recording").execute();
          videoModel.setInRecordView(true);
          // A new output item is created under the current upload id, and its target file is
          // handed to the recorder before startRecording. The same file is later resolved again in
          // moveToPreview from the same id.
          previewModel.clearLocal();
          previewModel.shareMode = false;
          VideoModelItem modelItem = youtubeModel.createNewVideoModelItem(uploadNotificationModel.getCurrentId());
          File file = modelItem.getTargetFile();
          recorder.setOutputFile(file);
          recorder.startRecording();
          recordingRequested = true;
          // Playback is started together with recording, and startAnimation starts the two-minute
          // limit. The start event logs the watch volume.
          startPlayer();
          startAnimation();

          sendRecordingData(EventConstants.START_RECORD, volumeModel.getWatchVolume());
        }
      });
      findViewById(R.id.stopRecordingButton).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          new AnalyticsEventBuilder().setCategory("video_screen").setAction("click_on_screen").setLabel("" + videoModel.isInRecordView()).execute();
          if (videoModel.isInRecordView()) {
            Log.e("rain", "moveToPreview outside");
            // In portrait the stop event is logged before moveToPreview starts stopping the
            // recorder. The landscape handler below logs it after.
            sendRecordingData(EventConstants.STOP_REOORD, volumeModel.getRecordVolume());
            moveToPreview();

          } else {
            if (videoModel.isPlaying()) {
              pausePlayer();
            }
          }
        }
      });
    } else {
      findViewById(R.id.startRecordingButton).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Log.e("MyWhiteColorTest", "start recording click");

          // Same sequence as the portrait start button, except that it also swaps the start button
          // for the rl_stop group and sets record view after the output item is created.
          findViewById(R.id.startRecordingButton).setVisibility(View.GONE);
          findViewById(R.id.rl_stop).setVisibility(View.VISIBLE);
          findViewById(R.id.stopRecordingButton).setVisibility(View.VISIBLE);
          findViewById(R.id.quality).setVisibility(View.GONE);
          findViewById(R.id.iv_camera_index).setVisibility(View.GONE);
          findViewById(R.id.currentTimenew).setVisibility(View.VISIBLE);
          new AnalyticsEventBuilder().setCategory("video_screen").setAction("start_recording").execute();
          previewModel.clearLocal();
          previewModel.shareMode = false;
          VideoModelItem modelItem = youtubeModel.createNewVideoModelItem(uploadNotificationModel.getCurrentId());
          videoModel.setInRecordView(true);
          File file = modelItem.getTargetFile();
          recorder.setOutputFile(file);
          recorder.startRecording();
          recordingRequested = true;
          startPlayer();
          startAnimation();
          sendRecordingData(EventConstants.START_RECORD, volumeModel.getWatchVolume());
        }
      });
      findViewById(R.id.stopRecordingButton).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Log.e("MyWhiteColorTest", "stop recording click");
          new AnalyticsEventBuilder().setCategory("video_screen").setAction("click_on_screen").setLabel("" + videoModel.isInRecordView()).execute();
          if (videoModel.isInRecordView()) {
            Log.e("rain", "moveToPreview outside");
            moveToPreview();
            sendRecordingData(EventConstants.STOP_REOORD, volumeModel.getRecordVolume());
          } else {
            if (videoModel.isPlaying()) {
              pausePlayer();
            }
          }
        }
      });
    }
  }

  /**
   * Cancels any previous countdown so only the new one is kept, then resets the ring and the
   * elapsed time. The timer runs 120000 ms in 1000 ms ticks, and onFinish forces the ring to 100
   * before moving to preview if still in record view.
   */
  private void startAnimation() {
    if (timer != null)
      timer.cancel();
    circularProgressBar.setProgress(0);
    elapsedMillis = 0;
    timer = new CountDownTimer(120000, 1000) {
      public void onTick(long millisUntilFinished) {
        // elapsedMillis is reset when the timer starts, so each recording counts from zero.
        elapsedMillis = elapsedMillis + 1000;
        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
        Log.e("mytime", timeToString(elapsedMillis));
        currentTimenew.setText(timeToString(elapsedMillis));
        // Integer percentage of the two-minute limit: after 30000 ms it gives 3000000 / 120000 =
        // 25, and after 90000 ms it gives 75.
        int per = (elapsedMillis * 100) / 120000;
        circularProgressBar.setProgress(per);
      }

      public void onFinish() {
        circularProgressBar.setProgress(100);
        currentTimenew.setText("finished");
        Toast.makeText(activityContext.getContext(), "done", Toast.LENGTH_SHORT).show();
        if (videoModel.isInRecordView()) {
          Log.e("rain", "moveToPreview from portait rec button");
          moveToPreview();
        }
      }

    };
    timer.start();
  }

  /**
   * Detaches the donut animator's listeners so its end handler no longer triggers moveToPreview.
   * Nothing happens if the animation never ran.
   */
  private void removeAnimationListerner() {
    if (set != null)
      set.removeAllListeners();
  }

  private void hideSettings() {
    // Shows the pause menu in place of the settings panel. Both HideSettingsSignal and back
    // presses route here.
    settingsView.setVisibility(View.GONE);
    showPauseMenu();
  }

  /**
   * Landscape setup. It inflates surface_layout and initializes the recorder on it, then
   * addSurfaceView replaces surfaceContainer and surfaceView with a freshly inflated vertical
   * layout and initializes the recorder again on the first call.
   */
  private void initRecorder() {
    recorder.isPOrtaitOrNot(false);
    surfaceContainer = activityContext.inflate(R.layout.surface_layout);
    surfaceView = (SurfaceView) surfaceContainer.findViewById(R.id.surfaceView);

    recorder.callback = new RecorderCallback() {
      @Override
      public void onError(String error) {
        // On a recording error, a dialog that cannot be cancelled closes the screen when OK is
        // tapped. The partial output file is deleted and record view is left. pausePlayer toggles,
        // so a playing video is paused.
        logger.d("record error", error);
        new AlertDialog.Builder(activityContext.getContext())
            .setTitle(R.string.recordingerror)
            .setMessage(R.string.resetdevice)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                close();
              }
            })
            .setCancelable(false)
            .show();
        recorder.getOutputFile().delete();
        videoModel.setInRecordView(false);
        pausePlayer();
      }

      @Override
      public void onSuccessFinish() {
        moveToPreview();
      }
    };

    View camProgress = surfaceContainer.findViewById(R.id.camProgress);
    recorder.init(surfaceView, camProgress);
    addSurfaceView();
  }

  /**
   * Portrait setup. Errors are only logged, with no dialog, before the output file is deleted and
   * record view is left. The surface is created and initialized through addSurfaceViewPortait.
   */
  private void initRecorderPortait() {
    recorder.isPOrtaitOrNot(true);

    recorder.callback = new RecorderCallback() {
      @Override
      public void onError(String error) {
        logger.d("record error portait", error);
        recorder.getOutputFile().delete();
        videoModel.setInRecordView(false);
        pausePlayer();
      }

      @Override
      public void onSuccessFinish() {
        moveToPreview();
      }
    };

    addSurfaceViewPortait();
  }

  private float getFileSize(File file) {
    // Bytes to mebibytes as a float: 3145728 bytes gives 3.0.
    return file.length() / (1024f * 1024f);
  }

  private int getFileSizeInt(File file) {
    // Bytes to whole kibibytes: the long division truncates, so 1536 bytes gives 1. The result
    // goes through a String and parseInt, which throws NumberFormatException if it exceeds
    // Integer.MAX_VALUE.
    return Integer.parseInt(String.valueOf(file.length() / (1024)));
  }

  public static float megabytesAvailable(File f) {
    StatFs stat = new StatFs(f.getPath());
    long bytesAvailable;
    // API 18 and later use the long-returning StatFs methods. Older versions widen the int block
    // size and count to long before multiplying, so the product cannot overflow int.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      bytesAvailable = getAvailableBytes(stat);
    } else {
      bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
    }
    // Bytes to mebibytes: 262144 blocks of 4096 bytes are 1073741824 bytes, which gives 1024.0.
    return bytesAvailable / (1024.f * 1024.f);
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  private static long getAvailableBytes(StatFs stat) {
    return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
  }

  private WindowManager getWindowManager() {
    return activityContext.getContext().getWindowManager();
  }

  private void addSurfaceView() {
    logger.d("addSurfaceView", surfaceViewAddedPortait);
    // One-shot per instance. The view is inflated with a null parent so it can be added to
    // rl_qv_horizontal, and surfaceView and the recorder are pointed at this new view.
    if (surfaceViewAdded) return;
    surfaceViewAdded = true;

    LayoutInflater layoutInflater = (LayoutInflater) activityContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    view = layoutInflater.inflate(R.layout.surface_layout_for_vertical, null);
    surfaceContainer = view;
    surfaceView = (SurfaceView) surfaceContainer.findViewById(R.id.surfaceView);
    View camProgress = surfaceContainer.findViewById(R.id.camProgress);
    recorder.init(surfaceView, camProgress);
    rl_qv_horizontal.addView(view);
  }

  /**
   * Portrait counterpart of addSurfaceView, with its own guard flag and with the view added to
   * rl_qv instead.
   */
  private void addSurfaceViewPortait() {
    logger.d("addSurfaceView", surfaceViewAddedPortait);
    if (surfaceViewAddedPortait) return;
    surfaceViewAddedPortait = true;
    LayoutInflater layoutInflater = (LayoutInflater) activityContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    view = layoutInflater.inflate(R.layout.surface_layout_for_vertical, null);
    surfaceContainer = view;
    surfaceView = (SurfaceView) surfaceContainer.findViewById(R.id.surfaceView);
    View camProgress = surfaceContainer.findViewById(R.id.camProgress);
    recorder.init(surfaceView, camProgress);
    rl_qv.addView(view);
  }

  private void initPlayer() {
    // When the fragment reports a restored player, the current youTubePlayer is kept and no video
    // is loaded. Otherwise the new player is stored, made chromeless, paused and loaded.
    // pausePlayer also calls this method to recover when a call on the player throws.
    youTubePlayerSupportFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {

      @Override
      public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean savedState) {
        logger.d("onInitializationSuccess", "wasRestored", savedState);
        if (savedState) return;
        youTubePlayer = player;
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        player.pause();
        loadVideo();


      }

      @Override
      public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        logger.d("onInitializationFailure");
        if (error != null) {
          // Builds the player library's error dialog for the failure result, and cancelling that
          // dialog closes the screen.
          error.getErrorDialog(activityContext.getContext(), 123, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
              close();
            }
          });
        }
      }
    });
  }

  @Override
  protected void onResume() {
    // The volume observer watches the system settings tree, including descendants. It is
    // unregistered first thing in onPause.
    FacebookSdk.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
        contentObserver);

    IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    activityContext.getContext().registerReceiver(myReceiver, filter);
    logger.d("created");
    super.onResume();
    // A new permission helper is created on each resume, and the landscape record button handler
    // uses it.
    marshmellowPermission = new MarshmellowPermission(activityContext.getContext());
    logger.d("onResume");

    // Makes the first onPlaying event after this resume pause playback and start the camera
    // preview. See loadVideo.
    isfirst = true;
    analyticsModel.setSawVideo(true);
    lockDrawerSignal.onLock();

    if (isportait) {
      addSurfaceViewPortait();
    } else {
      addSurfaceView();
      // In landscape the record button only appears when the video model allows recording.
      findViewById(R.id.recordButton).setVisibility(videoModel.allowRecording ? View.VISIBLE : View.GONE);
    }
    // The state listener is registered before initPlayer, so the first playing-state change from
    // the playback listener already reaches it.
    addVideoListener();
    initYoutubeFragment();
    initPlayer();
    signalsHelper.addListener(DisposableSignal.class, new DisposableSignal() {
      @Override
      public void onDispose(Scheduler scheduler) {
        if (isportait) {
          removeSurfaceViewPortait();
        } else {
          removeSurfaceView();
        }

      }
    });

    signalsHelper.addListener(HideSettingsSignal.class, new HideSettingsSignal() {
      @Override
      public void onHide() {
        hideSettings();
      }
    });


    // Mirrors activity resume and pause onto adding and removing the camera surface, and stops
    // preview and countdown when the activity is destroyed. The other callbacks are deliberately
    // empty.
    signalsHelper.addListener(activityContext.getContext().lifeCycleSignal, new ActivityLifeCycleSignal() {
      @Override
      public void onCreate(Bundle savedInstanceState) {

      }

      @Override
      public void onStart() {

      }

      @Override
      public void onSaveInstanceState(Bundle outState) {

      }

      @Override
      public void onRestoreInstanceState(Bundle savedInstanceState) {

      }

      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {

      }

      @Override
      public void onResume() {
        if (isportait) {
          addSurfaceViewPortait();
        } else {
          addSurfaceView();
        }
      }

      @Override
      public void onPause() {
        if (isportait) {
          removeSurfaceViewPortait();
        } else {
          removeSurfaceView();
        }
      }

      @Override
      public void onStop() {

      }

      @Override
      public void onDestroy() {
        forStopPreview();
      }
    });

    // surfaceView was assigned in onCreate through initRecorder or addSurfaceViewPortait, so it is
    // not null here.
    surfaceView.setVisibility(View.VISIBLE);

  }

  private void addVideoListener() {
    // Switches menus on player and record-view changes. Playing hides menus. Paused, unless
    // startrecording is set, syncs and shows the seek bar, makes the root view unclickable and
    // shows the pause menu. onMoveToRecord picks the record or pause menu from record view.
    signalsHelper.addListener(videoModel.videoStateChangedSignal, new VideoStateChangedSignal() {
      @Override
      public void onChangedPlaying() {
        logger.d("onChangedPlaying", "isPlaying", videoModel.isPlaying());
        if (videoModel.isPlaying()) {
          hideMenu();
        } else {
          if (!startrecording) {
            updateSeekBar();
            seekBarContainer.setVisibility(View.VISIBLE);
            getRootView().setClickable(false);
            showPauseMenu();
          }

        }
      }

      @Override
      public void onMoveToRecord() {
        if (videoModel.isInRecordView()) {
          showRecordingMenu();


        } else {
          showPauseMenu();
        }
      }
    });
  }

  private void hideMenu() {
    // The root view is made clickable only outside record view, so during recording a tap on the
    // background does nothing. Portrait hides the right menu, while landscape keeps the right
    // menu, recording container and camera placeholder visible.
    if (isportait) {
      if (videoModel.isInRecordView()) {
        getRootView().setClickable(false);
      } else {
        getRootView().setClickable(true);
      }
      seekBarContainer.setVisibility(View.GONE);
      rightMenu.setVisibility(View.GONE);
      pauseContainer.setVisibility(View.GONE);
      settingsView.setVisibility(View.GONE);
    } else {
      if (videoModel.isInRecordView()) {
        getRootView().setClickable(false);
      } else {
        getRootView().setClickable(true);
      }
      seekBarContainer.setVisibility(View.GONE);
      rightMenu.setVisibility(View.VISIBLE);
      recordingContainer.setVisibility(View.VISIBLE);
      pauseContainer.setVisibility(View.GONE);
      camPlaceHolder.setVisibility(View.VISIBLE);
      settingsView.setVisibility(View.GONE);
    }
  }

  private void startPlayer() {

    logger.d("startPlayer", "isPlaying", youTubePlayer.isPlaying());
    // Only calls play when the player is not already playing, so repeated calls from updateQuality
    // and the buttons are harmless.
    if (!youTubePlayer.isPlaying()) {
      youTubePlayer.play();
    }
  }

  /**
   * Toggles playback: it pauses when playing and otherwise calls play. Any exception, for example
   * from a released player, starts a fresh player initialization instead.
   */
  private void pausePlayer() {

    try {
      logger.d("pausePlayer", "isPlaying", youTubePlayer.isPlaying());
      if (youTubePlayer.isPlaying()) {
        youTubePlayer.pause();
      } else {
        youTubePlayer.play();
      }
    } catch (Exception exc) {
      initPlayer();
    }
  }

  private void moveToPreview() {
    // All work happens in the callback given to stopRecording. It leaves record view, releases the
    // camera, cancels the countdown, stops preview and then chooses what to open from the clip
    // length.
    recorder.stopRecording(new Runnable() {
      @Override
      public void run() {
        moveToPreviewRequested = true;
        videoModel.setInRecordView(false);
        recorder.releaseCamera();

        if (timer != null)
          timer.cancel();
        forStopPreview();
        String path;
        // A local preview stores the file path in its videoId. Otherwise the path is the target
        // file of the output item created at record start under the same upload id.
        if (previewModel.isLocal()) {
          path = previewModel.getData().videoId;
          Log.e("onResume", "path " + path);
        } else {
          path = youtubeModel.getVideoModelItem(uploadNotificationModel.getCurrentId()).targetFilePath;
          Log.e("onResume", "youtube path " + path);
        }
        int duration = getDurationfromPath(path);
        // Clips shorter than 3000 ms only show the too-short dialog, whose OK closes the screen.
        // Because getDurationfromPath returns 100 when no duration can be read, an unreadable file
        // also ends here.
        if (duration < 3000) {
          showAlerDialog();
        } else {
          AsyncTask.init();
          MainActivity.gotoEditingScreen = true;
          Intent intent;
          // Landscape and portrait recordings open different effect activities, each given the
          // file path, the shown title and an isVertical flag. The video screen closes right
          // after.
          if (!isportait) {
            intent = new Intent(getLayoutInflater().getContext(),
                EffectLandscapeActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("karokename", "" + tv_artist.getText());
            intent.putExtra("isVertical", false);
          } else {
            Log.e("Calledxx", "path " + path);
            intent = new Intent(getLayoutInflater().getContext(), EffectPortraitActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("karokename", "" + tv_artist.getText());
            intent.putExtra("isVertical", true);
          }

          getLayoutInflater().getContext().startActivity(intent);
          close();
          moveToPreviewRequested = false;
        }
      }
    });
  }

  AlertDialog alertDialog;

  /**
   * Returns early while a previous dialog is still showing, so repeated calls do not stack
   * dialogs. The message differs by orientation, and OK always closes the screen.
   */
  private void showAlerDialog() {
    if (!isportait) {
      if (alertDialog != null && alertDialog.isShowing()) {
        return;
      }
      alertDialog = new AlertDialog.Builder(getLayoutInflater().getContext()).create();
      alertDialog.setMessage(activityContext.getContext().getString(R.string.videotooshrt));
      alertDialog.setCancelable(false);
      alertDialog.setButton(activityContext.getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          close();
        }
      });
      alertDialog.show();

    } else {
      if (alertDialog != null && alertDialog.isShowing()) {
        return;
      }
      alertDialog = new AlertDialog.Builder(getLayoutInflater().getContext()).create();
      alertDialog.setMessage(activityContext.getContext().getString(R.string.longpress));
      alertDialog.setCancelable(false);
      alertDialog.setButton(activityContext.getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          close();
        }
      });
      alertDialog.show();
    }
  }

  @SneakyThrows
  public int getDurationfromPath(String path) {
    // The retriever is always released in finally. A RuntimeException from an unreadable source,
    // or a missing or empty duration, falls back to "100" ms. @SneakyThrows lets checked
    // exceptions escape without being declared.
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);//path: video file path
      duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    } catch (RuntimeException e) {
      duration = null;
    } finally {
      retriever.release();
    }
    if (duration == null || duration.equalsIgnoreCase("")) {
      duration = "100";
    }
    Log.e("time", duration + " nn");
    // Metadata duration is in milliseconds, so a 5.2 s clip reads "5200" and returns 5200.
    return Integer.parseInt(duration);
  }

  private void updateSeekBar() {
    // The maximum is set before the progress, so the current position is not clamped by an older,
    // shorter maximum.
    seekBar.setMax(youTubePlayer.getDurationMillis());
    seekBar.setProgress(youTubePlayer.getCurrentTimeMillis());
  }

  /**
   * Portrait-style record setup that refreshes quality and volume, shows the camera surface and
   * starts preview. Like updateQuality, it also resumes playback.
   */
  private void showRecordingMenuForPortait() {
    updateQuality();
    volumeMediator.setProgress(volumeModel.getRecordVolume());

    pauseContainer.setVisibility(View.GONE);
    surfaceView.setVisibility(View.VISIBLE);
    if (!isportait) {
      camPlaceHolder.setVisibility(View.VISIBLE);
    }
    recorder.startPreview();
  }


  /**
   * Both branches refresh quality, which also resumes playback, and apply the record volume. Only
   * the landscape branch starts the camera preview here, while portrait preview is started from
   * the first onPlaying event or after settings close.
   */
  private void showRecordingMenu() {
    if (isportait) {
      updateQuality();
      volumeMediator.setProgress(volumeModel.getRecordVolume());


      rightMenu.setVisibility(View.VISIBLE);
      pauseContainer.setVisibility(View.GONE);
      recordingContainer.setVisibility(View.VISIBLE);
      surfaceView.setVisibility(View.VISIBLE);
    } else {
      Log.e("updateQuality", "updateQualitycheck");
      updateQuality();
      volumeMediator.setProgress(volumeModel.getRecordVolume());


      rightMenu.setVisibility(View.VISIBLE);
      pauseContainer.setVisibility(View.GONE);
      recordingContainer.setVisibility(View.VISIBLE);
      surfaceView.setVisibility(View.VISIBLE);
      camPlaceHolder.setVisibility(View.VISIBLE);
      recorder.startPreview();
    }

  }

  /**
   * Applies the watch volume and shows the pause controls. In portrait nothing changes while
   * startrecording is set.
   */
  private void showPauseMenu() {
    if (isportait) {
      if (!startrecording) {
        volumeMediator.setProgress(volumeModel.getWatchVolume());
        rightMenu.setVisibility(View.VISIBLE);
        pauseContainer.setVisibility(View.VISIBLE);
        recordingContainer.setVisibility(View.VISIBLE);
        surfaceView.setVisibility(View.VISIBLE);
        settingsView.setVisibility(View.GONE);
      }
    } else {
      volumeMediator.setProgress(volumeModel.getWatchVolume());
      rightMenu.setVisibility(View.VISIBLE);
      pauseContainer.setVisibility(View.VISIBLE);
      recordingContainer.setVisibility(View.VISIBLE);
      surfaceView.setVisibility(View.VISIBLE);
      camPlaceHolder.setVisibility(View.VISIBLE);
      settingsView.setVisibility(View.GONE);
    }

  }


  @Override
  protected void onActivityPause() {
    super.onActivityPause();
    // A null callback stops recording with no follow-up step.
    recorder.stopRecording(null);
  }

  @Override
  protected void onPause() {
    super.onPause();
    logger.d("onPauseXXXXX");
    // The observer and the headset receiver registered in onResume are both released in this
    // method.
    FacebookSdk.getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
    if (isportait) {
      removeSurfaceViewPortait();
    } else {
      removeSurfaceView();
    }

    // An active recording is finished through moveToPreview before the player is released. Record
    // view is then cleared right away instead of waiting for moveToPreview's callback.
    if (videoModel.isInRecordView()) {
      moveToPreview();
    }
    videoModel.setInRecordView(false);

    pausePlayer();
    // After release the placeholder player takes over, so later calls such as isPlaying in
    // startPlayer do not reach the released instance.
    youTubePlayer.release();
    youTubePlayer = DEFAULT_PLAYER;
    videoModel.setPlaying(false);
    hideMenu();
    recordingRequested = false;
    activityContext.getContext().unregisterReceiver(myReceiver);
    forStopPreview();

  }

  /**
   * Logs the request, loads the video by id and installs the playback listener. Each share handler
   * calls this again, which reloads the video and replaces the listener.
   */
  private void loadVideo() {
    new AnalyticsEventBuilder()
        .setCategory("video_watch")
        .setAction("requested")
        .addValue("video_id", videoModel.videoId)
        .addValue("title", videoModel.title).
            execute();
    youTubePlayer.loadVideo(videoModel.videoId);
    youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
      @Override
      public void onPlaying() {
        logger.d("player: onPlaying");
        videoModel.setPlaying(true);
        sendData("PLAYING");
        // The first play after a resume is paused at once. It then starts the camera preview and
        // sets videloaded, which lets onConfigurationPLChanged act.
        if (isfirst) {

          pausePlayer();
          isfirst = false;
          recorder.startPreview();
          videloaded = true;

        }
        ViewGroup parentView = (ViewGroup) youTubePlayerSupportFragment.getView();
        ProgressBar progressBar = null;
        try {
          // Tries a fixed child path, 0 then 3 then 2, to reach the player's own progress bar and
          // hide it. Any cast or null failure on that path falls back to a depth-first search.
          ViewGroup parentViewChild = (ViewGroup) parentView.getChildAt(0);
          parentViewChild = (ViewGroup) parentViewChild.getChildAt(3);
          progressBar = (ProgressBar) parentViewChild.getChildAt(2);
        } catch (Throwable e) {
          progressBar = findProgressBar(parentView);
        }

        if (progressBar != null) {
          progressBar.setVisibility(View.INVISIBLE);
        }


      }

      @Override
      public void onPaused() {
        logger.d("player: onPaused");
        // Both pause and stop mark the model as not playing, which drives onChangedPlaying, and
        // are reported as finish events by sendData.
        videoModel.setPlaying(false);
        sendData("PAUSED");
      }

      @Override
      public void onStopped() {
        logger.d("player:onStopped");
        videoModel.setPlaying(false);
        sendData("ENDED");
      }

      @Override
      public void onBuffering(boolean b) {
        logger.d("player: onBuffering");
      }

      @Override
      public void onSeekTo(int i) {
        logger.d("player: onSeekTo", i);
      }
    });
  }

  private void removeSurfaceView() {
  }

  private void removeSurfaceViewPortait() {
  }

  @Override
  public void onShowVideo(boolean portait) {
    // The orientation must be set before open, because initContentView and onCreate read it to
    // choose the layout and setup.
    isportait = portait;
    open();
  }

  @Override
  public boolean obBackPressed() {
    Context context = getLayoutInflater().getContext();
    UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
    if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
      Log.e("ContentValues", "Running on a TV Device");
    } else {
      Log.e("ContentValues", "Running on a non-TV Device");
      if (settingsMediator.onBackPressed()) {
        return true;
      }
      if (settingsView.getVisibility() == View.VISIBLE) {
        hideSettings();
        return true;
      }
    }
    if (videoModel.isInRecordView()) {
      if (recorder.getModel().recording.isRequestedOrStarted()) {
        moveToPreview();
      } else {
        videoModel.setInRecordView(false);
      }
    } else {
      recorder.releaseCamera();
      forStopPreview();
      return false;
    }
    return true;
  }

  /**
   * Stops the camera preview and cancels the countdown. It is called from moveToPreview, onPause,
   * back, orientation switches and activity destroy.
   */
  private void forStopPreview() {
    if (recorder != null)
      recorder.stopPreview();
    if (timer != null)
      timer.cancel();
  }

  /**
   * Depth-first, pre-order search that returns the first ProgressBar found. A non-group view that
   * is not a ProgressBar, or a group without one, yields null.
   */
  private ProgressBar findProgressBar(View v) {

    if (v instanceof ProgressBar) {
      return (ProgressBar) v;
    } else if (v instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup) v;
      for (int i = 0; i < vg.getChildCount(); i++) {

        View child = vg.getChildAt(i);

        ProgressBar pb = findProgressBar(child);
        if (pb != null) {
          return pb;
        }

      }
      return null;

    } else return null;

  }

  private void initGoogleShare() {
    // The button is hidden, but its handler stays wired. The handler shares the title and video
    // link through a share intent started with request code 0, reloads the video and logs the
    // share.
    findViewById(R.id.shareGoogle).setVisibility(View.GONE);
    findViewById(R.id.shareGoogle).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        new AnalyticsEventBuilder().setCategory("share").setAction("Google").execute();
        Toast.makeText(activityContext.getContext(), "Google share", Toast.LENGTH_LONG).show();
        Intent shareIntent = new PlusShare.Builder(activityContext.getContext())
            .setType("text/plain")
            .setText(videoModel.title)
            .setContentUrl(Uri.parse(videoModel.getVideoLink()))
            .getIntent();

        activityContext.getContext().startActivityForResult(shareIntent, 0);
        loadVideo();


        sendShareData("Google", videoModel.getVideoLink());

      }
    });
  }

  private void initGeneralShare() {
    findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        new AnalyticsEventBuilder().setCategory("share").setAction("general").execute();
        Toast.makeText(activityContext.getContext(), "Genaral share", Toast.LENGTH_LONG).show();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, videoModel.title);
        // The body is the checkout text, then the link, a newline and the share text.
        // sendShareData logs at most its first 250 characters.
        String shareBody = activityContext.getContext().getString(R.string.checloutvideo) + videoModel.getVideoLink() + "\n" + activityContext.getContext().getString(R.string.sharevideo);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        activityContext.getContext().startActivity(Intent.createChooser(sharingIntent, "Share Video"));
        loadVideo();
        sendShareData("General Share", shareBody);
      }
    });
  }

  private void initFacebookShare() {
    // The button is hidden but its handler stays wired. It shares the video id through the
    // Facebook app when that package is installed and otherwise shows a warning dialog.
    findViewById(R.id.shareFacebook).setVisibility(View.GONE);
    findViewById(R.id.shareFacebook).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        isFbclick = true;
        Toast.makeText(activityContext.getContext(), "Facebook share", Toast.LENGTH_LONG).show();
        if (appInstalledOrNot(Facebook)) {
          Log.e("videoModel.videoId", videoModel.videoId + " ::");
          SharingToSocialMedia(videoModel.videoId);

          System.out.println("App is already installed on your phone");
        } else {
          AlertDialog.Builder builder = new AlertDialog.Builder(
              new ContextThemeWrapper(activityContext.getContext(), R.style.AlertDialogCustom));
          builder.setTitle("Warning");
          builder.setMessage("Facebook App not found,App is not currently installed on your phone");

          builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.dismiss();
            }
          });


          builder.show();
        }
      }
    });
  }

  /**
   * Shares the video link as Facebook SDK link content in feed mode and logs the share.
   */
  private void shareToFacebook() {
    new AnalyticsEventBuilder().setCategory("share").setAction("facebook").execute();
    ShareLinkContent content = new ShareLinkContent.Builder()
        .setContentTitle(videoModel.title)
        .setContentUrl(Uri.parse(videoModel.getVideoLink()))
        .build();
    ShareDialog shareDialog = new ShareDialog(activityContext.getContext());
    shareDialog.show(content, ShareDialog.Mode.FEED);
    sendShareData("Facebook", videoModel.getVideoLink());
  }

  /**
   * Set by onShowVideo before open, and read by almost every setup and menu method to choose
   * portrait or landscape behaviour.
   */
  boolean isportait;
  boolean isfirst;
  private boolean videloaded;
  boolean isFbclick;

  @Override
  protected void onConfigurationPLChanged(boolean portait) {
    Log.e("onPLChanged", portait + " ..");
    if (!videloaded)
      return;
    if (videoModel.isInRecordView())
      return;
    if (videoModel.isPlaying())
      return;
    if (portait) {
      if (getOrientation() == Orientation.LANDSCAPE) {
        forStopPreview();
        recorder.releaseCamera();
        close();
        showVideoSignal.onShowVideo(true);
      }


    } else {
      if (getOrientation() == Orientation.PORTRAIT) {
        forStopPreview();
        recorder.releaseCamera();
        close();
        showVideoSignal.onShowVideo(false);
      }
    }
  }

  @Override
  public String getScreenName() {
    return "Video";
  }

  @Override
  public void onActresult() {

  }

  /**
   * Splits milliseconds into parts: 75000 ms is 75 s, which becomes 1 min 15 s, "01:15". 3725000
   * ms is 3725 s, then 62 min 5 s, then 1 h 2 min 5 s, "01:02:05". Hours appear only when nonzero.
   */
  public String timeToString(int elapsedMillis) {
    int seconds = elapsedMillis / 1000;
    int minutes = 0;
    int hours = 0;

    if (seconds > 60) {
      minutes = seconds / 60;
      seconds = seconds % 60;
    }
    if (minutes > 60) {
      hours = minutes / 60;
      minutes = minutes % 60;
    }
    if (hours > 0) {
      return withLeadingZero(hours, minutes, seconds);
    } else {
      return withLeadingZero(minutes, seconds);
    }
  }

  /**
   * Helper method to attach leading zeros and colons
   */
  public String withLeadingZero(int... numbers) {
    // Each value under 10 gets one leading zero, and larger values are appended unchanged: (1, 5)
    // gives "01:05" and (2, 7, 30) gives "02:07:30".
    StringBuilder sb = new StringBuilder();
    for (int number : numbers) {
      if (sb.length() > 0) {
        sb.append(":");
      }
      if (number < 10) {
        sb.append(0);
      }
      sb.append(number);
    }
    return sb.toString();
  }

  /**
   * Dispatcher used by onConfigurationPLChanged to reopen this screen in the other orientation.
   */
  private ShowVideoSignal showVideoSignal = (ShowVideoSignal) SignalsBag.inject(ShowVideoSignal.class).dispatcher;

  private void sendData(String state) {


    // Only ENDED, PLAYING and PAUSED are reported, matched without regard to case. Only an exact
    // "PLAYING" counts as a start event; the others are finish events. Each event carries the
    // video duration, device model, display language, SDK level, Wi-Fi state and app version code.
    if ("ENDED".equalsIgnoreCase(state) ||
        "PLAYING".equalsIgnoreCase(state) ||
        "PAUSED".equalsIgnoreCase(state)) {
      GoogleFbEvent.videoPlayStartEnd("PLAYING".equals(state) ? EventConstants.VIDEO_PLAY_START : EventConstants.VIDEO_PLAY_FINISH, videoModel.position, EventConstants.RECORDING, videoModel.categoriename, videoModel.title, "0",
          youTubePlayer.getDurationMillis(), Build.MODEL, Locale.getDefault().getDisplayLanguage(), Build.VERSION.SDK_INT, Device.isWifi(FacebookSdk.getApplicationContext()), ApplicationUtils.getVersionCode(FacebookSdk.getApplicationContext()));
    }

  }

  private void sendShareData(String shareName, String link) {
    // Links longer than 250 characters are cut to their first 250; a 300-character share body
    // keeps characters 0 to 249.
    if (link.length() > 250) link = link.substring(0, 250);
    GoogleFbEvent.shareEvent(shareName, link, videoModel.position, EventConstants.RECORD, videoModel.categoriename, videoModel.title,
        0, ApplicationUtils.getVersionCode(FacebookSdk.getApplicationContext()));
  }

  private void sendRecordingData(String event, int volume) {
    // A recording counts as search-based when the video model has a non-empty query.
    boolean isRSearch = videoModel.query != null && !videoModel.query.isEmpty();
    // The start event is sent only for START_RECORD; any other event name is sent as an end event.
    // The end event adds both volumes, the elapsed recording time, the playback position and
    // duration, and the output file size in KiB.
    if (event.equalsIgnoreCase(EventConstants.START_RECORD)) {
      GoogleFbEvent.recordStart(event, videoModel.title,
          videoModel.videoId, videoModel.categoriename
          , EventConstants.RECORDING, isRSearch, videoModel.position, videoModel.query
          , volume, qulaityText, recorder.getModel().isFront() ? "front" : "back"
          , isportait ? "vertical" : "horizontal", DeviceMemoryManager.getAvailableMemory(),
          DeviceMemoryManager.getUsedInternalMemorySize(),
          EventConstants.getVersionCode(activityContext.getContext()));
    } else {
      GoogleFbEvent.recordEnd(event, EventConstants.RECORDING, volumeModel.getRecordVolume(),
          volumeModel.getWatchVolume(),
          qulaityText, recorder.getModel().isFront() ? "front" : "back", isportait ? "vertical" : "horizontal",
          DeviceMemoryManager.getAvailableMemory(), DeviceMemoryManager.getUsedInternalMemorySize(),
          elapsedMillis, youTubePlayer.getCurrentTimeMillis(), youTubePlayer.getDurationMillis(), getFileSizeInt(recorder.getOutputFile()),
          "" + EventConstants.getVersionCode(activityContext.getContext()));
    }
  }

  /**
   * Keeps the star rating in step with the music-stream volume whenever a system setting changes.
   * Its own change notifications are not delivered.
   */
  public class SettingsContentObserver extends ContentObserver {
    private AudioManager audioManager;

    public SettingsContentObserver(Context c, Handler handler) {
      super(handler);

      audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean deliverSelfNotifications() {
      return false;
    }

    @Override
    public void onChange(boolean selfChange) {
      changeVolumeText();
    }

    public void changeVolumeText() {
      int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      // Maps stream volume to stars with integer division: 9 gives 45/15 = 3, and 7 gives 35/15 =
      // 2.
      int vol = (currentVolume * 5) / 15;
      Log.e("seethemagic", "Volume now " + vol);
      volumeratingBar.setRating(vol);
    }
  }

  /**
   * Reacts to headset plug broadcasts: a state of 1 shows the headset toast, while 0 and any other
   * value, including the -1 used when the extra is missing, are only logged.
   */
  private class MusicIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
      if (intent.getAction().equals(
          Intent.ACTION_HEADSET_PLUG)) {
        int state = intent.getIntExtra("state", -1);
        switch (state) {
          case 0:
            Log.e("ContentValues", "Headset is unplugged");
            break;
          case 1:
            Log.e("ContentValues", "Headset is plugged");
            Toast.makeText(activityContext.getContext(), R.string.headset, Toast.LENGTH_LONG).show();
            break;
          default:
            Log.e("ContentValues", "I have no idea what the headset state is");
        }
      }
    }
  }

  /**
   * Builds a Graph API POST to the current user's videos with the file bytes, a title and a
   * description, and sends it asynchronously. An exception while reading the file is printed and
   * the request is not sent.
   */
  private void callMymethod(String uplaodServerUri) {
    final String uplaodServerUri2 = uplaodServerUri;
    GraphRequest request = GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(), "https://graph-video.facebook.com/me/videos", null, new GraphRequest.Callback() {
      @Override
      public void onCompleted(GraphResponse response) {
        Log.e("callMymethod", response.toString() + " ::: ");
      }
    });
    Bundle parameters = request.getParameters();
    try {

      parameters.putByteArray("video.mp4", readBytes(uplaodServerUri2));
      parameters.putString("title", "testFBUpload");
      parameters.putString("description", " #SomeTag");
      request.setParameters(parameters);
      request.executeAsync();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies the file into memory in 1024-byte chunks until read returns -1, so the returned array
   * holds the whole file.
   */
  public byte[] readBytes(String file) throws IOException {
    FileInputStream fileInputStream = new FileInputStream(file);
    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
    int bufferSize = 1024;
    byte[] buffer = new byte[bufferSize];

    int len = 0;
    while ((len = fileInputStream.read(buffer)) != -1) {
      byteBuffer.write(buffer, 0, len);
    }
    return byteBuffer.toByteArray();
  }

  /**
   * getPackageInfo throws when the package is not installed, and any exception is taken to mean
   * not installed.
   */
  private boolean appInstalledOrNot(String uri) {
    PackageManager pm = activityContext.getContext().getPackageManager();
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
   * Builds a YouTube watch link from the given video id and sends it as plain text with
   * ACTION_SEND, limited to the Facebook package. The same link is then logged as a share.
   */
  public void SharingToSocialMedia(String fileName) {
    String videoPath = "http://m.youtube.com/watch?v=" + fileName;
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
    intent.putExtra(Intent.EXTRA_TEXT, videoPath);
    intent.setPackage(Facebook);

    activityContext.getContext().startActivity(intent);
    sendShareData("Facebook", videoPath);
  }

  public void UploadFileToServer() {
  }
}
