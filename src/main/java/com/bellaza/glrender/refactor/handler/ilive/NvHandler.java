/*
 * Converts semi-planar NV12 or NV21 frames into an RGBA texture supplied by the caller.
 * onVideoFrame copies each frame's Y plane and interleaved chroma plane into two buffers. draw
 * uploads Y as a luminance texture on unit 0 and the chroma as a luminance-alpha texture on unit
 * 1, then runs an InRenderTools program of type 2 or 3 into a framebuffer whose colour target is
 * the output texture. A change of frame size clears the initialized flag, so the next draw resizes
 * the output storage. Unlike I420Handler, this class keeps the framebuffer across size changes and
 * creates the input textures lazily on the first draw.
 */
package com.bellaza.glrender.refactor.handler.ilive;

import android.content.Context;
import android.opengl.GLES20;

import com.bellaza.glrender.OpenGLUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class NvHandler extends YuvHandle {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ByteBuffer yBuffer = null;
    /**
     * Interleaved chroma of w*h/2 bytes, null until the first frame.
     */
    private ByteBuffer uvBuffer = null;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int textureWidth = 0;
    private int textureHeight = 0;
    /**
     * -1 until draw first creates them; release sets them back to -1.
     */
    private int yTexture = -1;
    private int uvTexture = -1;
    private InRenderTools renderTools = null;
    /**
     * A value of -1 or 0 means there is none, and only then does initTextures create one, so one
     * framebuffer serves every size.
     */
    private int framebuffer = -1;
    private int outputTexture = -1;
    private boolean initialized = false;

    /**
     * isNV12 picks the nv12 shader (type 2) or the nv21 shader (type 3); in this class that choice
     * is the only difference between the two formats. Construction needs a current GL context.
     */
    public NvHandler(Context context, int outputTexture,boolean isNV12) {
        renderTools = new InRenderTools(context);
        renderTools.initProgram(isNV12 ? 2 : 3);
        this.outputTexture = outputTexture;
    }

    @Override
    public Void handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4753, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4753, new Class[]{GL10.class}, Void.class);
        }

        draw(gl, frameWidth, frameHeight);
        return null;
    }

    /**
     * Resizes the output texture to the size from calculateSize and attaches it to the
     * framebuffer; unlike the I420 version it returns no error code.
     */
    private void initTextures(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4754, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4754, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        calculateSize(width,height);

        if (framebuffer <= 0) {
            framebuffer = OpenGLUtil.getGenFbo();
        }
        OpenGLUtil.bindTexture(this.outputTexture);
        // A null pixel pointer allocates storage only; this runs on each size change and replaces
        // the old storage.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, this.textureWidth, this.textureHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.outputTexture, 0);
        initialized = true;
    }

    /**
     * Same derivation as in I420Handler: 1280x720 stays 1280x720, while 2560x1440 becomes 720 by
     * 720*1440/2560 = 405, rounded up to 416.
     */
    private int[] calculateSize(int frameWidth,int frameHeight) {
        int scaleType=1;
        if (frameHeight >= 2048 || frameWidth >= 2048) {
            scaleType = 2;
        }
        if(scaleType == 1){
            textureWidth = frameWidth;
        } else if(scaleType == 2){
            textureWidth = 720;
        }

        // keep the aspect ratio, then round both sides up to a multiple of 16
        this.textureHeight = this.textureWidth * frameHeight / frameWidth;
        textureHeight = (textureHeight + 15) & ~0x0F;
        textureWidth = (textureWidth + 15) & ~0x0F;

        return new int[]{textureWidth,textureHeight};
    }

    @Override
    public void onVideoFrame(byte[] data, int width, int height, long pts, int format, boolean force) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height), new Long(pts), new Integer(format), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4755, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Long.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height), new Long(pts), new Integer(format), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4755, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Long.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // A new size reallocates both buffers and makes the next draw resize the output texture.
        if(frameWidth != width || frameHeight != height){
            frameWidth = width;
            frameHeight = height;
            initialized = false;
            yBuffer = ByteBuffer.allocate(width * height);
            // the interleaved chroma plane is w*h/2 bytes. For 640x480 that is 153600 bytes at
            // offset 307200, so data needs at least w*h*3/2 bytes
            uvBuffer = ByteBuffer.allocate(width * height >> 1);
        }

        // put advances each buffer's position, so resetting it to 0 lets the next frame overwrite
        // from the start and lets the upload read the whole plane.
        yBuffer.put(data, 0, frameWidth * frameHeight);
        yBuffer.position(0);
        uvBuffer.put(data, frameWidth * frameHeight, frameWidth * frameHeight >> 1);
        uvBuffer.position(0);
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4756, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4756, new Class[0], Void.TYPE);
            return;
        }
        int[] ids = new int[]{framebuffer};
        if (framebuffer > 0) {
            GLES20.glDeleteFramebuffers(1, ids, 0);
            framebuffer = 0;
        }

        ids[0] = outputTexture;
        if (outputTexture > 0) {
            GLES20.glDeleteTextures(1, ids, 0);
        }

        ids[0] = yTexture;
        if (yTexture > 0) {
            GLES20.glDeleteTextures(1, ids, 0);
        }
        ids[0] = uvTexture;
        if (uvTexture > 0) {
            GLES20.glDeleteTextures(1, ids, 0);
        }

        if (renderTools != null) {
            renderTools.release();
        }
        framebuffer = -1;
        outputTexture = -1;
        yTexture = -1;
        uvTexture = -1;

        initialized = false;
    }

    /**
     * Binds the framebuffer, creates the input textures if absent, clears the target, uploads both
     * planes and then draws the quad.
     */
    public void draw(GL10 gl, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{gl, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4757, new Class[]{GL10.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gl, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4757, new Class[]{GL10.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // width > 0 waits for a first frame and keeps calculateSize from dividing by zero.
        if (!initialized && width > 0) {
            initTextures(width, height);
        }

        if (initialized) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        }

        // The input textures are made once and reused at every size, because glTexImage2D below
        // reallocates their storage on each frame.
        if (yTexture == -1 || uvTexture == -1) {
            yTexture = OpenGLUtil.getGenTex();
            OpenGLUtil.bindTexture(yTexture);
            uvTexture = OpenGLUtil.getGenTex();
            OpenGLUtil.bindTexture(uvTexture);
        }

        GLES20.glViewport(0, 0, textureWidth, textureHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Units 0 and 1 match the uTexture and uTexture2 samplers that InRenderTools.draw sets for
        // types 2 and 3.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTexture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, yBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uvTexture);
        // LUMINANCE_ALPHA takes two bytes per texel, one chroma pair, so the 153600-byte plane of
        // a 640x480 frame fills exactly 320x240 texels.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width / 2, height / 2, 0, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, uvBuffer);
        renderTools.draw();
    }
}
