package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

import java.util.Locale;

/**
 * Colour temperature: from -1 (cool, bluer) through 0 (unchanged) to 1 (warm, redder); values outside are
 * clamped, so the editor's 25 means the warmest.
 */
public class TemperatureEffect implements ShaderInterface {
    private final float temperature;

    /**
     * @param temperature -1 (cool) to 1 (warm), 0 = unchanged
     */
    public TemperatureEffect(float temperature) {
        // Clamping keeps the shader's factors in range: at 1 red is scaled by 1.25, green by 1.05
        // and blue by 0.75; at -1 they are 0.75, 0.95 and 1.25.
        this.temperature = Math.max(-1f, Math.min(1f, temperature));
    }

    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // Locale.US keeps the decimal point a dot, which GLSL needs; %1$f puts the one value in
        // all three places.
        return String.format(Locale.US, "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    vec3 t = c.rgb * vec3(1.0 + 0.25 * %1$f, 1.0 + 0.05 * %1$f, 1.0 - 0.25 * %1$f);\n"
                + "    gl_FragColor = vec4(clamp(t, 0.0, 1.0), c.a);\n"
                + "}\n",
                temperature);
    }
}
