/*
 * Pairs one texture with a full-screen quad and draws it with per-draw shape and texture matrices.
 * prepare needs the program already set in the IGLEnv, because the shape's attributes and both
 * uniform locations are looked up from it.
 */
package com.bellaza.codec.render.ogl;

import android.opengl.GLES20;

/*将texture绑定到shape,对外暴露shape接口*/
public class GLView implements IGLDrawable {
    protected GLTexture texture = new GLTexture(-1);
    protected GLShape shape = GLShape.fullFillRect();
    private int uniformShapeLocation;
    private int uniformTextureLocation;
    public GLTexture getTexture() {
        return texture;
    }

    @Override
    public void prepare(IGLEnv env) {
        texture.prepare(env);
        shape.prepare(env);
        uniformShapeLocation = GLES20.glGetUniformLocation(env.getProgram(),"tr_shape");
        uniformTextureLocation = GLES20.glGetUniformLocation(env.getProgram(),"tr_texture");
    }

    @Override
    public void release(IGLEnv env) {
        texture.release(env);
        shape.release(env);
    }

    @Override
    public void draw(IGLEnv env) {
        GLES20.glBindTexture(texture.type, texture.texture);
        GL2Toolkit.checkError();
        GLES20.glUniformMatrix4fv(uniformShapeLocation, 1, false, getParameters().getShapeMatrix(), 0);
        GLES20.glUniformMatrix4fv(uniformTextureLocation, 1, false, getParameters().getTextureMatrix(), 0);
        shape.draw(env);
        GL2Toolkit.checkError();
    }

    @Override
    public Parameters getParameters() {
        // Returns the shape's own Parameters, so matrices set through the view are the ones draw
        // uploads.
        return shape.getParameters();
    }
}
