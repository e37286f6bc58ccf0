/*
 * Plays a recorded video in a full-screen landscape view, lets the user choose a time range on a
 * RangeSeekBar, and either cuts the file to that range or passes the untouched path on to
 * EffectPortraitActivity. onCreate takes the source path from the preview model or the upload
 * model and rejects clips under 3 s. onResume inflates a MyVideoView, and its onPrepared callback
 * builds the range bar and keeps the VideoControllerView bounds in step through onrangeSeek.
 * Saving starts PostTrimAsynkTask, which runs trimVideo into a timestamped file. It then closes
 * the streams that trimVideo left in the shared file, fos and fc fields, and calls
 * gotoEffectActivity.
 */
package com.evlalio.your_voice.trimmer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.evlalio.your_voice.ConstantsUtil;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.preview.model.PreviewModel;
import com.evlalio.your_voice.preview.view.MyVideoView;
import com.ye.androidlifecycle.reqpermission.MarshmellowPermission;
import com.evlalio.your_voice.trimmer.custom.RangeSeekBar;
import com.priderix.videovoicechanger.videoeffect.Custom.VideoControllerView;
import com.evlalio.your_voice.youtube.upload.model.UploadNotificationModel;
import com.evlalio.your_voice.youtube.upload.model.YoutubeModel;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.priderix.videovoicechanger.EffectPortraitActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.WritableByteChannel;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own prepared listener and as the media control that VideoControllerView queries;
 * every control answer comes from videoView, not from player.
 */
