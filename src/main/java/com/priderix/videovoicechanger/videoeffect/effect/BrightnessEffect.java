package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

import java.util.Locale;

/**
 * Brightness: multiplies every colour by a factor from 0.1 to 2 (1 leaves the picture as it is; values
 * outside are clamped, so the editor's 25 means twice as bright).
 */
public class BrightnessEffect implements ShaderInterface {
    private final float brightness;

    /**
     * @param brightness factor from 0.1 to 2, 1 = unchanged
     */
    public BrightnessEffect(float brightness) {
        // A factor of 0 or below is raised to 0.1, so the factor is never zero or negative.
        this.brightness = Math.max(0.1f, Math.min(2f, brightness));
    }

    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // Results above 1 are clamped, so at factor 2 any channel from 0.5 up turns fully on,
        // while 0.3 becomes 0.6.
        return String.format(Locale.US, "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    gl_FragColor = vec4(clamp(c.rgb * %1$f, 0.0, 1.0), c.a);\n"
                + "}\n",
                brightness);
    }
}
