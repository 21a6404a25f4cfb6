/*
 * Owns one GL texture name. prepare generates the name through GL2Toolkit and binds it to the
 * texture type, and release frees it. GLView reads both fields when it binds the texture before
 * drawing.
 */
package com.bellaza.codec.render.ogl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class GLTexture implements  IGLNode{
    public int texture;
    public int type;

    public GLTexture(int texType){
        type = texType;
        type = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
    @Override
    public void prepare(IGLEnv env) {
        texture = GL2Toolkit.genTexture(type);
        GLES20.glBindTexture(type,texture);
    }

    @Override
    public void release(IGLEnv env) {
        GL2Toolkit.releaseTexture(texture);
    }
}
