/*
 * Wraps the GLES 2 calls needed to build shader programs and textures and to read errors, each
 * working on the context current on the calling thread. complie compiles both shaders through
 * loadShader, links them, and deletes the shader objects on every path, so a caller only ever owns
 * the returned program id. Failures come back as 0 and are logged rather than thrown, so callers
 * must test for 0 themselves.
 */
package com.bellaza.codec.render.ogl;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Small GLES 2 helpers: shader programs, textures and error checks. Call on a thread with a
 * current context.
 */
public class GL2Toolkit {
    private static final String TAG = "GL2Toolkit";

    /**
     * Logs and returns the pending GL error, 0 when there is none.
     */
    public static int checkError() {
        // glGetError returns one pending flag and clears it, so a single call may leave other
        // errors queued for the next check.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, "glError 0x" + Integer.toHexString(error));
        }
        return error;
    }

    /**
     * Compiles and links a program; 0 when either shader or the link fails.
     */
    public static int complie(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertex == 0) return 0;
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // The vertex shader has already compiled, so it is deleted here or it would stay allocated
        // with no program to free it.
        if (fragment == 0) {
            GLES20.glDeleteShader(vertex);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // The shaders are already attached, so deleting them now only marks them; GL frees them
        // together with the program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        // On a failed link the program is deleted as well, leaving nothing for the caller to clean
        // up.
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 is GL_FALSE; the shader is deleted before returning so a failed compile
        // leaves no object behind.
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * A new texture of the given target (GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES) with linear
     * filtering and edge clamping.
     */
    public static int genTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // Texture parameters apply to the bound texture, so it is bound first and unbound at the
        // end so later texture calls don't change it.
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(target, 0);
        return textures[0];
    }

    public static void releaseTexture(int texture) {
        // Names from glGenTextures are positive; 0, the default texture, and negative values are
        // skipped.
        if (texture > 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }
}