public class VideoRecorderedPlayerActivity
  extends Activity
  implements MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl
{
  public static String TAG = "VdoRecorderPlyrActvty";
  public static String VIDEO_PATH = "VideoPath";
  Button btn_back;
  Button btn_save;
  Button btn_skip;
  FrameLayout container;
  private VideoControllerView controller;
  private String finalPath;
  /**
   * mFormatter writes into this builder, and stringForTime empties the builder before each format.
   */
  StringBuilder mFormatBuilder;
  Formatter mFormatter;
  private ProgressDialog mProgressDialog;
  MarshmellowPermission marshMallowPermission;
  private String path;
  private MediaPlayer player;
  RelativeLayout rangeLayout;
  RangeSeekBar<Integer> seekBar;
  TextView tv_recommended_size;
  TextView tv_trim_time;
  private UploadNotificationModel uploadNotificationModel;
  SurfaceView videoSurface;
  MyVideoView videoView;
  private PreviewModel previewModel = Factory.inject(PreviewModel.class);
  private YoutubeModel youtubeModel = Factory.inject(YoutubeModel.class);
  /**
   * Holds the duration in milliseconds as text from the last getDurationfromPath call, falling
   * back to "100" when the metadata is missing or empty.
   */
  String duration = "100";
  /**
   * minValue and maxValue hold the range preselected in onPrepared; videotime holds the current
   * selection length in ms.
   */
  int minValue = 0;
  int maxValue = 0;
  int videotime = 0;
  /**
   * Opened by trimVideo on the worker thread and closed later by onPostExecute, so they stay open
   * after the trim call returns.
   */
  private FileDataSourceImpl file = null;
  private FileOutputStream fos = null;
  private WritableByteChannel fc = null;
  
  /**
   * Throws any Throwable without a throws clause, because the cast to T is erased at runtime;
   * callers write "throw sneakyThrow(e)" so the compiler sees that the branch ends.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
  {
    throw (T) thrown;
  }
  
  /**
   * Times are in seconds. Parses the source with mp4parser and empties the movie's track list. For
   * each original track it finds the sample range covering startTime to endTime, adds a
   * CroppedTrack and writes the movie built so far to outputPath. Each pass reopens the same file,
   * so the final write holds every cropped track.
   */
  private void trimVideo(String sourcePath, String outputPath, double startTime, double endTime)
  {
    Log.e("currentTime", startTime + " " + endTime + "  diff: " + (endTime - startTime));
    Movie movie;
    try
    {
      file = new FileDataSourceImpl(sourcePath);
      new MovieCreator();
      movie = MovieCreator.build(file);
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      movie = null;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      movie = null;
    }
    // Keeps the original tracks in a local list so the movie can be refilled with their cropped
    // versions.
    List<Track> tracks = movie.getTracks();
    movie.setTracks(new LinkedList<Track>());
    for (Track track : tracks)
    {
      if (track.getSyncSamples() != null) {
        int length = track.getSyncSamples().length;
      }
    }
    // progressTime is summed across all tracks, so the percent divides by 2 × endTime. With
    // endTime 20 s and 10 s of samples walked so far, the percent is 100 × 10 / 40 = 25.
    double progressTime = 0.0D;
    for (Track track : tracks)
    {
      long currentSample = 0L;
      int i = 0;
      long startSample = -1L;
      long endSample = -1L;
      double currentTime = 0.0D;
      // Find the first and last sample indices covering [startTime, endTime]
      while (i < track.getSampleDurations().length)
      {
        // Example with 1 s samples, startTime 2 and endTime 4: startSample stops at 2, the loop
        // breaks once currentTime reaches 5, and endSample ends at 4.
        if (currentTime <= startTime) {
          startSample = currentSample;
        }
        if (!(currentTime <= endTime)) {
          break;
        }
        // Sample durations are in timescale units; dividing by the track timescale converts them
        // to seconds.
        currentTime += (double) track.getSampleDurations()[i] / track.getTrackMetaData().getTimescale();
        Log.e("currentTime", "" + currentTime);
        long[] sampleDurations = track.getSampleDurations();
        long nextSample = 1L + currentSample;
        progressTime += (double) sampleDurations[i] / track.getTrackMetaData().getTimescale();
        Log.e("tovi", "currentPg " + (int) progressTime);
        int percent = (int)(100.0D * progressTime / (2.0D * endTime));
        // The dialog stays below 95 during the walk; doInBackground sets 100 after the write.
        if (percent < 95)
        {
          mProgressDialog.setProgress(percent);
          Log.e("tovi", " pg percent " + percent);
        }
        i++;
        endSample = currentSample;
        currentSample = nextSample;
      }
      movie.addTrack(new CroppedTrack(track, startSample, endSample));
      // Builds the container from every cropped track added so far, including the current one.
      Container mp4Container = new DefaultMp4Builder().build(movie);
      File outputFile = new File(outputPath);
      try
      {
        // Opening a FileOutputStream truncates the file, and its channel is kept in fc so
        // onPostExecute can close it.
        fos = new FileOutputStream(outputFile);
        fc = fos.getChannel();
        try
        {
          mp4Container.writeContainer(fc);
        }
        catch (IOException e)
        {
          e.printStackTrace();
          // Rethrows the checked exception unchanged, so the catch in doInBackground reports
          // failure.
          throw sneakyThrow(e);
        }
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
        throw sneakyThrow(e);
      }
    }
  }
  
  /**
   * Deletes without checking whether the file exists; File.delete returns false when nothing is
   * there.
   */
  private void deleteOldVideoOrAudio(String videoPath) {
    new File(videoPath).delete();
  }
  
  private void deleteVideo()
  {
    File localFile = new File(path);
    // Deletes only when path names an existing regular file, never a directory.
    if ((localFile.exists()) && (localFile.isFile())) {
      localFile.delete();
    }
  }
  
  /**
   * Sets up the standalone MediaPlayer on the music stream with path as its source, without
   * preparing it; any setup exception is logged and the method returns.
   */
  private void init()
  {
    player = new MediaPlayer();
    controller = new VideoControllerView(this);
    try
    {
      player.setAudioStreamType(3);
      player.setDataSource(this, Uri.parse(path));
      player.setOnPreparedListener(this);
      return;
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
      return;
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
      return;
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
      return;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  private void initHeaderButton()
  {
    btn_back = ((Button)findViewById(R.id.btn_back));
    btn_save = ((Button)findViewById(R.id.btn_save));
    btn_skip = ((Button)findViewById(R.id.btn_skip));
    btn_back.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        if (player != null) {
          player.reset();
        }
        finish();
      }
    });
    btn_save.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // A selection that still spans the whole clip counts as untrimmed, so the user is asked to
        // pick a range first.
        if ((controller.getMinPosition() <= 0) && (controller.getMaxPosition() >= getDuration()))
        {
          Toast.makeText(VideoRecorderedPlayerActivity.this, "Please select trim position", 0).show();
          return;
        }
        // A determinate horizontal dialog (style 1) with cancel turned off blocks the screen until
        // onPostExecute dismisses it.
        VideoRecorderedPlayerActivity.this.mProgressDialog = new ProgressDialog(VideoRecorderedPlayerActivity.this);
        VideoRecorderedPlayerActivity.this.mProgressDialog.setMessage("trimming...");
        VideoRecorderedPlayerActivity.this.mProgressDialog.setProgressStyle(1);
        VideoRecorderedPlayerActivity.this.mProgressDialog.setIndeterminate(false);
        VideoRecorderedPlayerActivity.this.mProgressDialog.setProgress(0);
        VideoRecorderedPlayerActivity.this.mProgressDialog.setCancelable(false);
        VideoRecorderedPlayerActivity.this.mProgressDialog.show();
        // The task reads the controller bounds in its constructor, so the range is fixed at the
        // moment of the tap.
        new VideoRecorderedPlayerActivity.PostTrimAsynkTask(VideoRecorderedPlayerActivity.this.path).execute(new String[] { "" });
      }
    });
    btn_skip.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        new AnalyticsEventBuilder().setCategory("trimming").setAction("skip").execute();
        // Clips longer than 50 000 ms go through the duration warning dialog instead of moving on
        // directly.
        if (getDuration() > 50000)
        {
          showAlertFOrTrim(path, false);
          return;
        }
        Intent intent = new Intent(VideoRecorderedPlayerActivity.this, EffectPortraitActivity.class);
        intent.putExtra("path", path);
        startActivity(intent);
        finish();
      }
    });
  }
  
  /**
   * While the "recommended size" warning is visible, the user must confirm through
   * the dialog before continuing.
   */
  private void gotoEffectActivity(String videoPath, boolean isEdited)
  {
    if (tv_recommended_size.getVisibility() == View.VISIBLE)
    {
      showAlertFOrTrim(videoPath, isEdited);
      return;
    }
    // isEdited means videoPath is a trimmed copy, so the source at path is deleted and only the
    // copy moves on.
    if (isEdited) {
      deleteOldVideoOrAudio(path);
    }
    Intent intent = new Intent(this, EffectPortraitActivity.class);
    intent.putExtra("path", videoPath);
    startActivity(intent);
    finish();
  }
  
  /**
   * Applies the same length check as the skip button: over 50 s shows the dialog, otherwise the
   * original path moves on.
   */
  private void backPressed()
  {
    if (getDuration() > 50000)
    {
      showAlertFOrTrim(path, false);
      return;
    }
    Intent intent = new Intent(this, EffectPortraitActivity.class);
    intent.putExtra("path", path);
    startActivity(intent);
    finish();
  }
  
  private void initMediaController2()
  {
    // Replaces controller with a fresh instance each time onResume rebuilds the view.
    controller = new VideoControllerView(this);
    adddview();
  }
  
  public void addView() {}
  
  /**
   * Inflates preview_view into container, points its MyVideoView at path and registers this
   * activity for onPrepared; container must be looked up first.
   */
  private void adddview()
  {
    Log.e("sss", "ssss");
    View localView = getLayoutInflater().inflate(R.layout.preview_view, container, false);
    videoView = ((MyVideoView)localView.findViewById(R.id.videoView));
    videoView.setVideoURI(Uri.parse(path));
    videoView.setOnPreparedListener(this);
    container.addView(localView);
  }
  
  /**
   * The controller is told that pausing and seeking are unavailable, and buffering is always
   * reported as 0.
   */
  public boolean canPause()
  {
    return false;
  }
  
  public boolean canSeekBackward()
  {
    return false;
  }
  
  public boolean canSeekForward()
  {
    return false;
  }
  
  public int getBufferPercentage()
  {
    return 0;
  }
  
  /**
   * Returns 0 on any exception, including videoView not having been inflated yet.
   */
  public int getCurrentPosition()
  {
    try
    {
      return videoView.getCurrentPosition();
    }
    catch (Exception e)
    {
      Log.e("return 0", "CurrentPosition");
    }
    return 0;
  }
  
  /**
   * Returns the duration in ms, or 0 if videoView throws; a 0 never passes the 50 000 ms checks.
   */
  public int getDuration()
  {
    try
    {
      return videoView.getDuration();
    }
    catch (Exception e)
    {
      Log.e("return 0", "Duration");
    }
    return 0;
  }
  
  /**
   * Reads METADATA_KEY_DURATION (key 9) in milliseconds; missing metadata yields 100. A retriever
   * failure or a non-numeric value is rethrown unchecked through sneakyThrow.
   */
  public int getDurationfromPath(String videoPath)
  {
    try
    {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      retriever.setDataSource(videoPath);
      duration = retriever.extractMetadata(9);
      if ((duration == null) || (duration.equalsIgnoreCase(""))) {
        duration = "100";
      }
      Log.e("time", duration + " nn");
      retriever.release();
      return Integer.parseInt(duration);
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  public boolean isFullScreen()
  {
    return false;
  }
  
  public boolean isPlaying()
  {
    try
    {
      return videoView.isPlaying();
    }
    catch (Exception e) {}
    return false;
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is KEYCODE_BACK; every other key gets the default handling.
    if (keyCode != 4) {
      return super.onKeyDown(keyCode, event);
    }
    // Pauses playback and refreshes the play icon before backPressed shows a dialog or leaves.
    if (videoView != null) {
      videoView.pause();
    }
    if (controller != null) {
      controller.updatePausePlay();
    }
    backPressed();
    return true;
  }
  
  /**
   * Pauses and syncs the controller icon; onResume inflates a new video view afterwards.
   */
  protected void onPause()
  {
    super.onPause();
    if (videoView != null) {
      videoView.pause();
    }
    if (controller != null) {
      controller.updatePausePlay();
    }
  }
  
  /**
   * Runs when videoView is ready. Sets the controller bounds to the full duration, builds a
   * RangeSeekBar from 0 to the duration, anchors the controller to container and starts playback.
   */
  public void onPrepared(MediaPlayer mediaPlayer)
  {
    controller.setMediaPlayer(this);
    controller.setMinPosition(0);
    controller.setMaxPosition(getDuration());
    tv_trim_time.setText(stringForTime(getDuration()));
    seekTo(1);
    seekBar = new RangeSeekBar<Integer>(Integer.valueOf(0), Integer.valueOf(getDuration()), this);
    seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>()
    {
      public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minPos, Integer maxPos)
      {
        onrangeSeek(minPos, maxPos);
      }
    });
    // Clears any bar left from an earlier prepare, so only one RangeSeekBar is shown.
    rangeLayout.removeAllViews();
    rangeLayout.addView(seekBar);
    controller.setAnchorView(container, container.getWidth(), container.getHeight());
    controller.show();
    if (videoView != null) {
      start();
    }
    if (controller != null) {
      controller.updatePausePlay();
    }
    // On completion only the play/pause icon is refreshed; playback is not restarted.
    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      public void onCompletion(MediaPlayer completedPlayer)
      {
        Log.e("onComplete", "oncomplete");
        if (controller != null) {
          controller.updatePausePlay();
        }
      }
    });
    // Videos over 30 s start with a 30 s window around the midpoint. For 60 000 ms, min = 30 000 −
    // 15 000 = 15 000 and max = 45 000; the clamps keep the window within 0 to the duration.
    if (getDuration() > 30000)
    {
      Log.e("aaaaaaaaaaaa", "ss " + getDuration() / 2);
      minValue = (getDuration() / 2 - 15000);
      maxValue = (getDuration() / 2 + 15000);
      if (minValue < 0) {
        minValue = 0;
      }
      if (maxValue > getDuration()) {
        maxValue = getDuration();
      }
      seekBar.setSelectedMinValue(Integer.valueOf(minValue));
      seekBar.setSelectedMaxValue(Integer.valueOf(maxValue));
      // Called directly so the controller bounds, playhead and labels follow the preselected
      // window.
      onrangeSeek(Integer.valueOf(minValue), Integer.valueOf(maxValue));
    }
  }
  
  /**
   * Keeps the playhead inside the selected range and updates the length label. Selections over 50
   * s show the recommended-size warning.
   */
  private void onrangeSeek(Integer minPos, Integer maxPos)
  {
    controller.setMinPosition(minPos);
    controller.setMaxPosition(maxPos);
    if (getCurrentPosition() < minPos.intValue()) {
      seekTo(minPos);
    }
    if (getCurrentPosition() > maxPos.intValue()) {
      seekTo(maxPos);
    }
    // A max below min gives a length of 0 instead of a negative value.
    if (maxPos.intValue() - minPos.intValue() < 0) {
      videotime = 0;
    } else {
      videotime = maxPos.intValue() - minPos.intValue();
    }
    tv_trim_time.setText(stringForTime(videotime));
    if (videotime > 50000) {
      tv_recommended_size.setVisibility(View.VISIBLE);
    } else {
      tv_recommended_size.setVisibility(View.GONE);
    }
    controller.show();
  }
  
  /**
   * Shown from onCreate for clips under 3 s; OK closes the activity.
   */
  private void showAlerDialog()
  {
    AlertDialog dialog = new AlertDialog.Builder(this).create();
    dialog.setMessage("Video is too short to play");
    dialog.setButton("OK", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialogInterface, int which)
      {
        finish();
      }
    });
    dialog.show();
  }
  
  /**
   * path2 is the file that would move on, and isfinalpath says whether it is a trimmed copy.
   * Continue deletes the source at path when it was trimmed and opens the effect screen with
   * path2. Trim deletes the copy, clears finalPath and keeps the user here to choose again.
   */
  private void showAlertFOrTrim(final String path2, final boolean isfinalpath)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Video Time");
    builder.setMessage("Recommended video time is 30 sec max").setCancelable(false)
      .setPositiveButton("Continue", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialogInterface, int which)
        {
          if (isfinalpath) {
            deleteOldVideoOrAudio(path);
          }
          Intent intent = new Intent(VideoRecorderedPlayerActivity.this, EffectPortraitActivity.class);
          intent.putExtra("path", path2);
          startActivity(intent);
          finish();
        }
      }).setNegativeButton("Trim", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialogInterface, int which)
        {
          if (isfinalpath && path2 != null && !path2.isEmpty())
          {
            deleteOldVideoOrAudio(path2);
            finalPath = "";
          }
          dialogInterface.cancel();
        }
      });
    builder.create().show();
  }
  
  /**
   * Formats ms as mm:ss, or as h:mm:ss from one hour up: 65 000 gives "01:05" and 3 725 000 gives
   * "1:02:05". Minutes wrap at 60 because the hours take the rest.
   */
  private String stringForTime(int timeMs)
  {
    int totalSeconds = timeMs / 1000;
    int seconds = totalSeconds % 60;
    int minutes = totalSeconds / 60 % 60;
    int hours = totalSeconds / 3600;
    // Resets the shared builder; without this each result would append to the previous text.
    mFormatBuilder.setLength(0);
    if (hours > 0) {
      return mFormatter.format("%d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
    }
    return mFormatter.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
  }
  
  protected void onResume()
  {
    super.onResume();
    Log.e("playerVR", "onreume");
    // Skips building the player for clips under 3 s, since the dialog from onCreate closes the
    // activity.
    if (getDurationfromPath(path) < 3000) {
      return;
    }
    container = ((FrameLayout)findViewById(R.id.container));
    if (container != null) {
      // Empties container so each resume inflates exactly one fresh video view.
      container.removeAllViews();
    }
    initMediaController2();
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
      mProgressDialog.dismiss();
    }
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Sets landscape (0), no title bar (feature 1) and the fullscreen flag (1024);
    // requestWindowFeature must come before setContentView.
    setRequestedOrientation(0);
    requestWindowFeature(1);
    getWindow().setFlags(1024, 1024);
    setContentView(R.layout.activity_video_player);
    uploadNotificationModel = Factory.inject(UploadNotificationModel.class);
    Log.e("playerVR", "oncreate");
    marshMallowPermission = new MarshmellowPermission(this);
    rangeLayout = ((RelativeLayout)findViewById(R.id.rangeLayout));
    tv_trim_time = ((TextView)findViewById(R.id.tv_trim_time));
    tv_recommended_size = ((TextView)findViewById(R.id.tv_recommended_size));
    // The formatter must exist before onPrepared calls stringForTime.
    mFormatBuilder = new StringBuilder();
    mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    initHeaderButton();
    Log.e("onResume bbb", "initTask");
    // A local preview carries the file path in videoId; otherwise the path is the target file of
    // the current upload item.
    if (previewModel.isLocal())
    {
      path = previewModel.getData().videoId;
      Log.e("onResume", "path " + path);
    }
    else
    {
      path = youtubeModel.getVideoModelItem(uploadNotificationModel.getCurrentId()).targetFilePath;
      Log.e("onResume", "youtube path " + path);
    }
    // Clips under 3 s get a dialog that finishes the activity.
    if (getDurationfromPath(path) < 3000) {
      showAlerDialog();
    }
  }
  
  /**
   * Control callbacks from VideoControllerView act directly on videoView, so they rely on adddview
   * having run.
   */
  public void pause()
  {
    videoView.pause();
    Log.e("player pause", "pause ccc");
  }
  
  public void seekTo(int position)
  {
    Log.e("seek to", "i=" + position);
    videoView.seekTo(position);
  }
  
  public void start()
  {
    Log.e("player", "strat");
    videoView.start();
    Log.e("mot", "start");
  }
  
  public void toggleFullScreen() {}
  
  /**
   * Runs trimVideo off the UI thread; its Boolean result tells onPostExecute whether to continue
   * to the effect screen.
   */
  private class PostTrimAsynkTask
    extends AsyncTask<String, Void, Boolean>
  {
    private String mPath;
    private long mMaxPos;
    private long mMinPos;
    
    public PostTrimAsynkTask(String videoPath)
    {
      mPath = videoPath;
      // Controller positions are in ms; integer division truncates them to whole seconds, e.g. 15
      // 500 becomes 15, the unit trimVideo takes.
      mMinPos = (controller.getMinPosition() / 1000L);
      mMaxPos = (controller.getMaxPosition() / 1000L);
      mProgressDialog.setMax(100);
      Log.e("tovi", "maxpg : " + (int)mMaxPos * 2);
    }
    
    protected void onProgressUpdate(Void... values)
    {
      super.onProgressUpdate(values);
    }
    
    protected Boolean doInBackground(String... params)
    {
      try
      {
        // A timestamp in the name gives each trim a new file in the temp folder.
        finalPath = (ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + System.currentTimeMillis() + "_edited.mp4");
        Log.e("tovian", "minpos :" + mMinPos + "    maxpos :" + mMaxPos);
        trimVideo(mPath, finalPath, mMinPos, mMaxPos);
        mProgressDialog.setProgress(100);
        // Holds the 100% state for 1.5 s before onPostExecute runs.
        Thread.sleep(1500L);
        return Boolean.valueOf(true);
      }
      catch (Exception e)
      {
        // Any exception, including those rethrown through sneakyThrow, becomes false.
        Log.e(VideoRecorderedPlayerActivity.TAG, e.toString());
        return Boolean.valueOf(false);
      }
    }
    
    protected void onPostExecute(Boolean success)
    {
      try
      {
        // Closes the streams trimVideo left open, on success and on failure alike.
        if (fc != null) {
          fc.close();
        }
        if (fos != null) {
          fos.close();
        }
        if (file != null) {
          file.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      if (success.booleanValue())
      {
        Toast.makeText(VideoRecorderedPlayerActivity.this, "Video edited successfully", 0).show();
        // Passing true marks finalPath as a trimmed copy, so the source may be deleted.
        gotoEffectActivity(finalPath, true);
      }
      else
      {
        Toast.makeText(VideoRecorderedPlayerActivity.this, "Failed to edit the video", 0).show();
      }
      mProgressDialog.dismiss();
    }
  }
}
