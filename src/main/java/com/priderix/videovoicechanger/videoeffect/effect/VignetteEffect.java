package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

import java.util.Locale;

/**
 * Vignette: darkens the corners, by a strength from 0 to 1 (values outside are clamped, so the editor's
 * 25 means the darkest). The view's size sets the vignette's aspect.
 */
public class VignetteEffect implements ShaderInterface {
    private final float strength;

    /**
     * @param strength 0 (none) to 1 (black corners)
     */
    public VignetteEffect(float strength) {
        this.strength = Math.max(0f, Math.min(1f, strength));
    }

    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // A view not yet laid out reports 0; falling back to 1 keeps the aspect below from
        // dividing by zero.
        int width = mGlSurfaceView.getWidth() > 0 ? mGlSurfaceView.getWidth() : 1;
        int height = mGlSurfaceView.getHeight() > 0 ? mGlSurfaceView.getHeight() : 1;
        // The offset from the centre is stretched by the aspect, so the falloff is round on
        // screen, and dist is 1 at a corner. Below dist 0.4 nothing darkens; at the corners
        // brightness drops by strength, so 0.5 keeps half.
        return String.format(Locale.US, "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    vec2 d = (vTextureCoord - 0.5) * vec2(%1$f, 1.0);\n"
                + "    float dist = length(d) / length(vec2(0.5 * %1$f, 0.5));\n"
                + "    float v = 1.0 - %2$f * smoothstep(0.4, 1.0, dist);\n"
                + "    gl_FragColor = vec4(c.rgb * v, c.a);\n"
                + "}\n",
                (float) width / height, strength);
    }
}
