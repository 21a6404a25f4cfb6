package com.bellaza.glrender;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.IntBuffer;

/**
 * Texture and framebuffer helpers for the GL renderers. Texture ids are GL names; -1 stands for
 * "no texture yet".
 */
public class OpenGLUtil {

    public static final int NO_TEXTURE = -1;

    /**
     * Uploads a bitmap into usedTexId, or into a new texture when usedTexId is -1; returns the id.
     * recycle frees the bitmap afterwards.
     */
    public static int loadTexture(Bitmap img, int usedTexId, boolean recycle) {
        int[] textures = new int[1];
        if (usedTexId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            bindTexture(textures[0]);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, img, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, img);
            textures[0] = usedTexId;
        }
        if (recycle) {
            img.recycle();
        }
        return textures[0];
    }

    /**
     * Uploads RGBA pixels of the given size into usedTexId, or into a new texture when usedTexId
     * is -1; returns the id.
     */
    public static int loadTexture(IntBuffer data, int width, int height, int usedTexId) {
        int[] textures = new int[1];
        if (usedTexId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            bindTexture(textures[0]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, data);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, data);
            textures[0] = usedTexId;
        }
        return textures[0];
    }

    /**
     * Binds a 2D texture and gives it linear filtering and edge clamping.
     */
    public static void bindTexture(int texId) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Deletes a texture; ids of -1 or 0 are ignored.
     */
    public static void deleteTex(int texId) {
        if (texId > 0) {
            GLES20.glDeleteTextures(1, new int[]{texId}, 0);
        }
    }

    public static int getGenTex() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        return textures[0];
    }

    public static int getGenFbo() {
        int[] fbos = new int[1];
        GLES20.glGenFramebuffers(1, fbos, 0);
        return fbos[0];
    }

    /**
     * True when the array holds at least one texture (an id above 0); 0 marks an empty slot.
     */
    public static boolean checkValidTexIds(int[] texIds) {
        if (texIds == null) {
            return false;
        }
        for (int id : texIds) {
            if (id > 0) {
                return true;
            }
        }
        return false;
    }
}
