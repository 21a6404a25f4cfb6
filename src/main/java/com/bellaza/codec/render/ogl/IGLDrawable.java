/*
 * Extends IGLNode with a draw step and a per-drawable set of 4x4 matrices.
 */
package com.bellaza.codec.render.ogl;

import android.opengl.Matrix;

public interface IGLDrawable extends IGLNode{

    void draw(IGLEnv env);
    Parameters getParameters();

    class Parameters{
        static final float[] IDENTITY_MATRIX = new float[16];
        static {
            Matrix.setIdentityM(IDENTITY_MATRIX,0);
        }

        public float[] tr_shape = new float[16];
        public float[] tr_texture = new float[16];

        /**
         * Both matrices start as all-zero arrays; the identity matrix is used only after a field
         * has been set to null.
         */
        float[] getShapeMatrix(){
            return tr_shape==null?IDENTITY_MATRIX:tr_shape;
        }

        float[] getTextureMatrix(){
            return tr_texture==null?IDENTITY_MATRIX:tr_texture;
        }
    }
}
