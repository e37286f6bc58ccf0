/*
 * Returns a constant shader source that subtracts each colour channel from 1 and passes alpha
 * through unchanged. The view is not read.
 */
package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

/**
 * Invert colours: the negative of the picture.
 */
public class InvertColorsEffect implements ShaderInterface {
    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // Alpha is left out of the subtraction, so opaque frames stay opaque. For example, (0.2,
        // 0.5, 0.9) becomes (0.8, 0.5, 0.1), and mid grey stays the same.
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    gl_FragColor = vec4(1.0 - c.rgb, c.a);\n"
                + "}\n";
    }
}
