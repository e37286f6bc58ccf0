package com.evlalio.your_voice.youtube.upload.commands;

/**
 * Told by UploadVideoCommand, on the main thread, how the upload of one file goes.
 */
public interface UploadProgressCallback {
    /**
     * code is -1 for a connection failure or time-out.
     */
    void onError(int code);

    /**
     * The server answered the whole body; data holds its response code and the video it returned.
     */
    void onComplete(UploadData data);

    /**
     * progress out of total, and the last progress reported (0..10000 for files over 10000 bytes).
     */
    void onProgress(int progress, int total, int lastProgress);

    void onUploadCancel();
}
