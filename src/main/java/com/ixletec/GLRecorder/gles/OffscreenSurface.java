/*
 * Builds an EGL surface of the given width and height through the base-class helper; release frees
 * only that surface.
 */
package com.ixletec.GLRecorder.gles;

public class OffscreenSurface extends EglSurfaceBase {

    public OffscreenSurface(EglCore eglCore, int width, int height) {
        super(eglCore);
        createOffscreenSurface(width, height);
    }

    // Releases the EGL surface.
    public void release() {
        releaseEglSurface();
    }
}
