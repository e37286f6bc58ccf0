package com.ixletec.GLRecorder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import com.ixletec.GLRecorder.gles.EglCore;
import com.ixletec.GLRecorder.gles.WindowSurface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Records what a GL renderer draws into an H.264 MP4 (video only): the renderer draws each frame a
 * second time between {@link #beginDraw()} and {@link #endDraw()} into a MediaCodec encoder's input
 * surface (an EGL context shared with the renderer's), and MediaMuxer writes the encoded frames
 * to the file set with {@link #setRecordOutputFile(String)}.
 */
public class GLRecorder {
    private static final String TAG = "GLRecorder";
    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 30;
    private static final int I_FRAME_INTERVAL = 1;
    private static final int TIMEOUT_USEC = 10000;

    private static final ReentrantLock sLock = new ReentrantLock();
    private static String sOutputPath;
    private static boolean sRecording;
    private static int sWidth;
    private static int sHeight;
    private static long sStartNanos;
    private static EglCore sEglCore;
    private static WindowSurface sInputSurface;
    private static MediaCodec sEncoder;
    private static MediaMuxer sMuxer;
    private static int sTrackIndex;
    private static boolean sMuxerStarted;
    private static final MediaCodec.BufferInfo sBufferInfo = new MediaCodec.BufferInfo();

    // the renderer's EGL state, put back by endDraw
    private static EGLDisplay sSavedDisplay;
    private static EGLSurface sSavedDrawSurface;
    private static EGLSurface sSavedReadSurface;
    private static EGLContext sSavedContext;

    /**
     * Sets the MP4 file the next recording writes.
     */
    public static void setRecordOutputFile(String path) {
        sOutputPath = path;
    }

    /**
     * Starts the encoder at the given size (rounded down to even numbers). Runs on the renderer's
     * GL thread, whose current context the recorder shares.
     */
    public static void startRecording(int width, int height) {
        sLock.lock();
        try {
            if (sRecording) {
                return;
            }
            sWidth = width & ~1;
            sHeight = height & ~1;
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, sWidth, sHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 4 * sWidth * sHeight);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);

            File parent = new File(sOutputPath).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            sEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            sEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            sEglCore = new EglCore(EGL14.eglGetCurrentContext());
            sInputSurface = new WindowSurface(sEglCore, sEncoder.createInputSurface(), true);
            sEncoder.start();
            sMuxer = new MediaMuxer(sOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            sTrackIndex = -1;
            sMuxerStarted = false;
            sStartNanos = System.nanoTime();
            sRecording = true;
            Log.d(TAG, "recording " + sWidth + "x" + sHeight + " to " + sOutputPath);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "could not start recording to " + sOutputPath, e);
            releaseEncoder();
        } finally {
            sLock.unlock();
        }
    }

    /**
     * While recording, makes the encoder's surface current (with its own viewport) and returns
     * true: the caller then draws the frame and calls {@link #endDraw()}. Returns false otherwise.
     */
    public static boolean beginDraw() {
        sLock.lock();
        if (!sRecording) {
            sLock.unlock();
            return false;
        }
        sSavedDisplay = EGL14.eglGetCurrentDisplay();
        sSavedDrawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        sSavedReadSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        sSavedContext = EGL14.eglGetCurrentContext();
        sInputSurface.makeCurrent();
        GLES20.glViewport(0, 0, sWidth, sHeight);
        return true;
    }

    /**
     * Sends the frame drawn since {@link #beginDraw()} to the encoder, writes what it has encoded,
     * and makes the renderer's own surface current again.
     */
    public static void endDraw() {
        try {
            sInputSurface.setPresentationTime(System.nanoTime() - sStartNanos);
            sInputSurface.swapBuffers();
            drainEncoder(false);
        } finally {
            EGL14.eglMakeCurrent(sSavedDisplay, sSavedDrawSurface, sSavedReadSurface, sSavedContext);
            sLock.unlock();
        }
    }

    /**
     * Ends the recording: the encoder is flushed and the MP4 is finished before this returns, so
     * the file can be used at once. Does nothing when not recording.
     */
    public static void stopRecording() {
        sLock.lock();
        try {
            if (!sRecording) {
                return;
            }
            sRecording = false;
            try {
                sEncoder.signalEndOfInputStream();
                drainEncoder(true);
            } catch (RuntimeException e) {
                Log.e(TAG, "could not finish " + sOutputPath, e);
            }
            releaseEncoder();
            Log.d(TAG, "recorded " + sOutputPath);
        } finally {
            sLock.unlock();
        }
    }

    /**
     * Moves encoded frames to the muxer; with endOfStream it waits until the encoder reports the
     * end of the stream (or stops giving output).
     */
    private static void drainEncoder(boolean endOfStream) {
        int idleTries = 0;
        while (true) {
            int index = sEncoder.dequeueOutputBuffer(sBufferInfo, endOfStream ? TIMEOUT_USEC : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream || ++idleTries > 100) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                sTrackIndex = sMuxer.addTrack(sEncoder.getOutputFormat());
                sMuxer.start();
                sMuxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = sEncoder.getOutputBuffer(index);
                if ((sBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // the muxer took the codec config from the output format
                    sBufferInfo.size = 0;
                }
                if (sBufferInfo.size != 0 && sMuxerStarted && data != null) {
                    data.position(sBufferInfo.offset);
                    data.limit(sBufferInfo.offset + sBufferInfo.size);
                    sMuxer.writeSampleData(sTrackIndex, data, sBufferInfo);
                }
                sEncoder.releaseOutputBuffer(index, false);
                if ((sBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    private static void releaseEncoder() {
        if (sEncoder != null) {
            try {
                sEncoder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "encoder stop", e);
            }
            sEncoder.release();
            sEncoder = null;
        }
        if (sInputSurface != null) {
            sInputSurface.release();
            sInputSurface = null;
        }
        if (sEglCore != null) {
            sEglCore.release();
            sEglCore = null;
        }
        if (sMuxer != null) {
            try {
                if (sMuxerStarted) {
                    sMuxer.stop();
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "muxer stop", e);
            }
            sMuxer.release();
            sMuxer = null;
        }
        sMuxerStarted = false;
    }
}
