/*
 * Converts planar I420 video frames into an RGBA texture supplied by the caller. onVideoFrame
 * copies the Y, U and V planes of each frame into three heap buffers. handleDraw later uploads
 * them to three luminance textures on units 0 to 2 and has an InRenderTools program of type 4 draw
 * them into a framebuffer whose colour target is that output texture. A change of frame size
 * clears the initialized flag, so the next draw rebuilds the textures, framebuffer and output
 * storage at the new size. The frame size fields and plane buffers are the state that the frame
 * and draw calls share.
 */
package com.bellaza.glrender.refactor.handler.ilive;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.bellaza.glrender.OpenGLUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class I420Handler extends YuvHandle {
    /**
     * When PatchProxy reports a replacement through this field, each method hands its call to that
     * replacement and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sized from the frame in onVideoFrame: Y holds w*h bytes, U and V w*h/4 each; all are null
     * until the first frame.
     */
    private ByteBuffer yBuffer = null;
    private ByteBuffer uBuffer = null;
    private ByteBuffer vBuffer = null;
    /**
     * Size of the last received frame; it stays 0 until the first frame, which keeps drawFrame
     * from initialising.
     */
    private int frameWidth = 0;
    private int frameHeight = 0;
    /**
     * Size of the output texture and viewport as derived by calculateSize, which can differ from
     * the frame size.
     */
    private int textureWidth = 0;
    private int textureHeight = 0;
    /**
     * -1 means no input textures exist yet, and initTextures checks it before deleting old names.
     */
    private int yTexture = -1;
    private int uTexture = -1;
    private int vTexture = -1;
    private InRenderTools renderTools = null;
    private int framebuffer = -1;
    /**
     * Supplied by the caller and used as the framebuffer's colour attachment; release deletes it
     * as well.
     */
    private int outputTexture = -1;
    /**
     * False after construction, a size change, a failed init or a framebuffer bind error;
     * drawFrame then reruns initTextures.
     */
    private boolean initialized = false;

    /**
     * Compiles and links the I420 shader pair here, so construction needs a current GL context.
     */
    public I420Handler(Context context, int outputTexture) {
        renderTools = new InRenderTools(context);
        renderTools.initProgram(4);
        this.outputTexture = outputTexture;
    }

    @Override
    public Void handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4736, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4736, new Class[]{GL10.class}, Void.class);
        }
        drawFrame(gl, frameWidth, frameHeight);
        return null;
    }

    /**
     * Recreates the three input textures and the framebuffer and resizes the output texture to
     * textureWidth by textureHeight; it returns glGetError, so 0 means success.
     */
    private int initTextures(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4737, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4737, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        calculateSize(width,height);
        // Names from an earlier size are deleted first, so repeated size changes do not pile up
        // textures and framebuffers.
        if (yTexture != -1) {
            GLES20.glDeleteTextures(3, new int[]{yTexture, uTexture, vTexture}, 0);
            GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
        }
        int[] textures = new int[3];
        GLES20.glGenTextures(3, textures, 0);
        yTexture = textures[0];
        uTexture = textures[1];
        vTexture = textures[2];

        framebuffer = OpenGLUtil.getGenFbo();
        OpenGLUtil.bindTexture(this.outputTexture);
        // A null pixel pointer only allocates RGBA storage of the texture size, which must exist
        // before the texture is attached as colour attachment 0.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, this.textureWidth, this.textureHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.outputTexture, 0);

        OpenGLUtil.bindTexture(yTexture);
        OpenGLUtil.bindTexture(uTexture);
        OpenGLUtil.bindTexture(vTexture);
        initialized = true;
        return GLES20.glGetError();
    }

    /**
     * Frames under 2048 on both sides keep their width: 1920x1080 gives 1920 by 1080, rounded to
     * 1920x1088. If either side is 2048 or more the width becomes 720: 4096x2160 gives
     * 720*2160/4096 = 379, rounded to 384, so 720x384. frameWidth must not be 0, which the width
     * check in drawFrame ensures.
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
        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height), new Long(pts), new Integer(format), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4738, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Long.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height), new Long(pts), new Integer(format), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4738, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Long.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Buffers are reallocated only when the size changes; otherwise each frame reuses them.
        if(frameWidth != width || frameHeight != height){
            frameWidth = width;
            frameHeight = height;
            // Clearing the flag makes the next drawFrame rebuild the textures and framebuffer for
            // the new size.
            initialized = false;
            yBuffer = ByteBuffer.allocate(width * height);
            uBuffer = ByteBuffer.allocate(width * height >> 2);
            vBuffer = ByteBuffer.allocate(width * height >> 2);
        }

        // data must hold at least w*h*3/2 bytes. For 640x480, Y is 307200 bytes at 0, U is 76800
        // at 307200 and V is 76800 at 384000. Each put advances the position, so the reset lets
        // the next frame's put start at 0 and the upload read from the start
        yBuffer.put(data, 0, frameWidth * frameHeight);
        yBuffer.position(0);
        uBuffer.put(data, frameWidth * frameHeight, frameWidth * frameHeight >> 2);
        uBuffer.position(0);
        vBuffer.put(data, (frameWidth * frameHeight >> 2) + frameWidth * frameHeight, frameWidth * frameHeight >> 2);
        vBuffer.position(0);
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4739, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4739, new Class[0], Void.TYPE);
            return;
        }
        if (this.renderTools != null) {
            this.renderTools.release();
        }
        int[] ids = new int[]{this.yTexture,this.uTexture,this.vTexture,this.outputTexture};
        GLES20.glDeleteTextures(ids.length,ids,0);
        ids[0] = this.framebuffer;
        GLES20.glDeleteFramebuffers(1,ids,0);
        this.yTexture = -1;
        initialized = false;
    }

    /**
     * Ensures setup, binds the framebuffer, clears it, uploads the three planes and then draws the
     * quad.
     */
    private void drawFrame(GL10 gl, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{gl, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4740, new Class[]{GL10.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gl, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4740, new Class[]{GL10.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // width > 0 skips setup until a frame has arrived, which also keeps calculateSize from
        // dividing by zero.
        if (!initialized && width > 0) {
            int initError = initTextures(width, height);
            // A failed init returns without drawing; the flag stays false, so the next call
            // retries.
            if (initError != 0) {
                Log.e("draw", "error: " + initError);
                initialized = false;
                return;
            }
        }
        if (initialized) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffer);
            int glGetError = GLES20.glGetError();
            // A bind error marks the state stale so that the next call rebuilds it; this call
            // still goes on to draw.
            if (glGetError != 0) {
                Log.e("draw", "error: " + glGetError);
                initialized = false;
            }
        }
        // The viewport matches the output texture size, so the full-screen quad fills the whole
        // target.
        GLES20.glViewport(0, 0, textureWidth, textureHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Units 0, 1 and 2 match the uTexture, uTextureU and uTextureV samplers that
        // InRenderTools.draw sets for type 4.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.yTexture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, this.yBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.uTexture);
        // Chroma planes are half width and half height: 320x240 for a 640x480 frame, which is
        // 76800 bytes each.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width / 2, height / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, this.uBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.vTexture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width / 2, height / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, this.vBuffer);
        int glError = GLES20.glGetError();
        if (glError != 0) {
        }
        this.renderTools.draw();
    }
}
