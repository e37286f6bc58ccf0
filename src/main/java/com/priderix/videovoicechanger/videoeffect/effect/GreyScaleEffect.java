/*
 * Returns a constant shader source that replaces red, green and blue with one weighted sum and
 * keeps alpha. The view is not read.
 */
package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

/**
 * Greyscale: each pixel becomes its luminance.
 */
public class GreyScaleEffect implements ShaderInterface {
    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // The weights 0.299, 0.587 and 0.114 add to 1, so white stays 1. Pure red gives 0.299 and
        // pure green 0.587, so green reads brightest.
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "const vec3 W = vec3(0.299, 0.587, 0.114);\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    gl_FragColor = vec4(vec3(dot(c.rgb, W)), c.a);\n"
                + "}\n";
    }
}
