/*
 * Returns a constant shader source that blends 30% of a luminance-driven colour grade into each
 * pixel. It then raises contrast by 1.15 about mid grey and clamps the result. The view is not
 * read.
 */
package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

/**
 * Demo filter 4 (VIP), "teal and orange": shadows pushed toward teal, highlights toward orange, with
 * more contrast.
 */
public class DemoFilter4 implements ShaderInterface {
    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // The grade runs from teal (0, 0.45, 0.5) at black to orange (1, 0.6, 0.25) at white. It
        // is scaled by l + 0.5, so dark pixels get half-strength teal and white gets up to 1.5
        // times the orange. A black pixel is (0, 0.0675, 0.075) after the 30% blend.
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "const vec3 W = vec3(0.299, 0.587, 0.114);\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    float l = dot(c.rgb, W);\n"
                + "    vec3 grade = mix(vec3(0.0, 0.45, 0.5), vec3(1.0, 0.6, 0.25), l);\n"
                + "    vec3 s = mix(c.rgb, grade * (l + 0.5), 0.3);\n"
                + "    s = (s - 0.5) * 1.15 + 0.5;\n"
                + "    gl_FragColor = vec4(clamp(s, 0.0, 1.0), c.a);\n"
                + "}\n";
    }
}
