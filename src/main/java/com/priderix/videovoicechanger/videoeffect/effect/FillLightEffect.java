package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

import java.util.Locale;

/**
 * Fill light: brightens the shadows as a fill lamp would, leaving highlights alone; strength from 0 to 1
 * (values outside are clamped, so the editor's 25 means full strength).
 */
public class FillLightEffect implements ShaderInterface {
    private final float strength;

    /**
     * @param strength 0 (no change) to 1 (strongest fill)
     */
    public FillLightEffect(float strength) {
        this.strength = Math.max(0f, Math.min(1f, strength));
    }

    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // The shadow weight (1 - luma)^2 is 1 for black and 0 for white, so highlights are
        // untouched. At strength 1, a grey of 0.2 has weight 0.64 and becomes 0.2 * 1.96 + 0.05,
        // about 0.44; black becomes 0.08.
        return String.format(Locale.US, "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "const vec3 W = vec3(0.299, 0.587, 0.114);\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    float l = dot(c.rgb, W);\n"
                + "    float shadow = (1.0 - l) * (1.0 - l);\n"
                + "    vec3 lit = c.rgb * (1.0 + 1.5 * %1$f * shadow) + 0.08 * %1$f * shadow;\n"
                + "    gl_FragColor = vec4(clamp(lit, 0.0, 1.0), c.a);\n"
                + "}\n",
                strength);
    }
}
