/*
 * Returns a constant shader source that scales red down and blue up, then stretches the result
 * about mid grey by 1.1 and clamps it. The view is not read.
 */
package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

/**
 * Demo filter 2 (VIP), "cool": a blue-teal cast with a little more contrast.
 */
public class DemoFilter2 implements ShaderInterface {
    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // Mid grey 0.5 becomes (0.44, 0.5, 0.56) after the tint, and the contrast step moves it to
        // (0.434, 0.5, 0.566).
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    vec3 s = c.rgb * vec3(0.88, 1.0, 1.12);\n"
                + "    s = (s - 0.5) * 1.1 + 0.5;\n"
                + "    gl_FragColor = vec4(clamp(s, 0.0, 1.0), c.a);\n"
                + "}\n";
    }
}
