package com.evlalio.your_voice.youtube.upload.commands;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.evlalio.your_voice.my_videos.model.LocalVideosModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.utils.Command;
import com.ye.parser.utils.MediaFile;

import java.io.File;
import java.io.IOException;

/**
 * Saves a recording to the device: copies it into the app's videos (Movies/PrideRix, see
 * MediaFile), makes its thumbnail, adds it to LocalVideosModel and then runs the complete callback,
 * on the main thread. The copy runs on a background thread. When it fails a toast says so and the
 * callback is not run, so the caller keeps its file.
 */
public class SaveCommand implements Command {
    private LocalVideosModel localVideosModel = Factory.inject(LocalVideosModel.class);
    private Runnable completeCallback;
    private String videoPath;
    private String videoTitle;
    /**
     * Null unless set through setVideoPath(String, Activity); the toasts then use the application.
     */
    private Context context;

    public SaveCommand setCompleteCallback(Runnable completeCallback) {
        this.completeCallback = completeCallback;
        return this;
    }

    public SaveCommand setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return this;
    }

    /**
     * As setVideoPath(videoPath); the activity shows the toasts.
     */
    public SaveCommand setVideoPath(String videoPath, Activity activity) {
        this.context = activity;
        return setVideoPath(videoPath);
    }

    /**
     * The name the video gets in the app's list; without one, the file's name.
     */
    public SaveCommand setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        return this;
    }

    @Override
    public void execute() {
        // videoPath must be set first; new File(null) throws.
        final File source = new File(videoPath);
        final String title = videoTitle != null ? videoTitle : source.getName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null target skips the copy and counts as a failure.
                File saved = MediaFile.getOutputMediaFile(MediaFile.MEDIA_TYPE_VIDEO);
                boolean copied = false;
                File thumbnail = null;
                if (saved != null) {
                    try {
                        MediaFile.copy(source, saved);
                        // A short copy fails too: 0 bytes for a 5 MB source leaves copied false.
                        copied = saved.length() == source.length();
                    } catch (IOException e) {
                        Log.e("SaveCommand", "copy failed", e);
                    }
                }
                // A thumbnail only for a full copy; if it fails, the video is still saved without
                // one.
                if (copied) {
                    try {
                        thumbnail = MediaFile.createVideoThumbnail(saved);
                    } catch (IOException e) {
                        Log.e("SaveCommand", "no thumbnail", e);
                    }
                }
                final File savedFile = copied ? saved : null;
                // No thumbnail is passed on as an empty path, not null.
                final String thumbnailPath = thumbnail != null ? thumbnail.getPath() : "";
                // Back on the main thread for the toasts, the model and the callback.
                G.main.post(new Runnable() {
                    @Override
                    public void run() {
                        onSaved(savedFile, title, thumbnailPath);
                    }
                });
            }
        }, "Save Video").start();
    }

    private void onSaved(File saved, String title, String thumbnailPath) {
        Context toastContext = context != null ? context : G.app;
        // The callback is skipped, so the caller keeps its file.
        if (saved == null) {
            Toast.makeText(toastContext, "The video could not be saved", Toast.LENGTH_LONG).show();
            return;
        }
        // Listed before the callback runs, so the callback sees the new video.
        localVideosModel.addVideo(title, thumbnailPath, saved.getPath());
        Toast.makeText(toastContext, "Video saved", Toast.LENGTH_SHORT).show();
        if (completeCallback != null) {
            completeCallback.run();
        }
    }
}
