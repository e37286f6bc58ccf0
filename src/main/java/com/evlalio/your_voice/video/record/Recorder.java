/*
 * Drives camera preview and video recording on a SurfaceView with the legacy Camera and
 * MediaRecorder APIs. Camera and recorder work goes through runOnIO onto one handler thread, so
 * preview and recording state in RecorderModel changes there, while view updates and callbacks are
 * posted through G.main. Preview and recording each move through RecorderModel.State: a request
 * stays Requested until the surface is valid, and reset() re-issues whatever was Requested or
 * Started after the surface changes. init must run first, since it creates the handler.
 */
package com.evlalio.your_voice.video.record;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;

import com.evlalio.your_voice.video.settings.model.SettingModel;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.signal.SignalsBag;

import java.io.File;
import java.io.IOException;

public class Recorder {
    private static final String RECORDER_THREAD = "RecorderThread";
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    private SurfaceHolder holder;
    private MediaRecorder mediaRecorder;
    /**
     * Created once by initHandler on the caller's thread and read from other threads, hence
     * volatile.
     */
    private volatile Handler handler;
    private Camera camera;
    private File outputFile;
    /**
     * Preview and recording State plus the selected camera index; the state fields are read and
     * written inside runOnIO blocks.
     */
    private RecorderModel model = new RecorderModel();
    public RecorderCallback callback;
    /**
     * Milliseconds for MediaRecorder.setMaxDuration. Zero or negative, like the default -1, means
     * no limit is applied.
     */
    private int maxDuration = -1;
    private View camProgress;
    /**
     * Posted when a caller passes a null callback, so the posting code never has to handle null.
     */
    public static final Runnable DEFAULT_CALLBACK = SignalsBag.create(Runnable.class).dispatcher;
    /**
     * Keeps the recorder in step with the surface: create and change re-check the holder, and
     * destroy stops recording and resets.
     */
    SurfaceHolder.Callback surfaceViewCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            updateHolder(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            updateHolder(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Queued first, so the stop and reset queued after it already see a null holder.
            runOnIO(new Runnable() {
                @Override
                public void run() {
                    Recorder.this.holder = null;
                }
            });
            stopRecording(null);
            // Example: with preview Started, reset releases the camera (state Ideal), startPreview
            // marks it Requested and returns because the holder is null; surfaceCreated later
            // brings a new holder and updateHolder's reset opens the camera.
            reset();
        }
    };
    SurfaceView surfaceView;

    {
        // Gives callback a default dispatcher, so it is never null before a caller assigns its
        // own.
        callback = SignalsBag.create(RecorderCallback.class).dispatcher;
    }

