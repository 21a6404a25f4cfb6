/*
 * Does the same job as I420Handler for NV12 and NV21 frames, which hold a Y plane followed by one
 * plane of interleaved chroma pairs. onVideoFrame copies both planes into buffers. The draw, with
 * a current GL context, uploads Y as a luminance texture and the chroma as a half-size
 * luminance-alpha texture, then renders them with the nv12 or nv21 program into a framebuffer
 * attached to inputTexture. Setup runs lazily on the first draw after a frame arrives, and again
 * after release.
 */
package com.bellaza.lib.in.ilive.camera;

import android.content.Context;
import android.opengl.GLES20;

import com.bellaza.glrender.OpenGLUtil;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_LUMINANCE;
import static android.opengl.GLES20.GL_RGBA;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_UNSIGNED_BYTE;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;

public class NvHandler extends YuvHandle {

    private ByteBuffer yBuffer = null;
    private ByteBuffer uvBuffer = null;
    private int width = 0;
    private int height = 0;
    private int alignedWidth = 0;
    private int alignedHeight = 0;
    private int texY = -1;
    private int texUV = -1;
    private InRenderTools renderTools = null;
    private int fbo = -1;
    private int inputTexture = -1;
    private boolean initialized = false;
    /**
     * Chooses format 2 (the nv12 shader) or 3 (the nv21 shader), both here and when the program is
     * rebuilt after release.
     */
    private boolean nv12 = false;
    private boolean programReleased = false;

    public NvHandler(Context context, int inputTexture, boolean nv12) {
        super();
        renderTools = new InRenderTools(context);
        this.nv12 = nv12;
        renderTools.initProgram(nv12? 2:3);
        this.inputTexture = inputTexture;
    }

    @Override
    public Void handleDraw(GL10 gl) {
        draw(gl, width, height);
        return null;
    }

    @Override
    public void onVideoFrame(byte[] data, int wid, int hei, long timestamp, int dataFmt, boolean bResend) {
        // Buffers change only with the size. For 640x480, Y takes 307200 bytes and chroma takes
        // 153600 from offset 307200, so data needs at least 460800 bytes. The shift binds looser
        // than the product.
        if(width!=wid || height!=hei) {
            width = wid;
            height = hei;
            yBuffer = ByteBuffer.allocate(width * height);
            uvBuffer = ByteBuffer.allocate(width * height >> 1);
        }
        yBuffer.put(data, 0, width * height);
        yBuffer.position(0);
        uvBuffer.put(data, width * height, width * height >> 1);
        uvBuffer.position(0);
    }

    @Override
    public void release() {
        int[] rFramebuffer = new int[1];
        rFramebuffer[0] = fbo;
        // Only ids above 0 are deleted. These ids are reset to -1 afterwards, so a second release
        // deletes nothing. inputTexture is the caller's and is kept, so the next draw renders into
        // it again.
        if(fbo>0) {
            GLES20.glDeleteFramebuffers(1, rFramebuffer, 0);
            fbo = 0;
        }
        int[] textures1 = new int[1];
        textures1[0] = texY;
        if(texY>0) {
            GLES20.glDeleteTextures(1, textures1, 0);
        }
        int[] textures2 = new int[1];
        textures2[0] = texUV;
        if(texUV>0) {
            GLES20.glDeleteTextures(1, textures2, 0);
        }
        if(renderTools!=null){
            renderTools.release();
            programReleased = true;
        }
        fbo = -1;
        texY = -1;
        texUV = -1;
        initialized = false;
    }

    protected void draw(GL10 gl, int wid, int hei) {
        if(!initialized && wid>0) {
            // Same output sizing as I420Handler: for example, 1920x1080 keeps width 1920, and
            // height 1080 rounds up to 1088.
            int typeWid = (hei < 2048 && wid < 2048) ? 1 : 2;
            if (typeWid == 1) {
                alignedWidth = wid;
            }
            if (typeWid == 2) {
                alignedWidth = 720;
            }
            alignedHeight = alignedWidth * hei / wid;
            alignedHeight = (alignedHeight + 0xf) & ~0xf;
            alignedWidth = (alignedWidth + 0xf) & ~0xf;
            final int[] zoom = {alignedWidth, alignedHeight};
            // A new framebuffer is made on each setup, and release deletes it.
            fbo = OpenGLUtil.getGenFbo();
            // After release the program is built again.
            if (programReleased) {
                renderTools.initProgram(nv12? 2:3);
                programReleased = false;
            }

            OpenGLUtil.bindTexture(inputTexture);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, alignedWidth, alignedHeight, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, inputTexture, 0);

            initialized = true;
        }
        if(initialized) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        }
        // Plane textures are made outside the setup branch, whenever release has reset either id
        // to -1.
        if (texY == -1 || texUV == -1) {
            texY = OpenGLUtil.getGenTex();
            OpenGLUtil.bindTexture(texY);
            texUV = OpenGLUtil.getGenTex();
            OpenGLUtil.bindTexture(texUV);
        }

        GLES20.glViewport(0, 0, alignedWidth, alignedHeight);
        glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        glClear(GL_COLOR_BUFFER_BIT);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GL_TEXTURE_2D, texY);
        // Y on unit 0 and chroma on unit 1 match the uTexture and uTexture2 samplers that
        // InRenderTools.draw sets for formats 2 and 3.
        GLES20.glTexImage2D(GL_TEXTURE_2D, 0, GL_LUMINANCE, wid, hei, 0, GL_LUMINANCE, GL_UNSIGNED_BYTE, yBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GL_TEXTURE_2D, texUV);
        // Each luminance-alpha texel holds two bytes, one chroma pair. A 640x480 frame gives
        // 320x240 texels, or 153600 bytes, exactly the size of uvBuffer.
        GLES20.glTexImage2D(GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, wid / 2, hei / 2, 0, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, uvBuffer);

        renderTools.draw();
    }
}
