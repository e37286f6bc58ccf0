package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

import java.util.Locale;

/**
 * Contrast: spreads the colours away from mid grey by a factor from 0.1 to 2 (1 leaves the picture as it
 * is; values outside are clamped, so the editor's 25 means double contrast).
 */
public class ContrastEffect implements ShaderInterface {
    private final float contrast;

    /**
     * @param contrast factor from 0.1 to 2, 1 = unchanged
     */
    public ContrastEffect(float contrast) {
        // At 0.1 every channel lands within 0.05 of mid grey. Negative factors, which would invert
        // the picture, cannot occur.
        this.contrast = Math.max(0.1f, Math.min(2f, contrast));
    }

    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // At factor 2, channel 0.8 becomes 1.1 and is clamped to 1, while 0.3 becomes 0.1.
        return String.format(Locale.US, "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    gl_FragColor = vec4(clamp((c.rgb - 0.5) * %1$f + 0.5, 0.0, 1.0), c.a);\n"
                + "}\n",
                contrast);
    }
}
