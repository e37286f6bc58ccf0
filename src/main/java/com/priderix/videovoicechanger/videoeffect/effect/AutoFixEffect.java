package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

import java.util.Locale;

/**
 * Auto-fix: lifts dark tones and restores mid-tone contrast, blended in by a strength from 0 to 1
 * (values outside are clamped, so the editor's 20 means full strength).
 */
public class AutoFixEffect implements ShaderInterface {
    private final float strength;

    /**
     * @param strength 0 (no change) to 1 (full fix)
     */
    public AutoFixEffect(float strength) {
        // Every caller's value ends up in 0..1, so 20 and 1 build the same shader.
        this.strength = Math.max(0f, Math.min(1f, strength));
    }

    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // Locale.US keeps the decimal point a dot, which GLSL needs. At strength 1 the gamma is
        // 1/1.6 and the contrast 1.25, so input 0.25 becomes 0.42 and then 0.40.
        return String.format(Locale.US, "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "const vec3 W = vec3(0.299, 0.587, 0.114);\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    vec3 lifted = pow(c.rgb, vec3(1.0 / (1.0 + 0.6 * %1$f)));\n"
                + "    vec3 fixedColor = clamp((lifted - 0.5) * (1.0 + 0.25 * %1$f) + 0.5, 0.0, 1.0);\n"
                + "    gl_FragColor = vec4(mix(c.rgb, fixedColor, %1$f), c.a);\n"
                + "}\n",
                strength);
    }
}
