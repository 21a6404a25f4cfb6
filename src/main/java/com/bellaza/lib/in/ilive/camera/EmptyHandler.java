package com.bellaza.lib.in.ilive.camera;

import android.opengl.GLES20;

import com.bellaza.glrender.refactor.handler.base.DrawHandler;

import javax.microedition.khronos.opengles.GL10;

/**
 * Last link of the live draw chain: draws nothing itself, but when asked clears the screen to
 * black (for example while the camera switches), then hands the draw on.
 */
public class EmptyHandler extends DrawHandler<Void> {

    private volatile boolean clearScreen;

    public void setClearScreen(boolean clearScreen) {
        this.clearScreen = clearScreen;
    }

    @Override
    public Void handleDraw(GL10 gl) {
        if (clearScreen) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        if (getSuccessor() != null) {
            getSuccessor().handleDraw(gl);
        }
        return null;
    }
}
