package com.evlalio.your_voice.youtube.upload.commands;

import com.evlalio.your_voice.youtube.upload.commands.data.Video;

/**
 * Told by UploadProcess how one upload ended, or that it is waiting for a connection.
 */
public interface UploadStatusCallback {
    /**
     * video is null when the server's answer could not be read.
     */
    void onComplete(Video video);

    void onConnectionError();

    void onFatalError();

    void onUploadCancel();
}
