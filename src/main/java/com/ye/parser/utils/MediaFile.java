/*
 * Media file helpers. They copy a byte range between files and build timestamped image or video
 * paths under a "PrideRix" folder in the public Pictures or Movies directory. They also write a
 * video's thumbnail to such a path. createVideoThumbnail relies on getOutputMediaFile, which
 * creates missing folders and returns null when that fails or the type is unknown, so callers must
 * handle null.
 */
package com.ye.parser.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaFile {
    public static void copy(File src, File dst) throws IOException {
        copy(src, dst, 0, src.length());
    }

    /**
     * size is an end offset, not a length: bytes from startPOS up to size are copied. Example:
     * startPOS 10 and size 110 copy 100 bytes, and copy(src, dst) passes 0 and src.length() to
     * copy the whole file. If skip returns fewer than startPOS bytes, dst is left created but
     * empty.
     */
    public static void copy(File src, File dst, long startPOS, long size) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            long continuesSize;
            if (in.skip(startPOS) == startPOS) {
                continuesSize = size - startPOS;
            } else
                return;
            // Transfer bytes from in to out
            byte[] buf = new byte[1024 * 100];

            int len;
            while ((len = in.read(buf)) > 0) {
                // The last chunk is cut to the bytes still wanted; with 150 left and a full
                // 102400-byte read, only 150 are written.
                if (len >= continuesSize) {
                    out.write(buf, 0, (int) continuesSize);
                    break;
                }
                out.write(buf, 0, len);
                continuesSize -= len;
            }
        } finally {
            // in or out can still be null if opening failed; the resulting exception is caught and
            // ignored so the other stream still gets closed.
            try {
                in.close();
            } catch (Exception ignored) {
            }
            try {
                out.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /** Create a file Uri for saving an image or video */
    public static Uri getOutputMediaFileUri(int type){
        return Uri.fromFile(getOutputMediaFile(type));
    }

    public static File getOutputMediaFile(int type) {
        // Uses the prefix "your_voice" with no subfolders.
        return getOutputMediaFile("your_voice", type);
    }

    /** Create a File for saving an image or video */
    public static File getOutputMediaFile(String folderName, int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir;
        String fileName = "";
        // Any type other than 1 picks the Movies folder, but only types 1 and 2 get a file; other
        // types return null after the folders are made.
        if (type ==1)
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "PrideRix");
        else
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MOVIES), "PrideRix");
        // The last path segment is the file name prefix, the rest are subfolders
        String[] folders = folderName.split(File.separator);
        // Example: "a/b/clip" adds subfolders a and b and uses "clip" as the prefix; a name
        // without separators becomes the prefix whole.
        if (folders.length > 1) {
            fileName = folders[folders.length - 1];
            for (int i = 0; i < folders.length - 1; i++) {
                mediaStorageDir = new File(mediaStorageDir, folders[i]);
            }

        } else {
            fileName = folderName;
        }

            // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // Returns null when the directory cannot be created, so every caller has to check for
            // null.
            if (! mediaStorageDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The name is the prefix, then a yyyyMMdd_HHmmss stamp, then the extension, so two calls
        // in the same second with the same prefix produce the same path.
        fileName += timeStamp;
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + fileName+ ".jpg");
        } else if(type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + fileName+ ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }


    /**
     * Returns null if no frame could be extracted, no output path could be made, or compress
     * reports failure. An error while opening or writing the output is rethrown after the bitmap
     * is recycled and the stream is closed.
     */
    public static File createVideoThumbnail(File videoFile) throws IOException {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);

        if (bitmap == null)
            return null;

        File thumbnailFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);

        if (thumbnailFile == null) {
            bitmap.recycle();
            return null;
        }

        FileOutputStream out = null;

        boolean isSuccess;
        try {
            out = new FileOutputStream(thumbnailFile);
            // PNG is lossless, so the quality value 100 is ignored.
            isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Throwable e) {
            bitmap.recycle();
            if (out != null)
                out.close();
            throw e;
        }
        bitmap.recycle();
        out.close();
        bitmap.recycle();
        if (isSuccess) {
            return thumbnailFile;
        }
        return null;
    }
}
