/*
 * Geometry that feeds vertex positions and texture coordinates from client-side buffers to the
 * current program. fullFillRect returns a quad that covers the whole viewport. Its prepare looks
 * up the shape and texture_cord attributes in env.getProgram(), so the program must be set there
 * first. draw then issues the strip.
 */
package com.bellaza.codec.render.ogl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class GLShape implements IGLDrawable {
    protected Buffer vb;
    protected Buffer tb;
    protected int shape = 0;
    int texCoordLocation = 0;

    public static GLShape fullFillRect() {
        return new FullRect();
    }

    /**
     * Number of bytes between consecutive vertices: two floats of four bytes each.
     */
    int stride = 8;
    static class FullRect extends GLShape {
        Parameters params = new Parameters();

        FullRect() {
            // Clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left,
            // top-right.
            float[] bv = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
            // Direct buffer in native byte order, so GL can read it outside the Java heap;
            // position(0) makes reading start at the first float.
            vb = ByteBuffer.allocateDirect(bv.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer()
                    .put(bv)
                    .position(0);
            // Texture coordinates for each corner, which map the full 0..1 texture range onto the
            // quad.
            float[] bt = {0f, 0f, 1f, 0f, 0f, 1f, 1.0f, 1.0f};
            tb = ByteBuffer.allocateDirect(bt.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer()
                    .put(bt)
                    .position(0);
        }

        @Override
        public void prepare(IGLEnv env) {
            int program = env.getProgram();
            shape = GLES20.glGetAttribLocation(program, "shape");
            texCoordLocation = GLES20.glGetAttribLocation(program, "texture_cord");
            GLES20.glVertexAttribPointer(shape, 2, GLES20.GL_FLOAT, false, stride, vb);
            GLES20.glEnableVertexAttribArray(shape);
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, stride, tb);
            GLES20.glEnableVertexAttribArray(texCoordLocation);
        }

        @Override
        public void release(IGLEnv env) {
        }

        @Override
        public void draw(IGLEnv env) {
            // The four strip vertices form two triangles that cover the viewport.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        @Override
        public Parameters getParameters() {
            return params;
        }
    }
}
