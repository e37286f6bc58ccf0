package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

import java.util.Locale;

/**
 * Film grain: adds per-pixel noise of a strength from 0 to 1 (values outside are clamped, so the editor's
 * 25 means full strength). The view's size sets the noise's pixel grid.
 */
public class GrainEffect implements ShaderInterface {
    private final float strength;

    /**
     * @param strength 0 (no grain) to 1 (heaviest grain)
     */
    public GrainEffect(float strength) {
        this.strength = Math.max(0f, Math.min(1f, strength));
    }

    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // An unmeasured view reports 0. Falling back to 512 keeps the noise grid non-zero.
        int width = mGlSurfaceView.getWidth() > 0 ? mGlSurfaceView.getWidth() : 512;
        int height = mGlSurfaceView.getHeight() > 0 ? mGlSurfaceView.getHeight() : 512;
        // mod(p, 97) keeps the sin argument small so the hash still varies where only mediump
        // exists. The noise, in -0.5..0.5, is scaled by 0.3, so full strength shifts all three
        // channels equally by up to ±0.15.
        return String.format(Locale.US, "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "#ifdef GL_FRAGMENT_PRECISION_HIGH\n"
                + "#define HASHP highp\n"
                + "#else\n"
                + "#define HASHP mediump\n"
                + "#endif\n"
                + "HASHP float hash(HASHP vec2 p) {\n"
                + "    return fract(sin(dot(mod(p, 97.0), vec2(12.9898, 78.233))) * 43758.5453);\n"
                + "}\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    float noise = hash(floor(vTextureCoord * vec2(%1$f, %2$f))) - 0.5;\n"
                + "    gl_FragColor = vec4(clamp(c.rgb + noise * 0.3 * %3$f, 0.0, 1.0), c.a);\n"
                + "}\n",
                (float) width, (float) height, strength);
    }
}
