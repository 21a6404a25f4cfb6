/*
 * Single-method callback receiving the GL10 handle and EGLConfig for a created surface.
 */
package com.bellaza.imageprocessor.renderer.interfaces;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface RenderLifeCycleListener {
    public void onSurfaceCreated(GL10 gl, EGLConfig config);
}
