/*
 * Builds a shader that mutes each pixel to 30% of its colour over its grey and raises contrast
 * slightly. It then adds blocky noise and darkens toward the corners. The view's current width and
 * height are written into the source as constants, so a shader built before layout or before a
 * resize keeps the old numbers.
 */
package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

import java.util.Locale;

/**
 * Documentary: a muted, slightly grainy picture with darkened corners, as in a documentary film.
 * The view's size sets the grain's pixel grid and the vignette's aspect.
 */
public class DocumentaryEffect implements ShaderInterface {
    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // A view that is not yet laid out reports 0, and falling back to 512 keeps the noise grid
        // non-empty and the aspect ratio finite.
        int width = mGlSurfaceView.getWidth() > 0 ? mGlSurfaceView.getWidth() : 512;
        int height = mGlSurfaceView.getHeight() > 0 ? mGlSurfaceView.getHeight() : 512;
        // Locale.US keeps a dot as the decimal separator in the formatted numbers. floor(coord *
        // size) gives one cell per view pixel, and mod 97 keeps sin's argument small at mediump
        // precision, so the noise repeats every 97 pixels and spans ±0.03. The vignette scales x
        // by width / height and divides by the half-diagonal. Darkening therefore starts 35% of
        // the way to a corner and reaches its 0.6 cut at 85%.
        return String.format(Locale.US, "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "#ifdef GL_FRAGMENT_PRECISION_HIGH\n"
                + "#define HASHP highp\n"
                + "#else\n"
                + "#define HASHP mediump\n"
                + "#endif\n"
                + "const vec3 W = vec3(0.299, 0.587, 0.114);\n"
                + "HASHP float hash(HASHP vec2 p) {\n"
                + "    return fract(sin(dot(mod(p, 97.0), vec2(12.9898, 78.233))) * 43758.5453);\n"
                + "}\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    float l = dot(c.rgb, W);\n"
                + "    vec3 muted = mix(vec3(l), c.rgb, 0.3);\n"
                + "    muted = (muted - 0.5) * 1.1 + 0.5;\n"
                + "    float noise = hash(floor(vTextureCoord * vec2(%1$f, %2$f))) - 0.5;\n"
                + "    vec2 d = (vTextureCoord - 0.5) * vec2(%3$f, 1.0);\n"
                + "    float v = 1.0 - 0.6 * smoothstep(0.35, 0.85, length(d) / length(vec2(0.5 * %3$f, 0.5)));\n"
                + "    gl_FragColor = vec4(clamp((muted + noise * 0.06) * v, 0.0, 1.0), c.a);\n"
                + "}\n",
                (float) width, (float) height, (float) width / height);
    }
}
