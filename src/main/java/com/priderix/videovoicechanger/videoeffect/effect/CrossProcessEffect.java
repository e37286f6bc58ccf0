package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

/**
 * Cross-processing: the look of slide film developed as negatives (steep red and green curves, flat
 * lifted blues, so shadows turn blue and highlights yellow).
 */
public class CrossProcessEffect implements ShaderInterface {
    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // Black maps to (0, 0.05, 0.2) and white to (1, 0.95, 0.8). Blue is squeezed into
        // 0.2..0.8, and red clips to 0 below 0.05 and to 1 above 0.95.
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    float r = smoothstep(0.05, 0.95, c.r);\n"
                + "    float g = smoothstep(0.0, 1.0, c.g) * 0.9 + 0.05;\n"
                + "    float b = c.b * 0.6 + 0.2;\n"
                + "    gl_FragColor = vec4(r, g, b, c.a);\n"
                + "}\n";
    }
}
