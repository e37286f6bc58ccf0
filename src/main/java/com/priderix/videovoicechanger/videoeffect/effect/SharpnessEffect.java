package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

import java.util.Locale;

/**
 * Sharpness: sharpens edges by adding each pixel's difference from its four neighbours, by a strength
 * from 0 to 1 (values outside are clamped, so the editor's 25 means full strength). The view's size
 * gives the neighbours' distance.
 */
public class SharpnessEffect implements ShaderInterface {
    private final float strength;

    /**
     * @param strength 0 (no change) to 1 (strongest)
     */
    public SharpnessEffect(float strength) {
        this.strength = Math.max(0f, Math.min(1f, strength));
    }

    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // An unmeasured view reports 0. Falling back to 512 keeps the 1/size steps finite.
        int width = mGlSurfaceView.getWidth() > 0 ? mGlSurfaceView.getWidth() : 512;
        int height = mGlSurfaceView.getHeight() > 0 ? mGlSurfaceView.getHeight() : 512;
        // Each step is one view pixel in texture coordinates. The edge is zero on flat areas. A
        // 0.6 pixel among 0.4 neighbours gives an edge of 0.8, so at strength 1 it becomes 1.4 and
        // is clamped to 1. This costs five texture reads per pixel.
        return String.format(Locale.US, "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "    vec2 stepX = vec2(1.0 / %1$f, 0.0);\n"
                + "    vec2 stepY = vec2(0.0, 1.0 / %2$f);\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    vec3 around = texture2D(sTexture, vTextureCoord + stepX).rgb\n"
                + "            + texture2D(sTexture, vTextureCoord - stepX).rgb\n"
                + "            + texture2D(sTexture, vTextureCoord + stepY).rgb\n"
                + "            + texture2D(sTexture, vTextureCoord - stepY).rgb;\n"
                + "    vec3 edge = 4.0 * c.rgb - around;\n"
                + "    gl_FragColor = vec4(clamp(c.rgb + edge * %3$f, 0.0, 1.0), c.a);\n"
                + "}\n",
                (float) width, (float) height, strength);
    }
}
