/*
 * Builds one fixed fragment shader that turns each pixel into a grey level and keeps its alpha.
 * The grey comes from the pixel's luminance, passed through a linear stretch and then a smoothstep
 * curve. The view argument is not read, so every call returns the same source.
 */
package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

/**
 * Black and white: a high-contrast monochrome picture (dark greys go to black, light greys to white).
 */
public class BlackAndWhiteEffect implements ShaderInterface {
    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // Luminance at or below 0.15 becomes black and at or above 0.85 becomes white. Mid grey
        // 0.5 stretches to 0.5 and the curve keeps it there, while 0.3 stretches to about 0.214
        // and the curve pulls it down to about 0.118.
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "const vec3 W = vec3(0.299, 0.587, 0.114);\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    float l = clamp((dot(c.rgb, W) - 0.15) / 0.7, 0.0, 1.0);\n"
                + "    l = l * l * (3.0 - 2.0 * l);\n"
                + "    gl_FragColor = vec4(vec3(l), c.a);\n"
                + "}\n";
    }
}
