/*
 * Draws one 2D texture as a quad covering the whole viewport, turned about the centre if asked,
 * either opaque or blended with premultiplied alpha. The constructor fills the vertex buffers and
 * initProgram builds the shader program and finds its handles on the GL thread. updateTex0 then
 * picks the texture and draw renders it. draw does nothing until both a program and a texture are
 * set, and release deletes the program but leaves the texture alone.
 */
package com.bellaza.imageprocessor.record.eglrender;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.bellaza.codec.render.ogl.GL2Toolkit;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Copies a 2D texture over the whole viewport of the current (encoder) surface. Call on the GL
 * thread that has the surface current.
 */
public class TextureCopy2Codec {
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTexCoord = aTexCoord;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";
    /**
     * Quad corners in clip space in triangle-strip order: bottom-left, bottom-right, top-left,
     * top-right. The two triangles cover the whole viewport.
     */
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Same corner order as POSITIONS. (0,0) lands on the bottom-left corner, so the texture is
     * copied without a flip.
     */
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer positionBuffer;
    private final FloatBuffer texCoordBuffer;
    private final float[] mvpMatrix = new float[16];
    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private int mvpHandle;
    private int textureHandle;
    /**
     * -1 means no texture is set, and draw skips until updateTex0 sets one.
     */
    private int texture0 = -1;

    public TextureCopy2Codec(Context context) {
        positionBuffer = toBuffer(POSITIONS);
        texCoordBuffer = toBuffer(TEX_COORDS);
    }

    /**
     * GL reads attribute data straight from memory, so the buffer is direct and in native byte
     * order, at 4 bytes per float. Position 0 makes glVertexAttribPointer start at the first
     * value.
     */
    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Needs a current GL context. Call it before draw, and again after release.
     */
    public void initProgram() {
        program = GL2Toolkit.complie(VERTEX_SHADER, FRAGMENT_SHADER);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        mvpHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        textureHandle = GLES20.glGetUniformLocation(program, "uTexture");
    }

    /**
     * The texture the next draw copies.
     */
    public void updateTex0(int textureId) {
        texture0 = textureId;
    }

    /**
     * @param rotation degrees the picture is turned by, counter-clockwise
     * @param opaque   true to replace what the surface holds, false to blend the texture (with
     *                 premultiplied alpha) over it
     */
    public void draw(int rotation, boolean opaque) {
        // Nothing is drawn before initProgram, after release, or when no texture is set.
        if (program == 0 || texture0 < 0) return;
        Matrix.setIdentityM(mvpMatrix, 0);
        if (rotation != 0) {
            // Turns the quad about the z axis. With 90, vertex (1, -1) becomes (1, 1), so the
            // picture turns counter-clockwise.
            Matrix.rotateM(mvpMatrix, 0, rotation, 0f, 0f, 1f);
        }
        if (opaque) {
            GLES20.glDisable(GLES20.GL_BLEND);
        } else {
            GLES20.glEnable(GLES20.GL_BLEND);
            // Source colours count as already multiplied by alpha: result = src + dst × (1 −
            // srcAlpha).
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture0);
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);
        // A stride of 8 bytes is two floats per vertex.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, positionBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        // Unbinding the texture, switching blending off and clearing the program leaves none of
        // them set for the next draw on this context.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        // Only the id is forgotten; the texture itself is not deleted here.
        texture0 = -1;
    }
}
