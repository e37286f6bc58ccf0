package com.priderix.videovoicechanger.videoeffect.effect;

import android.graphics.Color;
import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

import java.util.Locale;

/**
 * Duotone: paints the picture in two colours, the first for the shadows and the second for the
 * highlights, blended by each pixel's brightness.
 */
public class DuotoneEffect implements ShaderInterface {
    private final int firstColor;
    private final int secondColor;

    /**
     * @param firstColor  colour of the shadows (an ARGB int such as Color.YELLOW)
     * @param secondColor colour of the highlights
     */
    public DuotoneEffect(int firstColor, int secondColor) {
        // Only red, green and blue are used; the alpha of each colour is ignored.
        this.firstColor = firstColor;
        this.secondColor = secondColor;
    }

    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // Channels are scaled from 0..255 to 0..1, so Color.YELLOW becomes (1, 1, 0). Luma 0 gives
        // exactly the first colour and luma 1 the second, and the original hue is discarded.
        return String.format(Locale.US, "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "const vec3 W = vec3(0.299, 0.587, 0.114);\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    float l = dot(c.rgb, W);\n"
                + "    gl_FragColor = vec4(mix(vec3(%1$f, %2$f, %3$f), vec3(%4$f, %5$f, %6$f), l), c.a);\n"
                + "}\n",
                Color.red(firstColor) / 255f, Color.green(firstColor) / 255f, Color.blue(firstColor) / 255f,
                Color.red(secondColor) / 255f, Color.green(secondColor) / 255f, Color.blue(secondColor) / 255f);
    }
}
