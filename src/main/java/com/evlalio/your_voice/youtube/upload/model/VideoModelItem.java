/*
 * A serializable record of one upload: its metadata, the video file path, and the notification id
 * that YoutubeModel keys it by.
 */
package com.evlalio.your_voice.youtube.upload.model;

import com.evlalio.your_voice.youtube.upload.signin.VideoData;

import java.io.File;
import java.io.Serializable;

public class VideoModelItem implements Serializable {

    public VideoData videoData;
    public String targetFilePath;
    public int notificationId;
    public boolean fatalError;
    public boolean isLocal;

    /**
     * Builds a new File on each call. A null targetFilePath makes the File constructor throw
     * NullPointerException.
     */
    public File getTargetFile() {
        return new File(targetFilePath);
    }
}