    /**
     * Creates the recorder, picks the initial camera, starts the recorder thread that runOnIO
     * posts to, and registers for surface events.
     */
    public void init(SurfaceView surfaceView, View camProgress) {
        mediaRecorder = new MediaRecorder();
        this.camProgress = camProgress;
        holder = surfaceView.getHolder();
        this.surfaceView = surfaceView;
        model.initCamera();
        initHandler();
        holder.addCallback(surfaceViewCallback);
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void stopPreview() {
        stopPreview(null);
    }

    /**
     * Hides the progress view, then releases the camera on the recorder thread. The runnable, if
     * given, is posted through G.main after release.
     */
    public void stopPreview(Runnable runnable) {
        hideCamProgress();
        releaseCamera(runnable);
    }

    public void startPreview() {
        runOnIO(new Runnable() {
            @Override
            public void run() {
                // Ideal becomes Requested and Started returns early. Requested falls through,
                // which is how reset and a late valid surface retry a pending preview.
                switch (model.cameraPreview) {
                    case Ideal:
                        model.cameraPreview = RecorderModel.State.Requested;
                        break;
                    case Started:
                        return;
                }

                // Leaves the state Requested, so a later updateHolder-driven reset starts the
                // preview.
                if (!isHolderValid()) {
                    return;
                }

                // Runs inline because this is already the recorder thread. It also sets the state
                // to Ideal until the start below succeeds.
                if (camera != null) {
                    releaseCamera();
                }
                try {
                    // The progress view stays visible until the first preview frame or an error
                    // hides it.
                    showCamProgress();

                    camera = Camera.open(model.getCameraIndex());
                    // When the camera server dies, the camera is released on the recorder thread.
                    // An unknown error tries reconnect on the same camera, and a failure there is
                    // only printed.
                    camera.setErrorCallback(new Camera.ErrorCallback() {
                        @Override
                        public void onError(int error, Camera camera) {
                            hideCamProgress();
                            switch (error) {
                                case Camera.CAMERA_ERROR_SERVER_DIED:
                                    runOnIO(new Runnable() {
                                        @Override
                                        public void run() {
                                            releaseCamera();
                                        }
                                    });
                                    break;
                                case Camera.CAMERA_ERROR_UNKNOWN:
                                    try {
                                        camera.reconnect();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    });
                    // One-shot: the first frame unregisters this callback and hides the progress
                    // view.
                    camera.setPreviewCallback(new Camera.PreviewCallback() {
                        @Override
                        public void onPreviewFrame(byte[] data, Camera camera) {
                            camera.setPreviewCallback(null);
                            hideCamProgress();
                        }
                    });
                    Camera.Parameters parameters = camera.getParameters();

                    // Preview size comes from the SettingModel for the current camera index, the
                    // same size buildMediaRecorder records at.
                    Point size = getSettingModel().getSize();
                    parameters.setPreviewSize(size.x, size.y);

                    camera.setParameters(parameters);
                    camera.setPreviewDisplay(holder);
                    // Rotates the on-screen preview 90 degrees when the static isPortait flag is
                    // set, and otherwise leaves it at 0.
                    if (isPortait) {
                        camera.setDisplayOrientation(90);
                    } else {
                        camera.setDisplayOrientation(0);
                    }
                    setRecordingHint();
                    camera.startPreview();
                    // Reached only when every step above succeeded.
                    model.cameraPreview = RecorderModel.State.Started;
                } catch (Exception e) {
                    hideCamProgress();
                    onError("Can't access the camera");
                    releaseCamera();
                }
            }

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            private void setRecordingHint() {
                if (G.version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    camera.getParameters().setRecordingHint(true);
                }
            }
        });
    }

    public void releaseCamera() {
        releaseCamera(null);
    }

    /**
     * Each cleanup step has its own catch, so a failed stopPreview or callback removal still lets
     * release run. The camera is nulled and preview set to Ideal even if release throws, and the
     * runnable is posted in both the no-camera path and the released path.
     */
    private void releaseCamera(Runnable callback) {
        runOnIO(new Runnable() {
            @Override
            public void run() {
                if (camera == null) {
                    if (callback != null) {
                        G.main.post(callback);
                    }
                    return;
                }
                try {
                    try {
                        camera.stopPreview();
                    } catch (Exception ignore) {
                    }
                    try {
                        camera.setPreviewCallback(null);
                    } catch (Exception ignore) {
                    }
                    camera.release();
                } catch (Exception ignore) {
                }
                camera = null;
                model.cameraPreview = RecorderModel.State.Ideal;
                if (callback != null) {
                    G.main.post(callback);
                }
            }
        });
    }

    /**
     * The visibility change is posted through G.main rather than applied on the calling thread.
     */
    private void hideCamProgress() {
        G.main.post(new Runnable() {
            @Override
            public void run() {
                camProgress.setVisibility(View.GONE);
            }
        });
    }

    private void showCamProgress() {
        G.main.post(new Runnable() {
            @Override
            public void run() {
                camProgress.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs on the recorder thread. It does nothing when both the holder object and its surface
     * validity are unchanged; otherwise it swaps the holder, records validity in the model and
     * resets. Example: surfaceChanged on the same holder whose surface turned valid makes valid
     * differ from model.holderValid, so reset retries a Requested preview.
     */
    private void updateHolder(final SurfaceHolder holder) {
        runOnIO(new Runnable() {
            @Override
            public void run() {
                boolean valid = isHolderValid();
                if (Recorder.this.holder == holder
                        && valid == model.holderValid) {
                    return;
                }
                if (Recorder.this.holder != null) {
                    Recorder.this.holder.removeCallback(surfaceViewCallback);
                }
                Recorder.this.holder = holder;
                model.holderValid = valid;
                reset();
            }
        });
    }

    /**
     * Does nothing, and never posts runnable, when init has not created the handler. Otherwise the
     * inner calls run inline in order on the recorder thread, so the callback is posted only after
     * recording stops and the camera and recorder are released.
     */
    public void clear(Runnable runnable) {
        if (handler == null) {
            return;
        }
        if (runnable == null) {
            runnable = DEFAULT_CALLBACK;
        }

        final Runnable finalCallback = runnable;
        runOnIO(new Runnable() {
            @Override
            public void run() {
                Recorder.this.stopRecording(null);
                releaseCamera();
                releaseMediaRecorder();
                G.main.post(finalCallback);
            }
        });
    }

    /**
     * Releases the current MediaRecorder, waits 100 ms, then installs a fresh instance even if
     * release threw, so later calls always find a recorder.
     */
    private void releaseMediaRecorder() {
        runOnIO(new Runnable() {
            @Override
            public void run() {
                try {
                    mediaRecorder.release();
                    Thread.sleep(100);
                } catch (Exception ignore) {
                }
                mediaRecorder = new MediaRecorder();
            }
        });
    }

    /**
     * Snapshots both states first, because stopRecording and releaseCamera set them to Ideal.
     * Anything that was Requested or Started is then asked for again, preview before recording,
     * since recording needs preview Started.
     */
    public void reset() {
        runOnIO(new Runnable() {
            @Override
            public void run() {
                RecorderModel.State recording = model.recording;
                RecorderModel.State cameraPreview = model.cameraPreview;
                Recorder.this.stopRecording(null);
                Recorder.this.releaseCamera();
                if (cameraPreview.isRequestedOrStarted()) {
                    startPreview();
                }
                if (recording.isRequestedOrStarted()) {
                    startRecording();
                }
            }
        });
    }

    /**
     * Valid only when there is a holder whose surface exists and reports isValid.
     */
    private boolean isHolderValid() {
        if (holder == null) {
            return false;
        }
        Surface surface = holder.getSurface();
        return !(surface == null || !surface.isValid());
    }

    /**
     * Idempotent: repeated init calls reuse the first thread and handler.
     */
    private void initHandler() {
        if (handler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread(RECORDER_THREAD);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * Falls back lazily to a fixed file under G.app's cache directory when setOutputFile was not
     * called.
     */
    public File getOutputFile() {
        if (outputFile == null) {
            outputFile = new File(G.app.getCacheDir(), "my_voice_tmp.mp4");
        }
        return outputFile;
    }

    public RecorderModel getModel() {
        return model;
    }

    /**
     * Asks for preview first, then queues the recording step behind it on the same handler. When
     * that step runs, preview has either reached Started or stayed Requested; in the second case
     * recording stays Requested and the next reset starts both.
     */
    public void startRecording() {
        hideCamProgress();
        startPreview();
        runOnIO(new Runnable() {
            @Override
            public void run() {
                // Same state gate as startPreview; Requested falls through so reset can retry.
                switch (model.recording) {
                    case Ideal:
                        model.recording = RecorderModel.State.Requested;
                        break;
                    case Started:
                        return;
                }
                if (model.cameraPreview != RecorderModel.State.Started) {
                    return;
                }

                if (!isHolderValid()) {
                    return;
                }
                // MediaRecorder.setCamera needs the camera unlocked. stopRecording locks it again
                // through lockCam.
                camera.unlock();
                try {
                    // Null means every setting was applied. Otherwise the message names the step
                    // that failed and is passed to callback.onError.
                    String errorMessage = buildMediaRecorder();
                    if (errorMessage != null) {
                        Log.e("recorderrrr", errorMessage.toString() + " eeee");
                        handleRecordingError(new Throwable(errorMessage));
                        return;
                    }
                    // Configuration comes first, then the preview surface, prepare and start; the
                    // listeners are attached after start.
                    mediaRecorder.setPreviewDisplay(holder.getSurface());
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    // Runtime errors become a message with the extra code in parentheses, e.g.
                    // server death with extra 100 gives System error(100).
                    mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                        @Override
                        public void onError(MediaRecorder mr, int what, int extra) {
                            String message;
                            switch (what) {
                                case MediaRecorder.MEDIA_ERROR_SERVER_DIED:
                                    message = "System error";
                                    break;
                                default:
                                    message = "Unknown system error";
                                    break;
                            }
                            message += "(" + extra + ")";
                            handleRecordingError(new Throwable(message));
                        }
                    });
                    // Reaching the max duration stops recording and then posts onSuccessFinish.
                    // Other info events are ignored.
                    mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                        @Override
                        public void onInfo(MediaRecorder mr, int what, int extra) {
                            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                                stopRecording(null);

                                G.main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccessFinish();
                                    }
                                });
                            }
                        }
                    });
                } catch (Throwable t) {
                    // Recording is still Requested here, so the stop inside handleRecordingError
                    // only returns it to Ideal.
                    handleRecordingError(t);
                    return;
                }
                // Started is set only after start succeeded, so stopRecording calls
                // mediaRecorder.stop only for a running recorder.
                model.recording = RecorderModel.State.Started;
            }
        });
    }

    /**
     * Called on the recorder thread, so stopRecording runs inline. The state returns to Ideal, the
     * message (Unknown error for a null throwable) reaches callback.onError through G.main, and
     * the recorder is then replaced.
     */
    private void handleRecordingError(final Throwable throwable) {
        stopRecording(new Runnable() {
            @Override
            public void run() {
                String message = throwable != null
                        ? throwable.getMessage()
                        : "Unknown error";
                callback.onError(message);
            }
        });
        releaseMediaRecorder();
    }

    /**
     * Applies the current camera's SettingModel in the order MediaRecorder expects: camera and
     * sources, output format, then size, rates, encoders, orientation, max duration and output
     * file. Returns null on success, or a label for the first failed step; most labels carry the
     * exception message in parentheses.
     */
    private String buildMediaRecorder() {
        try {
            mediaRecorder.reset();
            mediaRecorder.setCamera(camera);
        } catch (Exception e) {
            return buildErrorMessage(e, "General error 1");
        }
        SettingModel settings = getSettingModel();
        try {
            mediaRecorder.setAudioSource(settings.microphones.selectedOption.value);
        } catch (Exception e) {
            return "Microphone type";
        }
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        try {
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        } catch (Exception e) {
            return buildErrorMessage(e, "Output format");
        }
        Point size = settings.getSize();
        try {
            Log.e("size.x.size.y", size.x + "  " + size.y);
            mediaRecorder.setVideoSize(size.x, size.y);
        } catch (Exception e) {
            return buildErrorMessage(e, "Video Size");
        }
        try {
            mediaRecorder.setVideoEncodingBitRate(settings.videoBitRate.selectedOption.value);
        } catch (Exception e) {
            return buildErrorMessage(e, "Video bit rate");
        }
        try {
            mediaRecorder.setAudioEncodingBitRate(settings.audioBitRate.selectedOption.value);
        } catch (Exception e) {
            return buildErrorMessage(e, "Sound bit Rate");
        }
        try {
            mediaRecorder.setAudioEncoder(settings.audioCodec.selectedOption.value);
        } catch (Exception e) {
            return buildErrorMessage(e, "Sound encoding");
        }
        try {
            mediaRecorder.setVideoEncoder(settings.videoCodec.selectedOption.value);
        } catch (Exception e) {
            return buildErrorMessage(e, "Video encoding");
        }
        try {
            mediaRecorder.setAudioSamplingRate(settings.audioSamplingRate.selectedOption.value);
        } catch (Exception e) {
            return buildErrorMessage(e, "Sound Sampling rate");
        }
        try {
            mediaRecorder.setVideoFrameRate(settings.videoFrameRate.selectedOption.value);
        } catch (Exception e) {
            return buildErrorMessage(e, "Video sampling rate");
        }
        try {
            mediaRecorder.setAudioChannels(settings.stereo.selectedOption.value);
        } catch (Exception e) {
            return buildErrorMessage(e, "Stereo");
        }
        // Orientation hint for the saved file: portrait uses 270 for a front camera and 90
        // otherwise, and landscape uses 0.
        try {
            if (isPortait) {

                Log.e("getCameraIndex", model.isFront() + " ok");
                if (model.isFront()) {
                    mediaRecorder.setOrientationHint(270);
                } else {
                    mediaRecorder.setOrientationHint(90);
                }
            } else {
                mediaRecorder.setOrientationHint(0);
            }
        } catch (Exception e) {
            return buildErrorMessage(e, "Camera orientation");
        }
        // Only positive limits are applied; the default -1 leaves the duration open.
        if (maxDuration > 0) {
            try {
                mediaRecorder.setMaxDuration(maxDuration);
            } catch (Exception e) {
                return buildErrorMessage(e, "General error 2");
            }
        }
        try {
            mediaRecorder.setOutputFile(getOutputFile().getPath());
        } catch (Exception e) {
            return buildErrorMessage(e, "General error 3");
        }
        return null;
    }

    /**
     * Settings are looked up per camera, keyed by the index as a string, e.g. "1" for index 1.
     */
    private SettingModel getSettingModel() {
        return Factory.inject(SettingModel.class, Integer.toString(model.getCameraIndex()));

    }

    /**
     * Example: label Video Size with exception message bad size gives Video Size(bad size). A null
     * message leaves the label unchanged.
     */
    private String buildErrorMessage(Exception e, String message) {
        if (e.getMessage() != null) {
            message += "(" + e.getMessage() + ")";
        }
        return message;
    }

    /**
     * Every path posts the callback exactly once through G.main. Ideal only posts it, Requested
     * cancels the pending request, and Started stops and resets the recorder (replacing it if stop
     * throws) and then locks the camera again.
     */
    public void stopRecording(@Nullable Runnable runnable) {
        if (runnable == null) {
            runnable = DEFAULT_CALLBACK;
        }
        hideCamProgress();
        final Runnable finalCallback = runnable;
        runOnIO(new Runnable() {
            @Override
            public void run() {
                switch (model.recording) {
                    case Ideal:
                        G.main.post(finalCallback);
                        return;
                    case Requested:
                        model.recording = RecorderModel.State.Ideal;
                        G.main.post(finalCallback);
                        return;
                }
                // Cleared before stop, so a failure below cannot leave the state Started.
                model.recording = RecorderModel.State.Ideal;
                try {
                    mediaRecorder.stop();
                    mediaRecorder.reset();
                } catch (Exception ignore) {
                    releaseMediaRecorder();
                }
                lockCam();
                G.main.post(finalCallback);
            }
        });
    }

    /**
     * Takes the camera back from MediaRecorder. If locking fails, the camera is released entirely.
     */
    private void lockCam() {
        runOnIO(new Runnable() {
            @Override
            public void run() {
                if (camera == null) {
                    return;
                }
                try {
                    camera.lock();
                } catch (Exception t) {
                    releaseCamera();
                }
            }
        });
    }

    /**
     * Releasing sets preview to Ideal, so startPreview opens the next camera fresh. The index
     * wraps after the last camera.
     */
    public void toggleCamera() {
        runOnIO(new Runnable() {
            @Override
            public void run() {
                releaseCamera();
                model.nextCameraIndex();
                startPreview();
            }
        });
    }

    /**
     * Runs inline when the current thread is named RecorderThread, which keeps nested calls
     * ordered; otherwise it posts to handler, which requires init to have run.
     */
    private void runOnIO(Runnable runnable) {
        if (Thread.currentThread().getName().equals(RECORDER_THREAD)) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Posts the message to callback.onError through G.main.
     */
    private void onError(final String message) {
        G.main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(message);
            }
        });
    }

    /**
     * Static, so every Recorder shares the flag; it is read when preview and recording are
     * configured.
     */
    static boolean isPortait;

    /**
     * Sets the shared isPortait flag. It takes effect on the next preview start or recording
     * setup.
     */
    public void isPOrtaitOrNot(boolean b) {
        isPortait = b;
    }
}
