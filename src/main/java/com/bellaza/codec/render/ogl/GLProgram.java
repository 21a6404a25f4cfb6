/*
 * Holds the two shader sources until prepare compiles and links them on the GL thread and makes
 * the program current; release deletes it and resets the id to 0, so a second release does
 * nothing.
 */
package com.bellaza.codec.render.ogl;

import android.opengl.GLES20;

/**
 * A shader program built from its two sources when prepared on the GL thread.
 */
public class GLProgram implements IGLNode {
    private final String vertexSource;
    private final String fragmentSource;
    public int program;

    public GLProgram(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    @Override
    public void prepare(IGLEnv env) {
        program = GL2Toolkit.complie(vertexSource, fragmentSource);
        GLES20.glUseProgram(program);
    }

    @Override
    public void release(IGLEnv env) {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
