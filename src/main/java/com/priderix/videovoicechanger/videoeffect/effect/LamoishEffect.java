/*
 * Builds a shader that pushes saturation 40% past the original, steepens it with smoothstep, warms
 * it and darkens the corners by up to 80%. Only the view's aspect ratio enters the source,
 * formatted with Locale.US so its decimal separator is a dot.
 */
package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

import java.util.Locale;

/**
 * Lomo-ish: the toy-camera look, with strong saturation and contrast, a warm cast and dark corners. The
 * view's size sets the vignette's aspect.
 */
public class LamoishEffect implements ShaderInterface {
    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // A fallback of 1 for a view that is not laid out gives aspect 1 and avoids dividing by
        // zero. These integers matter only as a ratio.
        int width = mGlSurfaceView.getWidth() > 0 ? mGlSurfaceView.getWidth() : 1;
        int height = mGlSurfaceView.getHeight() > 0 ? mGlSurfaceView.getHeight() : 1;
        // The warm multiply after smoothstep can take red to 1.06, which the final clamp caps. For
        // a 1920x1080 view the aspect is about 1.778, which stretches horizontal distances to
        // match vertical ones. The centre keeps full brightness, darkening starts 30% of the way
        // to a corner, and a corner ends at factor 0.2.
        return String.format(Locale.US, "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "const vec3 W = vec3(0.299, 0.587, 0.114);\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    float l = dot(c.rgb, W);\n"
                + "    vec3 s = mix(vec3(l), c.rgb, 1.4);\n"
                + "    s = smoothstep(0.0, 1.0, clamp(s, 0.0, 1.0));\n"
                + "    s *= vec3(1.06, 1.0, 0.9);\n"
                + "    vec2 d = (vTextureCoord - 0.5) * vec2(%1$f, 1.0);\n"
                + "    float v = 1.0 - 0.8 * smoothstep(0.3, 0.8, length(d) / length(vec2(0.5 * %1$f, 0.5)));\n"
                + "    gl_FragColor = vec4(clamp(s * v, 0.0, 1.0), c.a);\n"
                + "}\n",
                (float) width / height);
    }
}
