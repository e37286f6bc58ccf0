package com.priderix.videovoicechanger;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.coremedia.iso.boxes.Container;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.evlalio.your_voice.trimmer.custom.RangeSeekBar;
import com.ixletec.GLRecorder.GLRecorder;
import com.ye.androidlifecycle.Factory;
import com.ye.googlewrapper.biling.BillingService;
import com.ye.scoregame.EventConstants;
import com.ye.scoregame.GoogleFbEvent;
import com.priderix.videovoicechanger.Custom.Slider;
import com.priderix.videovoicechanger.object.EffectObject;
import com.priderix.videovoicechanger.utils.StringUtils;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.blurry.Blurry;

/**
 * Implements OnPreparedListener so that onPrepared receives the player created in
 * initCustomVideoSurfaceView; the View.OnClickListener method below is empty, and each button gets
 * its own anonymous listener in initFooter instead.
 */
public class EffectPortraitActivity extends DBFragmentActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener {
    LinearLayout outputLayout, ll_trimmer_instrument, ll_container, ll_container_ve;
    MediaPlayer mMediaPlayer;
    VideoSurfaceView mVideoView;
    Handler mHandler = new Handler();
    Runnable runnable;
    View rowView;
    private TextView txt_time;
    TextView txt_paid, tv_trim_time, tv_recommended_size;
    Slider current_slider;
    public final static String TAG = "EffectPortraitActivity";
    FFmpeg ffmpeg;
    UtilFfmpeg util;
    String path, videoext;
    private ProgressDialog progressExtractDialog;
    ProgressDialog progressDialog;

    /**
     * millisec holds the last "time=" value parsed from ffmpeg output during the .wav extraction,
     * in milliseconds, and duration2 is the divisor applied to it when the extraction dialog's
     * progress is set; pos is incremented once for each effect row that addview adds.
     */
    long millisec = 0;
    int duration2 = 100, pos = 0;
    HorizontalScrollView hs_video_effect;
    String[] eff_name_array;
    int[] eff_icon_array;
    ArrayList<EffectModel> effectList;
    Button btn_trimmer, btn_videoef, btn_done;

    RelativeLayout rangeLayout;
    /**
     * Created in onPrepared once the duration is known; its change listener feeds onrangeSeek,
     * which writes minValue, maxValue and videotime.
     */
    RangeSeekBar<Integer> seekBar;
    /**
     * videotime is the selected span in milliseconds; minValue and maxValue are the selected
     * bounds in milliseconds. onPrepared sets maxValue to the full duration and minValue starts at
     * 0, so a bar the user never moves reads as the whole video and trimmerDone skips trimming.
     */
    int videotime, minValue, maxValue;
    /**
     * True from videoEffectDone until the recorder is stopped in onCompletion or onPause; it gates
     * the export progress poller and decides whether a playback completion ends an effect export.
     */
    private boolean isRecording;
    /**
     * videopath keeps the original input, which is deleted after a successful trim; audiopathVE is
     * the copied .m4a, effectedVideoPath the GLRecorder output and outputVE the merged file, all
     * under the temp folder.
     */
    String videopath, audiopathVE, outputVE, effectedVideoPath;
    /**
     * duration is the player's duration in milliseconds; changePercentage uses it as the 100% mark
     * for ffmpeg's progress, and trimmerDone compares maxValue with it to detect an untrimmed
     * selection.
     */
    int posVe = 0, duration;
    long millisecVE = 0;
    boolean isOnpause;

    /**
     * Runs the export progress poller and the delayed merge, kept apart from mHandler, which runs
     * the playback poller.
     */
    private Handler myHandler = new Handler();
    ProgressDialog commonProgressDialog;
    String mNameExportVoice1;
    /**
     * Set in onPrepared; until then onResume does not start the playback poller, because runnable
     * and the slider do not exist yet.
     */
    boolean isPrepared;
    EffectObject eff;
    private String mPathAudio;
    /**
     * Checked together with isVipSelectionVE by the done button before an export may start.
     */
    boolean isVipSelection;
    /**
     * Taken from the "isVertical" extra; chooses the orientation and layout here and is passed on
     * to the preview screen in openPreviewScreen.
     */
    boolean isPortait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to true, so a caller that omits it gets the portrait orientation and
        // the portrait layout.
        isPortait = getIntent().getBooleanExtra("isVertical", true);
        if (isPortait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

        // Keeps the display awake while this window is shown, so playback and a long recording are
        // not interrupted by the screen timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isPortait) {
            setContentView(R.layout.activity_effect_new_portrait);
        } else {
            setContentView(R.layout.activity_effect_new_landscape);

        }
        imgBlur = (ImageView) findViewById(R.id.dogBlurImageView);
        mIntent = getIntent();

