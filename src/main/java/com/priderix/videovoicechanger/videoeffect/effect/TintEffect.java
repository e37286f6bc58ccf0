package com.priderix.videovoicechanger.videoeffect.effect;

import android.graphics.Color;
import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

import java.util.Locale;

/**
 * Tint: filters the picture through a colour, as a coloured glass in front of the lens would.
 */
public class TintEffect implements ShaderInterface {
    private final int color;

    /**
     * @param color the tint (an ARGB int such as Color.YELLOW)
     */
    public TintEffect(int color) {
        // Only the red, green and blue of the colour reach the shader; its alpha is not used.
        this.color = color;
    }

    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // The glass is 60% of the way from white to the tint: Color.YELLOW (1, 1, 0) gives (1, 1,
        // 0.4), so blue keeps 40%. Locale.US keeps the decimal point a dot.
        return String.format(Locale.US, "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    vec3 glass = mix(vec3(1.0), vec3(%1$f, %2$f, %3$f), 0.6);\n"
                + "    gl_FragColor = vec4(c.rgb * glass, c.a);\n"
                + "}\n",
                Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
    }
}
