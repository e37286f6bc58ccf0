/*
 * Runs a short test recording into a cache file and reports the outcome. onCreate finds the views
 * and installs an inner callback on the injected Recorder, and it must run before start. start
 * stores the caller's callback, shows the video panel, and removes the previous file and recorder
 * state. It then prepares the recorder on the SurfaceView and starts recording. On either outcome
 * the inner callback shows a message, passes the outcome to the caller's callback, and resets the
 * surface and recorder. The file is deleted 100 ms later. The recorder's callbacks expect start to
 * have set recorderCallback first.
 */
package com.evlalio.your_voice.video.settings.view.popup;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.video.record.Recorder;
import com.evlalio.your_voice.video.record.RecorderCallback;
import com.ye.activity.mediator.Mediator;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;

import java.io.File;

public class TestingSettingsMediator extends Mediator {
    /**
     * Recorder supplied by Factory; its callback, output file and maximum duration are set once in
     * initRecorder.
     */
    private Recorder recorder = Factory.inject(Recorder.class);
    private File outPutFile;
    private TextView message;
    private View videoContainer;
    private SurfaceView surfaceView;
    private ProgressBar progressBar;
    private RecorderCallback recorderCallback;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void initContentView() {
        setContentView(R.layout.record_testing_layout);
    }

    @Override
    protected void onCreate() {
        videoContainer = findViewById(R.id.videoContainer);
        message = findViewById(R.id.errorMessage);

        surfaceView = findViewById(R.id.surfaceView);
        progressBar = findViewById(R.id.progressBar);

        initRecorder();
    }

    private void initRecorder() {
        recorder.callback = new RecorderCallback() {
            @Override
            public void onError(String error) {
                String errorText;
                // A null error shows "General Error"; otherwise the text is prefixed, so "timeout"
                // becomes "Error:timeout".
                if (error == null) {
                    errorText = "General Error";
                } else {
                    errorText = "Error:" + error;
                }
                showMessage(errorText);
                recorderCallback.onError(error);
                clear();
            }

            @Override
            public void onSuccessFinish() {
                showMessage("Success! New settings been applied.");
                recorderCallback.onSuccessFinish();
                clear();
            }

            private void clear() {
                // Removes the surface and adds it back at the same index, so its place among its
                // siblings does not change.
                ViewGroup parent = ((ViewGroup) surfaceView.getParent());
                int index = parent.indexOfChild(surfaceView);
                parent.removeView(surfaceView);
                parent.addView(surfaceView, index);
                surfaceView.setVisibility(View.GONE);
                recorder.clear(null);
                // The output file is deleted 100 ms after the recorder is cleared, not right away.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        outPutFile.delete();
                    }
                }, 100);
            }
        };

        // Every test run reuses this one file in the app cache directory.
        outPutFile = new File(G.app.getCacheDir(), "testing_video.mp4");
        recorder.setOutputFile(outPutFile);
        recorder.setMaxDuration(1000);
    }

    private void showMessage(String errorText) {
        message.setText(errorText);
        message.setVisibility(View.VISIBLE);
        videoContainer.setVisibility(View.GONE);
    }

    public void start(RecorderCallback recorderCallback) {
        this.recorderCallback = recorderCallback;

        showVideo();

        // Removes a leftover file and recorder state before a new recording begins.
        outPutFile.delete();
        recorder.clear(null);
        // Draws the surface above the window so the camera preview is not covered by the popup.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setVisibility(View.VISIBLE);
        recorder.init(surfaceView, progressBar);
        recorder.startRecording();
    }

    private void showVideo() {
        videoContainer.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);
    }
}
