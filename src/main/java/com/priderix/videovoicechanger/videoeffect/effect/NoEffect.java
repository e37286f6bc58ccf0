/*
 * Returns a constant pass-through shader that samples the external video texture at the
 * interpolated coordinate and writes it out unchanged, alpha included. The view is not read.
 */
package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

/**
 * Pass-through effect: draws the video frame unchanged.
 */
public class NoEffect implements ShaderInterface {
    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // The extension line and samplerExternalOES let the shader read an external OES texture.
        // Every effect in this package uses the same sTexture and vTextureCoord names.
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                + "}\n";
    }
}
