package com.priderix.videovoicechanger;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One device video in VideoList: its MediaStore id, display name, file path and thumbnail. It is
 * Serializable so it can go to CapturedVideoDetailActivity as an extra; the thumbnail is not sent.
 */
public class videoListModel implements Serializable {
    private long id;
    private String name;
    private String path;
    private transient Bitmap image;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
