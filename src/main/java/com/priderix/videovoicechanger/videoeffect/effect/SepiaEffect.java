/*
 * Returns a constant shader source that builds each output channel as its own weighted sum of the
 * input's red, green and blue. The view is not read.
 */
package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

/**
 * Sepia: the brown tone of old photographs.
 */
public class SepiaEffect implements ShaderInterface {
    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // The weights add to 1.351 for red, 1.203 for green and 0.937 for blue, so white overflows
        // and the clamp makes it (1, 1, 0.937). Mid grey 0.5 becomes about (0.676, 0.602, 0.469).
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    float r = dot(c.rgb, vec3(0.393, 0.769, 0.189));\n"
                + "    float g = dot(c.rgb, vec3(0.349, 0.686, 0.168));\n"
                + "    float b = dot(c.rgb, vec3(0.272, 0.534, 0.131));\n"
                + "    gl_FragColor = vec4(clamp(vec3(r, g, b), 0.0, 1.0), c.a);\n"
                + "}\n";
    }
}