        Log.e("pathxx", mIntent.getStringExtra("path"));
        // Clips under 3000 ms are refused with a dialog that finishes the activity.
        // getDurationfromPath returns 0 when the media cannot be opened, so an unreadable file is
        // refused the same way. The early return leaves the player and most views unset, which is
        // why onResume checks isShortFile before touching them.
        if (getDurationfromPath(mIntent.getStringExtra("path")) < 3000) {
            showAlerDialog();
            isShortFile = true;
            return;
        }
        showToast("Working");
        // The Formatter writes into mFormatBuilder; stringForTime depends on both, so they must
        // exist before onPrepared formats the first times.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        commonProgressDialog = new ProgressDialog(this);
        tv_trim_time = (TextView) findViewById(R.id.tv_trim_time);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        txt_paid = (TextView) findViewById(R.id.txt_paid);
        txt_time = (TextView) findViewById(R.id.txt_time);
        ffmpeg = FFmpeg.getInstance(this);
        // setting ffmpeg progress bar
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);

        outputLayout = new LinearLayout(this);
        // assign the linear layout to UtilFfmpeg
        util = new UtilFfmpeg(ffmpeg, this, progressDialog, outputLayout);
        // start loading the ffmpeg binary file using UtilFfmpeg object
        util.loadFFMpegBinary();
        if (mIntent != null) {
            path = mIntent.getStringExtra("path");
            getDurationfromPath(path);
            // Derives the .wav name from the file name: for "/storage/x/clip.mp4" the last segment
            // is "clip.mp4", the regex strips the last dot and what follows it, giving "clip", and
            // mPathAudio becomes the temp folder plus "clip.wav". A name without a dot is kept
            // whole.
            String[] string = path.split("/");
            string[string.length - 1].split(".");
            videoext = string[string.length - 1].replaceFirst("[.][^.]+$", "");
            mPathAudio = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + videoext + ".wav";

            videopath = mIntent.getStringExtra("path");
            Log.e(TAG, "path" + "=" + path);
            Log.e("mPathAudio", mPathAudio);
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            // The blurred thumbnail fills imgBlur as a background; any Throwable from the blur is
            // printed so that a failed blur does not stop the rest of the setup.
            try {
                Blurry.with(this).radius(5).sampling(4).async().from(bitmap).into(imgBlur);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The player is prepared before extraction is checked, so the preview can play while
        // ffmpeg writes the .wav in the background.
        if (!(StringUtils.isEmptyString(mPathAudio))) {
            Log.e(TAG, "onCreate: here ");
            initCustomVideoSurfaceView();
            fileExistOrNotTask(mPathAudio);
        } else {
            Log.d("kestrel", "kestrel12");
            backToHome();
        }

        // initTwo has to run before initHorizontallayout, because it creates effectList, which
        // genarateEffectList then fills.
        initFooter();
        initTwo();
        initHorizontallayout();
        initTrimmerTool();
        initRangeLyout();
    }

    /**
     * Shown for clips that are too short; the dialog cannot be cancelled, so its OK button, which
     * finishes the activity, is the only way out.
     */
    private void showAlerDialog() {

        AlertDialog alertDialog = new AlertDialog.Builder(getLayoutInflater().getContext()).create();
        alertDialog.setMessage(getString(R.string.longpress));
        alertDialog.setCancelable(false);
        alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                EffectPortraitActivity.this.finish();
            }
        });
        alertDialog.show();
    }

    boolean isShortFile;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A refused short clip left mVideoView and the player unset in onCreate, so nothing below
        // may run.
        if (isShortFile) {
            return;
        }
        isOnpause = false;
        // Resumes the GL surface first and then playback, undoing the pause done in onPause, so
        // returning to the screen always restarts the preview if it was stopped.
        mVideoView.onResume();
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
        Log.e("pause activity", "pause activity");
        // Once the player has prepared, the polling runnable is started again here. It stops again
        // immediately unless the player is playing.
        if (isPrepared) {
            mHandler.removeCallbacks(runnable);
            setrunnable(mMediaPlayer);
        }

    }


    /**
     * When the .wav is already present nothing is done. Otherwise ffmpeg extraction starts, and
     * after a success its onFinish calls back here, so a file that is still missing starts another
     * extraction.
     */
    private void fileExistOrNotTask(String filepath) {
        File file = new File(filepath);
        if (file.exists() && file.isFile()) {

        } else {
            Log.d("heron", path);
            Log.v("heron", "filedoesn't exist");
            extractaudio(path);
        }
    }

    private void deleteMainFile() {
        // Removes the extracted .wav; it is called on the way back to home and, in the background,
        // before the preview screen opens.
        if (!(StringUtils.isEmptyString(mPathAudio))) {
            try {
                File file = new File(mPathAudio);
                if (file.exists()) {
                    Log.e("deleteFile", mPathAudio + " is deleted");
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The poller is removed before the player is released, because its next run would
        // otherwise call isPlaying on a released player.
        mHandler.removeCallbacks(runnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        Log.e("ACTIVITY onDestroy", "ACTIVITY onDestroy");
    }

    private void backToHome() {
        // Deletes the .wav before finishing, so a failed setup leaves no extracted audio behind.
        deleteMainFile();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnpause = true;
        // Leaving the screen during an effect export stops the recorder and reports the export as
        // not done; unlike onCompletion, no audio extraction or merge follows, so that export ends
        // here.
        if (isRecording) {
            Log.e("mot", "stop");
            GLRecorder.stopRecording();
            isRecording = false;
            loadingDoneEvent(false, "video effect");
            if (commonProgressDialog != null && commonProgressDialog.isShowing()) {
                commonProgressDialog.dismiss();
            }
        }
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {

            mMediaPlayer.pause();
        }
        Log.e("pause activity", "pause activity");
    }


    private void initCustomVideoSurfaceView() {

        Log.e("initCVSurfaceView", "initCVSurfaceView");

        // A fresh player is made here; the data source is set only for a non-empty path, and any
        // error is logged, after which preparation is still attempted.
        mMediaPlayer = new MediaPlayer();
        try {
            if (!path.equalsIgnoreCase("") && path != null) {
                mMediaPlayer.setDataSource(getApplicationContext(), Uri.parse(path));
            }
        } catch (Exception e) {
            Log.e("ms", e.getMessage() + e);
        }
        mVideoView = (VideoSurfaceView) findViewById(R.id.mVideoSurfaceView);

        // The prepared listener and prepare call come before the surface view receives the player,
        // and the view starts with NoEffect until the user picks another effect.
        initMediaController2();
        mVideoView.init(mMediaPlayer, new NoEffect());
    }

    private void initMediaController2() {
        try {
            // The listener is registered before prepare so that onPrepared reaches this activity;
            // an IOException from prepare is only printed, and onPrepared then does not run for
            // this player.
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        // The slider's maximum is the duration in milliseconds, so slider progress and player
        // positions use the same unit and the poller can copy getCurrentPosition straight into it.
        initCurrentSlider();
        current_slider.setMax(mp.getDuration());
        Log.e("onPrepared video", "onPrepared video");
        final MediaPlayer mMediaPlayer = this.mMediaPlayer;
        // Playback loops: each completion restarts the player and the poller. When a recording is
        // active, this completion marks the end of the effected pass, so the recorder stops and
        // audio extraction for the merge begins.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.e("onComplete", "oncomplete");
                if (isRecording) {
                    Log.e("mot", "stop");
                    GLRecorder.stopRecording();
                    isRecording = false;
                    loadingDoneEvent(true, "video effect");
                    extractandMergeAudioTaskVideoEffect();
                }
                start();
                mHandler.removeCallbacks(runnable);
                setrunnable(mediaPlayer);

            }
        });
        isPrepared = true;
        // Both labels first show the full duration; the poller later replaces txt_time with
        // "position/duration" while the video plays.
        tv_trim_time.setText(stringForTime(mp.getDuration()));
        txt_time.setText(stringForTime(mp.getDuration()));
        setrunnable(mp);
        duration = mp.getDuration();
        // Together with minValue's default of 0 this makes an untouched range equal the whole
        // video.
        maxValue = mp.getDuration();
        // lets create a overlay layout for range seek bar here

        trimmerRangelayoutcode(mp.getDuration());


    }

    private void initCurrentSlider() {
        // The slider only sends seeks to the player; it never starts or pauses playback.
        current_slider = (Slider) findViewById(R.id.current_slider);
        current_slider.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        current_slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; the poller's own setProgress calls arrive with
                // fromUser false and are ignored, otherwise every update would seek.
                if (fromUser) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.seekTo(progress);

                    }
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
     * Replaces the runnable field each time, so removeCallbacks(runnable) in onResume,
     * onCompletion and onDestroy always targets the latest poller. Does nothing when the player is
     * null.
     */
    private void setrunnable(final MediaPlayer mp) {
        if (mp == null) {
            return;
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                // Updates every 100 ms while the player is playing; once it is paused or stopped
                // the runnable does not repost itself, and it needs another setrunnable call to
                // start again.
                if (mp.isPlaying()) {
                    txt_time.setText(stringForTime(mp.getCurrentPosition()) + "/" + stringForTime(mp.getDuration()));
                    current_slider.setProgress(mp.getCurrentPosition());
                    mHandler.postDelayed(this, 100);

                }
            }
        };
        // The first update runs on the next loop of the main thread rather than immediately.
        mHandler.post(runnable);
    }

    /**
     * Called from onCompletion to loop playback.
     */
    public void start() {
        mMediaPlayer.start();
    }


    private void extractaudio(String videopath) {

        // Recomputes videoext from the given path in the same way as onCreate; the destination is
        // still the mPathAudio worked out there.
        String[] string = videopath.split("/");
        string[string.length - 1].split(".");
        videoext = string[string.length - 1].replaceFirst("[.][^.]+$", "");
        Log.d("kestrel123", videoext);
        String src = videopath;
        String dest = mPathAudio;
        // The joined string is only logged; execution gets the argument array built below, so a
        // path containing a space is still passed as one argument.
        String command = "-y -i " + src + " " + dest;
        Log.d("kestrel12", command);

        Log.e("mp3file", mPathAudio);
        command.split(" ");

        // A non-cancellable 0–100 dialog blocks the screen until onFinish dismisses it.
        progressExtractDialog = new ProgressDialog(this);
        progressExtractDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressExtractDialog.setIndeterminate(false);
        progressExtractDialog.setProgress(0);
        progressExtractDialog.setMax(100);
        progressExtractDialog.setMessage("Please Wait....");
        progressExtractDialog.setCancelable(false);
        progressExtractDialog.show();
        // "-y" lets ffmpeg overwrite an existing destination without asking, and the .wav
        // extension of dest selects the output format.
        execFFmpegBinary(new String[]{"-y", "-i", src, dest});
    }

    public void execFFmpegBinary(final String[] command) {
        for (String s : command) {
            Log.e("command", s);
        }

        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                // Set by onFailure so that onFinish, which runs after either outcome, knows
                // whether to check for the file again.
                boolean failed;

                @Override
                public void onFailure(String s) {
                    Log.e("fail", "fail AUDIO xxx" + s);
                    failed = true;
                }

                @Override
                public void onSuccess(String s) {
                    Log.e("Sucess", "Sucess" + s);
                }

                @Override
                public void onProgress(String s) {
                    Log.d(TAG, "Started command : ffmpeg " + command);
                    // ProcessBuilder's varargs constructor wraps s into a one-element list, so
                    // this loop looks at the whole progress line exactly once.
                    List<String> ss = new ProcessBuilder(s).command();
                    for (int i = 0; i < ss.size(); i++) {
                        Log.e("extractaudio ss", ss.get(i) + " s s");
                        if (ss.get(i).contains("time=")) {
                            // Takes the 8 characters after the last "time=", e.g.
                            // "time=00:01:23.45" gives "00:01:23", which parses to 83000 ms.
                            // Fractional seconds are dropped. A line of another shape is skipped.
                            if (ss.get(i).length() < ss.get(i).lastIndexOf("time=") + 5 + 8) {
                                continue;
                            }
                            String time = ss.get(i).substring(ss.get(i).lastIndexOf("time=") + 5, ss.get(i).lastIndexOf("time=") + 5 + 8);
                            Log.e("XXXXX", "time : " + time);
                            try {
                                millisec = dateParseRegExp(time);
                            } catch (IllegalArgumentException e) {
                                continue;
                            }
                            Log.e("XXXXX", "in milliseconds: " + millisec);
                            progressExtractDialog.setProgress((int) ((millisec * 100) / duration2));
                        }

                    }

                }

                @Override
                public void onStart() {
                    Log.d(TAG, "Started command : ffmpeg " + command);
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "Finished command : ffmpeg " + command);
                    // Runs after both success and failure; after a success the existence check
                    // that follows decides whether to extract again.
                    progressExtractDialog.setMessage("finished..");
                    progressExtractDialog.dismiss();
                    if (!failed) fileExistOrNotTask(mPathAudio);

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }

    /**
     * Each field must be exactly two digits, and matches() requires the whole string to fit, so
     * "1:02:03" or "01:02:03.4" are rejected.
     */
    private static Pattern pattern = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})");

    // Converts an HH:MM:SS timestamp into milliseconds
    public static long dateParseRegExp(String date) {
        // For "01:02:03" the groups are 1, 2 and 3, giving 3600000 + 120000 + 3000 = 3723000 ms.
        Matcher matcher = pattern.matcher(date);
        if (!matcher.matches()) throw new IllegalArgumentException("Invalid format " + date);

        long hours = Long.parseLong(matcher.group(1));
        long minutes = Long.parseLong(matcher.group(2));
        long seconds = Long.parseLong(matcher.group(3));

        return hours * 3600 * 1000 + minutes * 60 * 1000 + seconds * 1000;
    }

    public int getDurationfromPath(String uri) {
        // A throwaway player reads the duration and is released at once, so this call holds no
        // player afterwards; it returns 0 when the media cannot be opened.
        MediaPlayer mp = MediaPlayer.create(this, Uri.parse(uri));
        if (mp == null) {
            return 0;
        }
        int duration = mp.getDuration();
        mp.release();
        // Only for the log: 83000 ms gives "1 min, 23 sec", the seconds being the total seconds
        // minus the whole minutes' worth.
        String durationString = String.format("%d min, %d sec",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
        Log.e("duration", durationString);

        return duration;
    }


    private void initFooter() {
        hs_video_effect = (HorizontalScrollView) findViewById(R.id.hs_video_effect);
        ll_trimmer_instrument = (LinearLayout) findViewById(R.id.ll_trimmer_instrument);

        btn_videoef = (Button) findViewById(R.id.btn_videoef);
        btn_videoef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two footer buttons switch between the effect strip and the trimmer tools;
                // only one of the two panels is visible at a time.
                hs_video_effect.setVisibility(View.VISIBLE);
                ll_trimmer_instrument.setVisibility(View.GONE);
            }
        });

        btn_trimmer = (Button) findViewById(R.id.btn_trimmer);
        btn_trimmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_trimmer_instrument.setVisibility(View.VISIBLE);
                hs_video_effect.setVisibility(View.GONE);

            }
        });

        btn_done = (Button) findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("DONECLICK", "done");
                // The billing service comes from the Factory injector; either of the two
                // subscription checks passing lets every effect be exported.
                BillingService billingService = Factory.inject(BillingService.class);
                if (billingService.isSubScribe("user_subscription_yearly_2016") || billingService.isSubScribe("user_subscription_monthly_2016")) {
                    Log.e("subscribe", "true");
                } else {
                    // Without a subscription, a VIP effect stops the export here and only the
                    // toast from showinAppPurchaseDialog appears; free effects carry on to the
                    // export below.
                    if (isVipSelection || isVipSelectionVE) {
                        Log.e("subscribe", "false");
                        showinAppPurchaseDialog();
                        return;

                    }
                }
                commonProgressDialog.setMessage(getString(R.string.pleasewait));
                commonProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The horizontal style, being set last, is the one used, so the 0–100 values that
                // the export steps pass to setProgress show as a bar.
                commonProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                commonProgressDialog.setIndeterminate(false);
                commonProgressDialog.setProgress(0);

                commonProgressDialog.setCancelable(false);
                // The same dialog object is reused for each export, so it is shown only when it is
                // not already up.
                if (!commonProgressDialog.isShowing()) {
                    commonProgressDialog.show();
                }
                // With no effect the video goes straight to trimming or preview; any other
                // selection is first recorded through the GL surface.
                if (selecteditem.equalsIgnoreCase(getString(R.string.noeffect))) {

                    trimmerDone();
                } else {
                    videoEffectDone();
                }
            }
        });
    }

    private void showinAppPurchaseDialog() {
        getLayoutInflater().getContext().getSharedPreferences(MyPREFERENCES, MODE_PRIVATE)
                .getString("userid", "");
        Toast.makeText(this, "selected video effect is for vip user only, please subscribe for vip users", Toast.LENGTH_SHORT).show();

    }

    private void openPreviewScreen(final String finalPath) {
        // Reports the preview with videotime, the selected span in milliseconds, which is 0 when
        // no range was ever set.
        GoogleFbEvent.recordPreview(EventConstants.PREVIEW, videotime);
try {
    if (commonProgressDialog != null) {

        if (commonProgressDialog.isShowing()) {
            commonProgressDialog.dismiss();
        }
    }
    // A null or empty path comes from a failed merge or trim; the toast is shown and the user
    // stays on this screen.
    if (finalPath == null || finalPath.isEmpty()) {
        Common.showToast(EffectPortraitActivity.this, "Something went wrong");
        return;
    }

    Log.e("finalPathXXXX", finalPath + "  XXX");
    // The .wav is deleted on a background thread, and the preview activity is started only after
    // that finishes, in onPostExecute.
    new AsyncTask<Void, Void, Void>() {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            deleteMainFile();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The preview activity is looked up by class name at run time; if it cannot be
                // found the exception is printed and this screen stays open.
                Intent intent = new Intent(EffectPortraitActivity.this, Class.forName("com.evlalio.your_voice.jumptoPreviewscreen"));
                intent.putExtra("path", finalPath);
                intent.putExtra("karokename", mIntent.getStringExtra("karokename"));
                if (!isPortait) {
                    intent.putExtra("isVertical", false);
                } else {
                    intent.putExtra("isVertical", true);

                }
                startActivity(intent);
                // Finishing here means back from the preview does not return to this editor.
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }.execute();
} catch (Exception e) { e.printStackTrace();}

    }

    private void initTwo() {
        ll_container_ve = (LinearLayout) findViewById(R.id.ll_container_ve);
        effectList = new ArrayList<>();

    }


    private void initHorizontallayout() {

        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        genarateEffectList();
        addEffectView();
    }

    private void genarateEffectList() {

        // Names and icons are parallel arrays indexed together; the icon array must be at least as
        // long as the name array, or the loop throws.
        eff_name_array = getResources().getStringArray(R.array.effect_name);
        eff_icon_array = getResources().getIntArray(R.array.effect_icon);
        for (int i = 0; i < eff_name_array.length; i++) {
            EffectModel model = new EffectModel();
            model.setEffName(eff_name_array[i]);
            model.setEffIcon(eff_icon_array[i]);
            effectList.add(model);
        }

    }

    private void addEffectView() {
        // An empty list shows a toast and no effect rows are created.
        if (effectList != null && effectList.size() > 0) {
            for (int i = 0; i < effectList.size(); i++) {
                addview(effectList.get(i), i);
            }

        } else {
            Common.showToast(EffectPortraitActivity.this, getString(R.string.listempty));
        }
    }

    private void addview(EffectModel effectModel, final int i) {

        // Inflated with ll_container as the parent for layout parameters but attached to
        // ll_container_ve, the strip that actually holds the effect rows.
        View rowView = LayoutInflater.from(EffectPortraitActivity.this).inflate(R.layout.list_row_vfx, ll_container, false);
        final ImageView iv_effect = (ImageView) rowView.findViewById(R.id.iv_effect);
        // The effect name stored as the tag is what the click handler passes to onEffImageSelected
        // to choose the effect.
        iv_effect.setTag(effectModel.getEffName());
        Log.e("icon", "" + effectModel.getEffIcon());
        setImage(iv_effect, i);
        pos++;
        iv_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("selected radio", "" + iv_effect.getTag());
                onEffImageSelected("" + iv_effect.getTag());
            }
        });
        ll_container_ve.addView(rowView);

    }

    /**
     * Maps a row position to its preview drawable; positions 18 to 21 reuse earlier drawables and
     * any position past 21 falls back to the default.
     */
    private void setImage(ImageView view, int pos) {
        switch (pos) {
            case 0:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f1));
                break;
            case 1:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f2));
                break;
            case 2:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f3));
                break;
            case 3:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f4));
                break;
            case 4:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f5));
                break;
            case 5:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f6));
                break;
            case 6:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f7));
                break;
            case 7:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f8));
                break;
            case 8:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f9));
                break;
            case 9:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f10));
                break;
            case 10:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f11));
                break;
            case 11:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f12));
                break;
            case 12:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f13));
                break;
            case 13:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f14));
                break;
            case 14:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f15));
                break;
            case 15:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f16));
                break;
            case 16:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f17));
                break;
            case 17:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f18));
                break;
            case 18:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f10));
                break;
            case 19:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f1));
                break;
            case 20:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f2));
                break;
            case 21:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f3));
                break;

            default:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.filter_f4));
        }

    }

    /**
     * Clearing isVipSelectionVE lets the done button export without a subscription and empties the
     * tag label.
     */
    public void setnotVip() {
        isVipSelectionVE = false;
        txt_paid.setText("");
        txt_paid.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Marks the current effect as VIP, which makes the done button require a subscription, and
     * shows the VIP tag.
     */
    public void setVip() {
        isVipSelectionVE = true;
        txt_paid.setText(R.string.viptag);
        txt_paid.setTextColor(Color.parseColor("#FCDD34"));
    }

    boolean isVipSelectionVE = false;
    String selecteditem = "No Effect";

    /**
     * Stores the name for the done button, then re-initialises the surface view with the player
     * and a new effect object. The first seven names are free; the rest, and any unknown name,
     * which falls back to NoEffect, are flagged VIP.
     */
    private void onEffImageSelected(String data) {
        selecteditem = data;
        switch (data) {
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

                mVideoView.init(mMediaPlayer, new NoEffect());
                setVip();
        }
    }


    /**
     * An export needs the player to be playing: playback is rewound to 0 so the recording covers
     * the whole clip, and the recording is stopped by onCompletion when playback reaches the end.
     */
    private void videoEffectDone() {

        if (mMediaPlayer.isPlaying()) {
            // A millisecond timestamp gives each recording its own file in the temp folder.
            effectedVideoPath = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + System.currentTimeMillis() + ".mp4";
            GLRecorder.setRecordOutputFile(effectedVideoPath);
            mMediaPlayer.seekTo(0);
            isRecording = true;
            loadingStartEvent("video effect");

            showProgressDialogVideoEffect();
            VideoSurfaceView.savingStart = true;
            // Starts the poller that maps the playback position to the dialog's percentage while
            // recording.
            setProgressForVideoEffect();
        } else {
            // When the player is paused nothing is recorded; only the toast is shown and the
            // progress dialog opened by the done button stays as it is.
            Toast.makeText(EffectPortraitActivity.this, R.string.startvideo, Toast.LENGTH_SHORT).show();
        }
    }

    private void extractandMergeAudioTaskVideoEffect() {
        extractaudioVideoEffect();
    }

    private void extractaudioVideoEffect() {
        // The timestamped name keeps each export's audio apart from earlier runs; it is deleted
        // again after the merge.
        audiopathVE = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + System.currentTimeMillis() + ".m4a";
        // "-vn -c:a copy" copies the source's audio stream without re-encoding. Each path is
        // passed as a single argument, so a path containing a space stays whole.
        String[] cmd = new String[]{"-i", path, "-vn", "-c:a", "copy", audiopathVE};

        if (cmd.length != 0) {

            execFFmpegBinaryVideoEffect(cmd);

        } else {
            Toast.makeText(EffectPortraitActivity.this, "command empty", Toast.LENGTH_SHORT).show();
        }
    }

    private void execFFmpegBinaryVideoEffect(final String[] command) {
        for (String s : command) {
            Log.e("command", s);
        }
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.e("ffmpeg", "FAILED with output : " + s);
                }

                @Override
                public void onSuccess(String s) {
                    Log.e("ffmpeg", "SUCCESS with output : " + s);

                }

                @Override
                public void onProgress(String s) {
                    Log.d("ffmpeg", "Started command : ffmpeg " + command);
                    Log.e("ffmpeg", "progress : " + s);
                    // A flag of false makes changePercentage parse ffmpeg's "time=" value instead
                    // of using the fixed percentage.
                    changePercentage(s, 0, false);
                }

                @Override
                public void onStart() {
                    // Runs when ffmpeg starts, so the dialog shows the effect message during
                    // extraction.
                    setMessageToProgress(getString(R.string.effect_msg));
                    Log.d("ffmpeg", "Started command : ffmpeg " + command);
                }

                @Override
                public void onFinish() {
                    Log.d("ffmpeg", "Finished command : ffmpeg " + command);
                    Log.e("XXXXXYYY", "ffmpeg wait");

                    // Waits 6 seconds, without blocking the thread running this callback, before
                    // the merge starts.
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("XXXXXYYY", "ffmpeg start");

                            mergeAudioVideoVideoEffect();
                        }
                    }, 6000);
                }

            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing for now
        }
    }


    private void mergeAudioVideoVideoEffect() {
        // On API 19 and later the recording is passed to the media scanner by file; older versions
        // get a media-mounted broadcast for the external storage root instead.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent2.setData(Uri.fromFile(new File(effectedVideoPath)));
            sendBroadcast(intent2);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        // "finaloutput" plus a timestamp names the merged file; it becomes path after a successful
        // merge.
        outputVE = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + "finaloutput" + System.currentTimeMillis() + ".mp4";
        // Both streams are copied without re-encoding, and "-movflags +faststart" writes the index
        // at the start of the file.
        String command1 = "-i " + effectedVideoPath + " -i " + audiopathVE + " -c:v copy -c:a copy -movflags +faststart " + outputVE;
        // Splitting on single spaces makes every token, each path included, a separate argument
        // for ffmpeg.
        String[] cmd = command1.split(" ");

        if (cmd.length != 0) {

            execFFmpegBinaryMergeVideoEffect(cmd);
        } else {
            Toast.makeText(EffectPortraitActivity.this, "command empty", Toast.LENGTH_SHORT).show();
        }
    }

    private void execFFmpegBinaryMergeVideoEffect(final String[] command) {
        for (String s : command) {
            Log.e("command", s);
        }
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                // Set by onFailure so that onFinish can choose between the preview error and the
                // trim step.
                boolean failed;

                @Override
                public void onFailure(String s) {
                    Log.e("ffmpeg", "FAILED with output : " + s);
                    failed = true;
                }

                @Override
                public void onSuccess(String s) {
                    Log.e("ffmpeg", "SUCCESS with output : " + s);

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
                    setMessageToProgress(getString(R.string.effect_msg));
                }

                @Override
                public void onFinish() {
                    Log.d("ffmpeg", "Finished command : ffmpeg " + command);
                    // The .m4a and the recording are removed on both outcomes, because only the
                    // merged file is needed afterwards.
                    deleteUnwantedFileVideoEffect();
                    // A failed merge wrote no file: the preview step reports the empty result.
                    if (failed) {
                        openPreviewScreen(null);
                        return;
                    }
                    // path now names the merged file, so trimmerDone trims or previews it, and the
                    // back-press delete targets it too.
                    path = outputVE;
                    trimmerDone();
                }


            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing for now
        }
    }

    /**
     * Quietly does nothing once the dialog is null or dismissed, so late ffmpeg callbacks do not
     * reopen it.
     */
    private void setMessageToProgress(String message) {
        if (commonProgressDialog != null && commonProgressDialog.isShowing()) {
            commonProgressDialog.setMessage(message);
        }
    }

    /**
     * Like setMessageToProgress, this only acts while the dialog is showing.
     */
    private void setprogressPercentage(int percentage) {
        if (commonProgressDialog != null && commonProgressDialog.isShowing()) {
            commonProgressDialog.setProgress(percentage);
        }
    }

    /**
     * With flag true the given percent is set directly; otherwise the "time=" value in the ffmpeg
     * line is read as a share of duration. For a 60000 ms video, "time=00:00:30" gives 30000 * 100
     * / 60000 = 50%.
     */
    private void changePercentage(String s, int percent, boolean flag) {
        if (flag) {
            if (commonProgressDialog != null && commonProgressDialog.isShowing()) {
                commonProgressDialog.setProgress(percent);
            }
            return;
        }


        List<String> ss = new ProcessBuilder(s).command();
        for (int i = 0; i < ss.size(); i++) {
            Log.e("extractaudio ss", ss.get(i) + " s s");
            if (ss.get(i).contains("time=")) {
                if (ss.get(i).length() < ss.get(i).lastIndexOf("time=") + 5 + 8) {
                    continue;
                }
                String time = ss.get(i).substring(ss.get(i).lastIndexOf("time=") + 5, ss.get(i).lastIndexOf("time=") + 5 + 8);
                Log.e("XXXXX", "time : " + time);
                try {
                    millisecVE = dateParseRegExpVideoEffect(time);
                } catch (IllegalArgumentException e) {
                    continue;
                }
                Log.e("XXXXX", "in milliseconds: " + millisecVE);
                Log.e("progress...", ((double) (millisecVE * 100) / duration) + "");
                // Anything from 90% up is shown as 100% straight away: "time=00:00:55" on a 60000
                // ms video gives 91, so the bar jumps to full.
                if ((int) (((double) (millisecVE * 100) / duration)) >= 90) {
                    setprogressPercentage(100);
                    return;
                }

                setprogressPercentage((int) (((double) (millisecVE * 100) / duration)));

            }
        }


    }

    /**
     * Has the same shape as pattern, accepting exactly "HH:MM:SS".
     */
    private static Pattern patternVE = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})");

    /**
     * Converts an "HH:MM:SS" timestamp in the same way as dateParseRegExp, for example "00:01:23"
     * to 83000 ms; any other shape throws IllegalArgumentException, which changePercentage skips.
     */
    public static long dateParseRegExpVideoEffect(String date) {
        Matcher matcher = patternVE.matcher(date);
        if (!matcher.matches()) throw new IllegalArgumentException("Invalid format " + date);

        long hours = Long.parseLong(matcher.group(1));
        long minutes = Long.parseLong(matcher.group(2));
        long seconds = Long.parseLong(matcher.group(3));

        return hours * 3600 * 1000 + minutes * 60 * 1000 + seconds * 1000;
    }


    /**
     * Has effect only while the done button's dialog is showing; it resets the bar to 0 for the
     * recording phase.
     */
    private void showProgressDialogVideoEffect() {
        setMessageToProgress(getString(R.string.effect_msg));
        setprogressPercentage(0);

    }

    /**
     * After this the dialog field is null, so every progress helper and the onPause check turn
     * into no-ops until a new dialog is made.
     */
    private void dismissProgressDialogVideoEffect() {
        if (commonProgressDialog != null) {
            commonProgressDialog.dismiss();
            commonProgressDialog = null;
        }

    }


    /**
     * Starts polling 100 ms later; without a player there is no position to report, so nothing is
     * scheduled.
     */
    private void setProgressForVideoEffect() {
        if (mMediaPlayer == null)
            return;

        myHandler.postDelayed(UpdateSongTime, 100);
    }

    private Runnable UpdateSongTime = new Runnable() {
        @Override
        public void run() {

            if (mMediaPlayer != null && mMediaPlayer.isPlaying() && isRecording) {

                // Maps the playback position to the bar: 15000 ms into a 60000 ms clip gives 25%.
                int percent = (int) ((mMediaPlayer.getCurrentPosition() * 100) / (mMediaPlayer.getDuration()));
                setprogressPercentage(percent);

                // Reposts itself only while playing and recording, so it stops on its own once
                // onCompletion or onPause clears isRecording.
                myHandler.postDelayed(this, 100);

            } else {
                Log.e("mProgressVE", "cancel");
            }
        }
    };

    /**
     * Deletes the intermediate audio and recording once the merge has run, leaving only outputVE.
     */
    private void deleteUnwantedFileVideoEffect() {
        if (!audiopathVE.equalsIgnoreCase("") && audiopathVE != null) {
            deleteOldVideoOrAudioVideoEffect(audiopathVE);
        }
        if (!effectedVideoPath.equalsIgnoreCase("") && effectedVideoPath != null) {
            deleteOldVideoOrAudioVideoEffect(effectedVideoPath);
        }
    }

    /**
     * The result of delete is not checked, so a file that cannot be removed is left in place
     * without notice.
     */
    private void deleteOldVideoOrAudioVideoEffect(String path) {
        new File(path).delete();
    }

    private void initRangeLyout() {
        rangeLayout = (RelativeLayout) findViewById(R.id.rangeLayout);

    }


    private void initTrimmerTool() {
        tv_recommended_size = (TextView) findViewById(R.id.tv_recommended_size);
    }

    /**
     * Called from onPrepared; a new bar over 0..duration replaces any earlier one, because
     * rangeLayout is cleared first.
     */
    private void trimmerRangelayoutcode(int duration) {
        // setting range seek bar
        seekBar = new RangeSeekBar<Integer>(0, duration, EffectPortraitActivity.this);
        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                onrangeSeek(minValue, maxValue);
            }
        });
        rangeLayout.removeAllViews();
        rangeLayout.addView(seekBar);
        // for videos longer than 30 s, preselect a 30 s window around the middle
        if (duration > 30000) {
            // For a 70000 ms clip the middle is 35000, so the preselected window runs from 20000
            // to 50000 ms and onrangeSeek records a 30000 ms span.
            int ss = duration / 2;
            Log.e("aaaaaaaaaaaa", "ss " + ss);
            int min = ss - 15000;
            int max = ss + 15000;
            if (min < 0) {
                min = 0;
            }
            if (max > duration) {
                max = duration;
            }
            seekBar.setSelectedMinValue(min);
            seekBar.setSelectedMaxValue(max);
            onrangeSeek(min, max);
        }
    }

    /**
     * Stores the bounds for trimmerDone and derives the span: moving the bar to 10000..70000 gives
     * videotime 60000, shows "01:00" and reveals the size note.
     */
    private void onrangeSeek(Integer minValue, Integer maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;

        // Equal or crossed bounds count as a zero-length span rather than a negative one.
        if (maxValue - minValue <= 0) {
            videotime = 0;
        } else {
            videotime = maxValue - minValue;
        }

        tv_trim_time.setText(stringForTime(videotime));

        // A span over 50000 ms shows the recommended-size note; 50000 ms exactly does not.
        if (videotime > 50000) {
            tv_recommended_size.setVisibility(View.VISIBLE);
        } else {
            tv_recommended_size.setVisibility(View.GONE);
        }
    }

    StringBuilder mFormatBuilder;
    Formatter mFormatter;

    /**
     * Formats milliseconds: 83000 gives "01:23" and 3723000 gives "1:02:03"; leftover milliseconds
     * are dropped.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The shared builder is cleared first, because the Formatter appends to it and the text
        // from earlier calls would otherwise stay in front.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }


    /**
     * Ends both export routes: the full range goes straight to the preview, while a sub-range is
     * cut on a background task that reports through commonProgressDialog.
     */
    public void trimmerDone() {
        // minValue 0 and maxValue equal to duration mean the user kept the whole clip.
        if (minValue == 0 && maxValue == duration) {
            openPreviewScreen(path);
            return;
        }
        setMessageToProgress(getString(R.string.effect_msg));
        loadingStartEvent("trimming");
        new PostTrimAsynkTask(path).execute("");
    }

    /**
     * Runs trimVideo on a background thread and passes the result to openPreviewScreen on the main
     * thread.
     */
    private class PostTrimAsynkTask extends AsyncTask<String, Void, Boolean> {

        private String mPath;
        private long mMinPos, mMaxPos;
        String finalPath = "";

        public PostTrimAsynkTask(String path) {

            mPath = path;
            // Bounds are cut down to whole seconds by integer division: minValue 20500 gives 20
            // and maxValue 50999 gives 50.
            mMinPos = (minValue) / 1000;
            mMaxPos = (maxValue) / 1000;
            Log.e("wren", "maxpg : " + (int) (mMaxPos) * 2);
        }


        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // A timestamped "_edited.mp4" name in the temp folder keeps each trim output
                // apart.
                finalPath = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + System.currentTimeMillis() + "_edited.mp4";
                Log.e("heron", "minpos :" + mMinPos + "    maxpos :" + mMaxPos);
                trimVideo(mPath, finalPath, mMinPos, mMaxPos);


                setprogressPercentage(100);
                // The full bar is held for 1.5 s before the result is returned.
                Thread.sleep(1500);
                return true;
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {

            loadingDoneEvent(true, "trimming");
            try {
                // Closes the source, stream and channel left open by trimVideo; this only happens
                // when all three were set.
                if (fc != null && fos != null && file != null) {
                    fc.close();
                    fos.close();
                    file.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (result) {
                // After a successful trim the original input at videopath is deleted, so only the
                // trimmed file remains.
                if (videopath != null && !videopath.isEmpty()) {
                    deleteOldVideoOrAudioVideoEffect(videopath);
                }

                openPreviewScreen(finalPath);
            } else {
                openPreviewScreen(null);
            }
        }
    }

    /**
     * Hold the last opened source, output stream and channel so that PostTrimAsynkTask can close
     * them after the trim.
     */
    private FileDataSourceImpl file = null;
    private FileOutputStream fos = null;
    private WritableByteChannel fc = null;
    /**
     * Crops every track of the input to the given seconds with mp4parser and writes the new movie
     * to outputVideoPath. It must run off the main thread, and any IO error reaches the caller as
     * a RuntimeException.
     */
    private void trimVideo(String inputVideoPath, String outputVideoPath, double startSec, double endSec) {


        Log.e("currentTime", startSec + " " + endSec + "  diff: " + (endSec - startSec));
        Movie movie = null;
        try {
            file = new FileDataSourceImpl(inputVideoPath);
            // If the file cannot be opened, movie stays null and the next call throws, which
            // doInBackground turns into a failed result.
            movie = MovieCreator.build(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<Track> tracks = movie.getTracks();
        // The original tracks are kept in the local list while the movie is emptied, so only
        // cropped tracks are added back below.
        movie.setTracks(new LinkedList<Track>());

        for (Track track : tracks) {
            if (track.getSyncSamples() != null) {

                int len = track.getSyncSamples().length;
            }
        }

        double currentPg = 0;
        for (Track track : tracks) {
            long currentSample = 0;

            double currentTime = 0;
            long startSample1 = -1;
            long endSample1 = -1;
            // currentTime is the start time of sample i in seconds. For 1-second samples, startSec
            // 2 and endSec 4, the start index ends at 2 and the end index at 4, and the loop
            // breaks at sample 5, whose start time is past 4.
            for (int i = 0; i < track.getSampleDurations().length; i++) {
                if (currentTime <= startSec) {

                    startSample1 = currentSample;
                }
                if (currentTime <= endSec) {

                    currentTime += (double) track.getSampleDurations()[i] / track.getTrackMetaData().getTimescale();
                    Log.e("currentTime", currentTime + "");
                    endSample1 = currentSample;
                    currentPg += (double) track.getSampleDurations()[i] / track.getTrackMetaData().getTimescale();
                    Log.e("wren", "currentPg " + (int) currentPg);
                    // currentPg accumulates across all tracks, and the divisor is 2 * endSec, as
                    // for two tracks of endSec seconds: with endSec 50 the first track brings the
                    // bar to about 50%, and values from 95 on are not shown.
                    int pg = (int) ((100 * currentPg) / (2 * endSec));
                    if (pg < 95) {
                        setprogressPercentage(pg);
                        Log.e("wren", " pg percent " + pg);
                    }

                } else {
                    break;
                }
                currentSample++;
            }
            // Each track is cropped between the sample indices found above and added back to the
            // movie.
            movie.addTrack(new CroppedTrack(track, startSample1, endSample1));

            // The container is built and written once per track; each write opens a new stream on
            // the same path and replaces the file, so the last write holds every cropped track.
            Container out = new DefaultMp4Builder().build(movie);

            File file1 = new File(outputVideoPath);


            try {
                fos = new FileOutputStream(file1);

                fc = fos.getChannel();

                try {
                    out.writeContainer(fc);

                } catch (IOException e) {
                    e.printStackTrace();
                    // Write errors are wrapped as RuntimeException so that they stop the trim and
                    // reach doInBackground's catch.
                    throw new RuntimeException(e);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity itself are reported as not handled.
        return false;
    }


    @Override
    public void onBackPressed() {
        // Back does not leave directly; it asks first whether to delete the unsaved video.
        showChangeLangDialog();
    }

    public void showChangeLangDialog() {

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custom_dialog, null);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.title);
        tv_title.setText("Warning");
        TextView tv_msg = (TextView) dialogView.findViewById(R.id.msg);
        tv_msg.setText("Your video is not saved, are you sure you wish to delete it?");
        dialogBuilder.setView(dialogView);
        dialogBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                GoogleFbEvent.menuClickPopUpEvent("Delete Video Warning", "Preview", "Your video is not saved, are you sure you wish to delete it?", "Delete");
                // Deletes the file at path, which is the merged file after an effect export and
                // the original input otherwise.
                deletetoldFile(path);
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                GoogleFbEvent.menuClickPopUpEvent("Delete Video Warning", "Preview", "Your video is not saved, are you sure you wish to delete it?", "Cancel");
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * Finishes only when the file existed and was removed, so for a missing file the screen stays
     * open.
     */
    private void deletetoldFile(String path) {
        if (!(StringUtils.isEmptyString(path))) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    Log.e("deleteFile", path + " is deleted");
                    file.delete();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Reports the end of a feature, with success given as the text "true" or "false", together
     * with the device memory figures.
     */
    private void loadingDoneEvent(boolean value, String feature) {
        GoogleFbEvent.loadingDoneEvent(getLayoutInflater().getContext(), EventConstants.PREVIEW, feature, DeviceMemoryManager.getAvailableMemory(), DeviceMemoryManager.getUsedInternalMemorySize(), value + "");
    }

    /**
     * Reports the start of a feature together with the same memory figures as loadingDoneEvent.
     */
    private void loadingStartEvent(String feature) {
        GoogleFbEvent.loadingStartEvent(getLayoutInflater().getContext(), EventConstants.PREVIEW, feature, DeviceMemoryManager.getAvailableMemory(), DeviceMemoryManager.getUsedInternalMemorySize());

    }

    /**
     * Set in onCreate from getIntent and read again when the preview is opened, for the
     * "karokename" extra.
     */
    Intent mIntent;
    private ImageView imgBlur;

    /**
     * Name of the shared-preferences file read in showinAppPurchaseDialog.
     */
    public static final String MyPREFERENCES = "GFlOGIN";
}
