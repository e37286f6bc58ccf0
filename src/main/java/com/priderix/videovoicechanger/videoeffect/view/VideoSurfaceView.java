/*
 * Plays video through a swappable shader. init, on the UI thread, stores the player and effect in
 * volatile fields. The GL-thread renderer reads them on its next frame: it hands the player its
 * SurfaceTexture once, and relinks the program only when the effect object changes. Each new
 * decoded frame sets a locked flag and requests a render, so drawing happens only when there is a
 * new frame or init was called. A new EGL context resets the texture, program and binding, so the
 * next frame rebuilds all three.
 */
package com.priderix.videovoicechanger.videoeffect.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;
import com.ixletec.GLRecorder.GLRecorder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView that shows a MediaPlayer's frames through an effect: the player decodes into a
 * SurfaceTexture on an external (OES) texture, and each new frame is drawn with the effect's
 * fragment shader. Raising {@link #savingStart} makes the next frame start {@link GLRecorder} at
 * the video's size; while it records, every frame is drawn a second time into its encoder.
 */
public class VideoSurfaceView extends GLSurfaceView {
    /**
     * Tag for shader compile and link failures.
     */
    private static final String TAG = "VideoSurfaceView";

    /**
     * Raised by the editor to record what is shown; the renderer clears it when recording starts.
     */
    public static volatile boolean savingStart;

    private VideoRender mRenderer;
    /**
     * Written by init on the UI thread and read by onDrawFrame on the GL thread, hence volatile.
     */
    private volatile MediaPlayer mMediaPlayer;
    /**
     * Same threading as mMediaPlayer; compared by reference on the GL thread to decide whether to
     * relink.
     */
    private volatile ShaderInterface mEffect;

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The renderer uses GLES20 shaders, so a 2.0 context is needed; this must come before
        // setRenderer.
        setEGLContextClientVersion(2);
        mRenderer = new VideoRender();
        setRenderer(mRenderer);
        // Frames are drawn only on requestRender, from init or onFrameAvailable; setRenderMode is
        // allowed only after setRenderer.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Shows the (already prepared) player's frames through the effect. Calling it again switches
     * the effect; the player is neither prepared nor started here.
     */
    public void init(MediaPlayer mediaPlayer, ShaderInterface effect) {
        mMediaPlayer = mediaPlayer;
        mEffect = effect;
        // Both fields are set before this, so the frame it triggers sees the new player and effect
        // together.
        requestRender();
    }

    /**
     * Draws the latest video frame through the current effect's program, on the GL thread.
     */
    private class VideoRender implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
        private static final int FLOAT_SIZE_BYTES = 4;
        /**
         * Five floats of four bytes, 20 bytes per vertex.
         */
        private static final int STRIDE_BYTES = 5 * FLOAT_SIZE_BYTES;
        /**
         * uMVPMatrix stays identity, so positions pass through. uSTMatrix is the SurfaceTexture
         * transform, which maps the quad's UVs into the video frame. Every effect's fragment
         * shader must read vTextureCoord and sTexture by these names.
         */
        private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
                + "uniform mat4 uSTMatrix;\n"
                + "attribute vec4 aPosition;\n"
                + "attribute vec4 aTextureCoord;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "    gl_Position = uMVPMatrix * aPosition;\n"
                + "    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
                + "}\n";

        // X, Y, Z, U, V of a full-viewport quad drawn as a triangle strip
        private final float[] mVertexData = {
                -1.0f, -1.0f, 0f, 0f, 0f,
                1.0f, -1.0f, 0f, 1f, 0f,
                -1.0f, 1.0f, 0f, 0f, 1f,
                1.0f, 1.0f, 0f, 1f, 1f,
        };
        /**
         * Direct and in native order, as glVertexAttribPointer needs for client-side arrays.
         */
        private final FloatBuffer mVertices;
        private final float[] mMVPMatrix = new float[16];
        /**
         * Replaced from the SurfaceTexture each time a new frame is latched.
         */
        private final float[] mSTMatrix = new float[16];

        /**
         * 0 means no usable program: the effect is null, its shader failed, or the context is new.
         */
        private int mProgram;
        private int muMVPMatrixHandle;
        private int muSTMatrixHandle;
        private int maPositionHandle;
        private int maTextureHandle;
        private int mTextureID;
        private SurfaceTexture mSurfaceTexture;
        /**
         * Set on the frame-listener thread and read on the GL thread, so it is only touched under
         * synchronized (this).
         */
        private boolean mFrameAvailable;
        /**
         * The effect mProgram was built from. Because of the reference check, a new effect
         * instance with equal settings still relinks.
         */
        private ShaderInterface mDrawnEffect;
        /**
         * The player that already has this SurfaceTexture; cleared in onSurfaceCreated so the
         * player is bound again.
         */
        private MediaPlayer mBoundPlayer;
        /**
         * View size from onSurfaceChanged, used for the viewport and as the fallback recording
         * size.
         */
        private int mWidth;
        private int mHeight;

        VideoRender() {
            // 20 floats × 4 bytes = 80 bytes.
            mVertices = ByteBuffer.allocateDirect(mVertexData.length * FLOAT_SIZE_BYTES)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            // put advances the position, so it is rewound for the first read.
            mVertices.put(mVertexData).position(0);
            Matrix.setIdentityM(mSTMatrix, 0);
            Matrix.setIdentityM(mMVPMatrix, 0);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // A new EGL context (first start or after onPause): texture, SurfaceTexture and program
            // are made again, and the player is bound to the new SurfaceTexture.
            int[] textures = new int[1];
            // External OES textures take only linear or nearest filtering and clamp-to-edge
            // wrapping, as set below.
            GLES20.glGenTextures(1, textures, 0);
            mTextureID = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            // Releases the SurfaceTexture tied to the previous context's texture.
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
            }
            mSurfaceTexture = new SurfaceTexture(mTextureID);
            mSurfaceTexture.setOnFrameAvailableListener(this);
            synchronized (this) {
                // A frame flagged for the old texture must not trigger updateTexImage on the new
                // one before the player is rebound.
                mFrameAvailable = false;
            }
            // The old program died with its context, so it is dropped rather than deleted; these
            // resets make the next onDrawFrame relink and rebind.
            mProgram = 0;
            mDrawnEffect = null;
            mBoundPlayer = null;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Read once, so the whole frame uses one player even if init runs meanwhile.
            MediaPlayer player = mMediaPlayer;
            if (player != null && player != mBoundPlayer) {
                // This Surface only carries the SurfaceTexture to the player and is released right
                // after setSurface.
                Surface surface = new Surface(mSurfaceTexture);
                player.setSurface(surface);
                surface.release();
                mBoundPlayer = player;
            }
            ShaderInterface effect = mEffect;
            // A null effect deletes the program, and the view then draws plain black.
            if (effect != mDrawnEffect) {
                useEffect(effect);
            }
            synchronized (this) {
                if (mFrameAvailable) {
                    // Latches the newest decoded frame into mTextureID; it must run on the GL
                    // thread. The transform is read after it because it belongs to that frame.
                    mSurfaceTexture.updateTexImage();
                    mSurfaceTexture.getTransformMatrix(mSTMatrix);
                    mFrameAvailable = false;
                }
            }
            // Cleared first, so one raise starts exactly one recording.
            if (savingStart) {
                savingStart = false;
                // For example, a 1280×720 video records at 1280×720 whatever the view's size. With
                // no player, or while the size is still 0, the view's size is used.
                int videoWidth = player != null ? player.getVideoWidth() : 0;
                int videoHeight = player != null ? player.getVideoHeight() : 0;
                if (videoWidth > 0 && videoHeight > 0) {
                    GLRecorder.startRecording(videoWidth, videoHeight);
                } else {
                    GLRecorder.startRecording(mWidth, mHeight);
                }
            }

            GLES20.glViewport(0, 0, mWidth, mHeight);
            drawFrame();
            // When beginDraw returns true, the same frame is drawn into the recorder; endDraw is
            // called only after a true beginDraw.
            if (GLRecorder.beginDraw()) {
                drawFrame();
                GLRecorder.endDraw();
            }
        }

        private void drawFrame() {
            // Clearing first means that, with no program, the result is black instead of a stale
            // frame.
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (mProgram == 0) {
                return;
            }
            GLES20.glUseProgram(mProgram);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);

            // One interleaved buffer: XYZ from float 0 and UV from float 3, each advanced by the
            // 20-byte stride; the second vertex's UV is at float 8.
            mVertices.position(0);
            GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, STRIDE_BYTES, mVertices);
            GLES20.glEnableVertexAttribArray(maPositionHandle);
            mVertices.position(3);
            GLES20.glVertexAttribPointer(maTextureHandle, 2, GLES20.GL_FLOAT, false, STRIDE_BYTES, mVertices);
            GLES20.glEnableVertexAttribArray(maTextureHandle);

            GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, mMVPMatrix, 0);
            GLES20.glUniformMatrix4fv(muSTMatrixHandle, 1, false, mSTMatrix, 0);
            // Four vertices as a strip make two triangles covering the viewport.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        /**
         * Links the fixed vertex shader with the effect's fragment shader; a shader that does not
         * compile is logged and leaves the view black.
         */
        private void useEffect(ShaderInterface effect) {
            // The previous program is deleted before the next one is built, so programs do not
            // pile up.
            if (mProgram != 0) {
                GLES20.glDeleteProgram(mProgram);
                mProgram = 0;
            }
            // Recorded even when null or failing, so a bad shader is not recompiled on every
            // frame.
            mDrawnEffect = effect;
            if (effect == null) {
                return;
            }
            // getShader gets this view; VignetteEffect reads the view's size here, so its aspect
            // is fixed when the program is linked.
            mProgram = createProgram(VERTEX_SHADER, effect.getShader(VideoSurfaceView.this));
            if (mProgram == 0) {
                return;
            }
            // Looked up per program, by the names in VERTEX_SHADER.
            maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
            maTextureHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
            muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
            muSTMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uSTMatrix");
        }

        private int loadShader(int shaderType, String source) {
            int shader = GLES20.glCreateShader(shaderType);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // On a failed compile, the shader is logged and deleted, and 0 tells createProgram to
            // stop.
            if (compiled[0] == 0) {
                Log.e(TAG, "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                return 0;
            }
            return shader;
        }

        private int createProgram(String vertexSource, String fragmentSource) {
            int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
            if (vertexShader == 0) {
                return 0;
            }
            int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            // The vertex shader already compiled is deleted so it does not leak.
            if (pixelShader == 0) {
                GLES20.glDeleteShader(vertexShader);
                return 0;
            }
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, pixelShader);
            GLES20.glLinkProgram(program);
            // the program keeps the shaders it needs; these handles are no longer needed
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(pixelShader);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // On a failed link, the program is logged and deleted, and 0 leaves drawFrame clearing
            // only.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                return 0;
            }
            return program;
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // Set under the same lock that onDrawFrame clears it under; a frame arriving after the
            // clear sets it again for the next draw.
            synchronized (this) {
                mFrameAvailable = true;
            }
            // Schedules onDrawFrame; it may be called from any thread.
            requestRender();
        }
    }
}
