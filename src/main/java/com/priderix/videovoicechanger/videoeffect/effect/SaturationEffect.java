package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

import java.util.Locale;

/**
 * Saturation: from -1 (grey) through 0 (unchanged) to 1 (twice as saturated); values outside are clamped,
 * so the editor's 25 means twice as saturated.
 */
public class SaturationEffect implements ShaderInterface {
    private final float saturation;

    /**
     * @param saturation -1 (grey) to 1 (double), 0 = unchanged
     */
    public SaturationEffect(float saturation) {
        // Clamped to -1..1, so the mix factor 1 + s stays in 0..2.
        this.saturation = Math.max(-1f, Math.min(1f, saturation));
    }

    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // Factors above 1 extrapolate past the colour, hence the clamp: pure red at factor 2 gives
        // (1.70, -0.30, -0.30) before clamping and (1, 0, 0) after.
        return String.format(Locale.US, "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "const vec3 W = vec3(0.299, 0.587, 0.114);\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    float l = dot(c.rgb, W);\n"
                + "    gl_FragColor = vec4(clamp(mix(vec3(l), c.rgb, 1.0 + %1$f), 0.0, 1.0), c.a);\n"
                + "}\n",
                saturation);
    }
}
