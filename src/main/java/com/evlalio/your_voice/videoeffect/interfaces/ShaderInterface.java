/*
 * Declares one method that returns a shader as a String, built for the given GLSurfaceView.
 */
package com.evlalio.your_voice.videoeffect.interfaces;

import android.opengl.GLSurfaceView;

public interface ShaderInterface {

    public String getShader(GLSurfaceView mGLSurfaceView);
}
