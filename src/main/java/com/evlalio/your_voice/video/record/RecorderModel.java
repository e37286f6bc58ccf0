/*
 * Tracks which hardware camera is selected and the preview and recording states that Recorder
 * drives. initCamera runs its setup only once and must come before nextCameraIndex, which cycles
 * through camera indices with wrap-around and refreshes the front-facing flag from
 * Camera.getCameraInfo.
 */
package com.evlalio.your_voice.video.record;

import android.hardware.Camera;

import java.util.List;

public class RecorderModel {
    /**
     * Last surface validity seen by Recorder.updateHolder; it lets a change on the same holder be
     * noticed.
     */
    public boolean holderValid;
    private boolean surfaceReady;
    private boolean cameraInit;
    private boolean facingFront;
    private int numberOfCameras;
    private Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    /**
     * Starts at -1, so the first nextCameraIndex lands on index 0.
     */
    private int cameraIndex = -1;
    public State cameraPreview = State.Ideal;
    public State recording = State.Ideal;

    public void initCamera() {
        if (cameraInit) {
            return;
        }
        cameraInit = true;
        numberOfCameras = Camera.getNumberOfCameras();
        findFrontCamera();
    }

    /**
     * Tries index 0, then moves on once if 0 is not front-facing. Example: back camera at 0 and
     * front at 1 gives index 1; with a single back camera the index wraps back to 0.
     */
    private void findFrontCamera() {
        nextCameraIndex();
        if (!isFront()) {
            nextCameraIndex();
        }
    }

    /**
     * Throws if initCamera has not run, because numberOfCameras would still be unset.
     */
    public void nextCameraIndex() {
        if (!cameraInit) {
            throw new IllegalArgumentException("initCamera wasn't been called");
        }
        int index = cameraIndex + 1;
        if (index >= numberOfCameras) {
            index = 0;
        }
        cameraIndex = index;
        Camera.getCameraInfo(cameraIndex, cameraInfo);
        facingFront = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Opens the camera and releases it afterwards; the sizes it reads are dropped.
     */
    public void getSupportedSizes() {
        Camera camera = Camera.open(getCameraIndex());
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        } finally {
            camera.release();
        }
    }

    public boolean isFront() {
        return facingFront;
    }

    public int getCameraIndex() {
        return cameraIndex;
    }

    public enum State {
        Ideal,
        Requested,
        Started;

        public boolean isRequestedOrStarted() {
            return this == Requested || this == Started;
        }
    }
}
