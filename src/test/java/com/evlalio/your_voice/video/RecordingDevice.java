package com.evlalio.your_voice.video;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evlalio.your_voice.ConstantsUtil;
import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.activity.MainActivity;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

/**
 * Test helper: a phone with a back (0) and a front (1) camera whose camcorder profiles are LOW
 * (192x144), 480P and HIGH (640x480), the app's temp folder in the given directory, the app booted
 * as the program does and MainActivity past the login screen (skipped).
 */
public final class RecordingDevice {

    public static MainActivity bootPastLogin(File tempFolder) throws Exception {
        // Shadow camera and profile state is static, so it is cleared first; otherwise an earlier
        // test's cameras and profiles would remain.
        ShadowCamera.clearCameraInfo();
        ShadowCamcorderProfile.reset();
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Facing equals the id: 0 is CAMERA_FACING_BACK and 1 is CAMERA_FACING_FRONT.
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            for (int q : new int[]{CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH, CamcorderProfile.QUALITY_480P}) {
                // The width is h * 4 / 3, so 144 gives 192x144 and 480 gives 640x480. HIGH and
                // 480P are the same size.
                int h = q == CamcorderProfile.QUALITY_LOW ? 144 : 480;
                ShadowCamcorderProfile.addProfile(id, q, ShadowCamcorderProfile.createProfile(0, q, MediaRecorder.OutputFormat.MPEG_4,
                        MediaRecorder.VideoEncoder.H264, 1000000, 30, h * 4 / 3, h, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
            }
        }
        // These are static fields, set before newProcess so the booted app already writes into the
        // test folder. The _DIR form carries the trailing slash.
        ConstantsUtil.PRIDERIX_TEMP_FOLDER = tempFolder.getPath();
        ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR = tempFolder.getPath() + "/";
        Launch.newProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity must reach the login screen before its next button exists to tap.
        TestProcess.runUntil(() -> "login".equals(Factory.inject(ScreensModel.class).getCurrentScreenName()));
        ((View) activity.findViewById(com.ye.scoregame.R.id.next).getParent()).performClick();
        // Idling finishes the screen change the click started before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** What the window does for a SurfaceView on screen: hands it a valid surface. */
    public static void giveSurface(SurfaceView view) {
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            // The surface is made once, so every getSurface call returns the same one.
            final Surface surface = new Surface(new SurfaceTexture(0));

            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        // Every callback registered on the view gets surfaceCreated, as the window would call it.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }
}
