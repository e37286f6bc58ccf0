/*
 * Uploads one local video file to a URL with an authorized HTTP PUT on a background thread, and
 * reports progress and the outcome to a callback on the main thread. Callers set the target URL,
 * file and callback through chained setters, then call execute. setCompleted and setLastProgress
 * let an interrupted upload resume past bytes already sent. The upload thread streams the file in
 * chunks, resets a timeout helper per chunk and posts progress updates, which also save the last
 * percentage in shared preferences. The server's JSON answer is parsed into a Video for
 * onComplete, while HTTP errors and exceptions go to onError, and canceltask sets a flag that ends
 * the chunk loop.
 */
package com.evlalio.your_voice.youtube.upload.commands;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.evlalio.your_voice.youtube.upload.commands.data.Video;
import com.evlalio.your_voice.youtube.upload.model.YoutubeModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.utils.Command;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadVideoCommand implements Command {
    Runnable runnable;
    private YoutubeModel youtubeModel = Factory.inject(YoutubeModel.class);
    private String targetUrl;
    private File targetFile;
    private UploadProgressCallback callback;
    private long fileLength;
    /**
     * Bytes counted as sent. The upload thread writes it and queued main-thread runnables read it,
     * hence volatile.
     */
    private volatile double progress = 0;
    /**
     * Starting at -1 means the first computed percent, even 0, differs and is reported.
     */
    private int lastProgress = -1;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Index of the last byte the server already holds; a resumed upload starts at completed + 1.
     */
    private long completed = 0;
    private static final int CONNECTION_TIME_OUT = 60 * 1000;
    private static final int READ_TIME_OUT = 30 * 1000;
    private static final int WRITE_TIME_OUT = 60 * 1000;
    /**
     * Preferences file where postProgress stores the reported percent under the key
     * "lastProgress".
     */
    public static final String MyPREFERENCES = "GFlOGIN";
    SharedPreferences sharedpreferences;

    /**
     * Seeds the floor for reported percents when resuming, so the bar never moves backwards below
     * this value.
     */
    public UploadVideoCommand setLastProgress(int lastProgress) {
        this.lastProgress = lastProgress;
        Log.i("setLastProgress step 8",""+lastProgress);
        return this;
    }

    public UploadVideoCommand setCompleted(long completed) {
        this.completed = completed;
        return this;
    }


    public UploadVideoCommand setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public UploadVideoCommand setCallback(UploadProgressCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The length is read once here and drives the streaming length and the progress scale, so set
     * the file before execute.
     */
    public UploadVideoCommand setTargetFile(File targetFile) {
        this.targetFile = targetFile;
        fileLength = targetFile.length();
        return this;
    }

    HttpURLConnection connection = null;


    @Override
    public void execute() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                return null;
            }
        };
        runnable = new Runnable() {
            @Override
            public void run() {
                // The helper gets 60 seconds and a runnable that interrupts the upload thread and
                // reports error -1; it is reset for each chunk.
                timeOutHelper.init(60 * 1000, new Runnable() {
                    @Override
                    public void run() {
                        thread.interrupt();
                        sendConnectioError();
                    }
                });
                // Must be loaded before the first postProgress runnable runs, since that runnable
                // writes to it.
                sharedpreferences = G.app.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

                URL url = null;
                DataOutputStream outputStream = null;
                InputStream inputStream = null;
                byte[] buffer;
                // The same 128 KB buffer is reused later by readResponse for the reply body.
                int maxBufferSize = 128 * 1024;
                try {
                    url = new URL(targetUrl);
                    connection = (HttpURLConnection) url.openConnection();

                    connection.setConnectTimeout(CONNECTION_TIME_OUT);
                    connection.setReadTimeout(READ_TIME_OUT);

                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    long contentLength = fileLength;
                    // Example: fileLength 5000 and completed 999 give a streamed body of 5000 -
                    // 1000 = 4000 bytes.
                    if (completed > 0) {
                        contentLength = contentLength - (completed + 1);
                    }
                    connection.setFixedLengthStreamingMode((int)contentLength);
                    connection.setRequestMethod("PUT");
                    long length = targetFile.length();


                    // The token is fetched from YoutubeModel on each execute.
                    connection.setRequestProperty("Authorization", "Bearer " + youtubeModel.getToken());
                    connection.setRequestProperty("Content-Type", "video/*");
                    connection.setRequestProperty("Content-Length", Long.toString(length - completed));
                    if (completed > 0) {
                        // With length 5000 and completed 999 this sends "bytes 1000-4999/5000".
                        connection.setRequestProperty("Content-Range", "bytes " + (completed + 1) + "-" + (length - 1) + "/" + length);
                    }
                    outputStream = new DataOutputStream(connection.getOutputStream());
                    buffer = new byte[maxBufferSize];
                    inputStream = new FileInputStream(targetFile);


                    int bytesRead = 0;
                    long skipped = 0;
                    // InputStream.skip may skip fewer bytes than asked, so it repeats until
                    // completed + 1 bytes are passed, and progress starts from that offset.
                    if (completed > 0) {
                        long remain = completed + 1;
                        do {
                            skipped += inputStream.skip(remain);
                            remain = (completed + 1) - skipped;

                        } while (remain > 0);
                        progress += (completed + 1);
                    }

                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        // Each chunk read counts as activity, so only a stall of a full timeout
                        // period triggers the interrupt.
                        timeOutHelper.reset();
                        outputStream.write(buffer, 0, bytesRead);
                        // The progress runnable is queued before progress grows; it reads the
                        // field whenever the main thread runs it.
                        postProgress();
                        progress += bytesRead;
                        outputStream.flush();
                        // Cancel is checked only after a whole chunk is written. Breaking out
                        // still reads the response and posts the result.
                        if (isCancel){
                            Log.e("isCancel", "true from loop");
                            break;
                        }
                    }


                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    // Blocks until the server answers the finished body.
                    final int serverResponseCode = connection.getResponseCode();
                    connection.getResponseMessage();

                    outputStream.close();


                    Video video = null;
                    try {
                        // A body that is missing or not JSON leaves video as null. onComplete
                        // still fires (with the response code) for any 2xx answer.
                        video = readResponse(connection, buffer);
                    } catch (Exception ignored) {
                    }
                    final Video finalVideo = video;
                    // The result is delivered on the main thread, where the callback's other
                    // methods are also called.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An HTTP error goes to onError with its code, as the callers' switch expects.
                            if (serverResponseCode / 100 != 2) {
                                callback.onError(serverResponseCode);
                                return;
                            }
                            UploadData data = new UploadData();
                            data.responseCode = serverResponseCode;
                            data.video = finalVideo;
                            callback.onComplete(data);

                        }
                    });
                } catch (IOException e) {
                    // I/O failures close both streams, drop the connection and report -1.
                    e.printStackTrace();
                    //close the streams //
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    sendConnectioError();
                } catch (Exception e) {
                    e.printStackTrace();
                    sendConnectioError();
                }
            }

            // Reads the reply until read returns no bytes, decodes it as UTF-8 and maps it with
            // Gson. HttpURLConnection throws here on error statuses, which the caller swallows.
            private Video readResponse(HttpURLConnection conn, byte[] buffer) throws IOException {

                InputStream stream = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int n = stream.read(buffer);
                while (n > 0) {
                    bos.write(buffer, 0, n);
                    n = stream.read(buffer);
                }
                byte[] content = bos.toByteArray();
                String json = new String(content, "UTF-8");
                return new Gson().fromJson(json, Video.class);
            }
        };

        // Kept in a field so the timeout runnable can interrupt it.
        thread = new Thread(runnable, "Video Upload");
        thread.start();

    }


    /**
     * Reports code -1 on the main thread unless the upload was cancelled.
     */
    public void sendConnectioError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isCancel){
                    return;
                }
                    callback.onError(-1);
            }
        });

    }

    /**
     * Set by canceltask; checked by the chunk loop and by every queued progress and error
     * runnable.
     */
    private boolean isCancel = false;

    private void postProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isCancel){
                    return;
                }
                Log.e("isCancel", "postProgress");
                // Larger files report progress on a scale of 10000; smaller ones report raw byte
                // counts.
                if (fileLength > 10000) {
                    // Example: 2500 of 20000 bytes gives 0.125 * 10000 = 1250.
                    int percent = (int) ((progress / fileLength) * 10000);
                    if (percent != lastProgress) {
                        // When resume upload set progress from last position not from previous.
                        if (percent < lastProgress) {
                            percent = lastProgress;
                        }
                        lastProgress = percent;
                        Log.e("postProgress :", lastProgress + "");
                        // commit writes synchronously on the main thread, so a restart can resume
                        // from this percent.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        Log.e("postProgress :", lastProgress + "");
                        editor.putInt("lastProgress", lastProgress);
                        editor.commit();
                        callback.onProgress(percent, 10000, lastProgress);
                        Log.e("callback.onProgress", percent + "");
                    }
                } else {
                    // Raw byte counts here are neither clamped to lastProgress nor saved.
                    callback.onProgress((int) progress, (int) fileLength, lastProgress);
                }
            }
        });

    }

    private Thread thread;
    private TimeOutHelper timeOutHelper = new TimeOutHelper();

    /**
     * Calls onUploadCancel at once on the caller's thread. The upload stops after its current
     * chunk.
     */
    public void canceltask() {
        Log.e("shuffTest", "disconnect");
        isCancel = true;
        callback.onUploadCancel();
    }
}
