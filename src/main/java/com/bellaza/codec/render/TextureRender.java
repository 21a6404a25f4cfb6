/*
 * Draws a GLView by sampling its external OES texture through the shader below. One matrix places
 * the quad and another transforms its texture coordinates. prepare must run first on the GL
 * thread: it builds the program and stores it in the IGLEnv, where GLView.prepare reads it to look
 * up attributes and uniforms. render then clears the frame, selects the program and draws.
 */
package com.bellaza.codec.render;

import android.opengl.GLES20;

import com.bellaza.codec.render.ogl.GLProgram;
import com.bellaza.codec.render.ogl.GLView;
import com.bellaza.codec.render.ogl.IGLEnv;
import com.bellaza.codec.render.ogl.IGLNode;

public class TextureRender implements IGLNode{
    float[] clearColorRgba = new float[4];
    /**
     * The vertex stage multiplies positions by tr_shape and texture coordinates by tr_texture; the
     * fragment stage samples texture_oes at the resulting coordinate.
     */
    GLProgram shaderProgram = new GLProgram("attribute vec4 shape;attribute vec4 texture_cord;" +
            "uniform mat4 tr_shape;uniform mat4 tr_texture;\n" +
            "varying vec2 sample_cord;" +
            "void main(){" +
            "gl_Position = tr_shape*shape;" +
            "sample_cord = (tr_texture*texture_cord).xy;" +
            "}",
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision highp float;\n" +
                    "varying vec2 sample_cord;                            \n" +
                    "uniform samplerExternalOES texture_oes;               \n" +
                    "void main() { \n" +
                    "   gl_FragColor= texture2D(texture_oes, sample_cord );\n" +
                    "}");

    public TextureRender(){
        // The default clear color is opaque black.
        clearColorRgba = new float[]{0, 0, 0, 1f};

    }
    /**
     * Ignores any array whose length is not 4. A new color takes effect only if this is called
     * before prepare, because prepare is where glClearColor is applied.
     */
    public void clearColor(float[] args){
        if(args.length==4){
            System.arraycopy(args,0,clearColorRgba,0,4);
        }
    }

    @Override
    public void prepare(IGLEnv env) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        env.getViewport();
        GLES20.glClearColor(clearColorRgba[0],clearColorRgba[1],clearColorRgba[2],clearColorRgba[3]);
        shaderProgram.prepare(env);
        env.setProgram(shaderProgram.program);
    }

    @Override
    public void release(IGLEnv env) {
        shaderProgram.release(env);
    }

    public void render(IGLEnv env, GLView view, float[] texM, float[] dispM){
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(shaderProgram.program);
        // These arrays go into the shape's shared Parameters, which is where the view's draw
        // uploads them from.
        view.getParameters().tr_texture = texM;
        view.getParameters().tr_shape = dispM;
        view.draw(env);
    }
}
