/*
 * Returns a constant shader source built from each pixel's luminance and colour. The view is not
 * read.
 */
package com.priderix.videovoicechanger.videoeffect.effect;

import android.opengl.GLSurfaceView;

import com.evlalio.your_voice.videoeffect.interfaces.ShaderInterface;

/**
 * Demo filter 3 (VIP), "rose": pink highlights and slightly richer colours.
 */
public class DemoFilter3 implements ShaderInterface {
    @Override
    public String getShader(GLSurfaceView mGlSurfaceView) {
        // Mixing with weight 1.1 extrapolates past the original colour, pushing it 10% further
        // from its grey. The added tint scales with luminance, so black gets none and white gets
        // red +0.1, green -0.02 and blue +0.06 before the clamp. Mid grey 0.5 becomes (0.55, 0.49,
        // 0.53).
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "const vec3 W = vec3(0.299, 0.587, 0.114);\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    float l = dot(c.rgb, W);\n"
                + "    vec3 s = mix(vec3(l), c.rgb, 1.1) + vec3(0.1, -0.02, 0.06) * l;\n"
                + "    gl_FragColor = vec4(clamp(s, 0.0, 1.0), c.a);\n"
                + "}\n";
    }
}
