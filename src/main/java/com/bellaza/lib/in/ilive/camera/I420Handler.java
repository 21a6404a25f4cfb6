/*
 * Converts I420 frames delivered as byte arrays into the caller's RGBA texture. onVideoFrame
 * splits each frame into Y, U and V plane buffers. handleDraw, with a current GL context, uploads
 * them as three luminance textures and draws them with the I420 program into a framebuffer whose
 * colour attachment is inputTexture. Textures, framebuffer and output size are set up lazily on
 * the first draw after a frame arrives, and again after release or a GL setup error.
 */
package com.bellaza.lib.in.ilive.camera;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.bellaza.glrender.OpenGLUtil;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_LUMINANCE;
import static android.opengl.GLES20.GL_NO_ERROR;
import static android.opengl.GLES20.GL_RGBA;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_UNSIGNED_BYTE;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;

public class I420Handler extends YuvHandle {
    private ByteBuffer yBuffer = null;
    private ByteBuffer uBuffer = null;
    private ByteBuffer vBuffer = null;
    private int width = 0;
    private int height = 0;
    /**
     * Output texture and viewport size, each a multiple of 16, computed in handleDraw from the
     * frame size.
     */
    private int alignedWidth = 0;
    private int alignedHeight = 0;
    private int texY = -1;
    private int texU = -1;
    private int texV = -1;
    private InRenderTools renderTools = null;
    private int fbo = -1;
    private int inputTexture = -1;
    private boolean initialized = false;
    private boolean programReleased = false;

    public I420Handler(Context context, int inputTexture) {
        super();
        renderTools = new InRenderTools(context);
        // Format 4 selects the I420 shaders. This compiles a GL program, so the constructor needs
        // a current GL context.
        renderTools.initProgram(4);
        this.inputTexture = inputTexture;
    }

    @Override
    public void onVideoFrame(byte[] data, int wid, int hei, long timestamp, int dataFmt, boolean bResend) {
        // Buffers are reallocated only when the size changes. For 640x480 the Y plane is 307200
        // bytes and U and V are 76800 each, read from offsets 0, 307200 and 384000, so data must
        // hold at least 460800 bytes. The shift binds looser than the product, giving (w*h)/4.
        if(width!=wid || height!=hei) {
            width = wid;
            height = hei;
            yBuffer = ByteBuffer.allocate(width * height);
            uBuffer = ByteBuffer.allocate(width * height >> 2);
            vBuffer = ByteBuffer.allocate(width * height >> 2);
        }
        yBuffer.put(data, 0, width * height);
        // Rewinding after each put lets the GL upload read from the start and lets the next frame
        // overwrite from the start.
        yBuffer.position(0);
        uBuffer.put(data, width * height, width * height >> 2);
        uBuffer.position(0);
        vBuffer.put(data, (width * height) + (width * height >> 2), width * height >> 2);
        vBuffer.position(0);
    }

    @Override
    public void release() {
        if(renderTools!=null) {
            renderTools.release();
            programReleased = true;
        }
        // inputTexture is the caller's and is kept, so the next draw renders into it again.
        int[] textures = new int[3];
        textures[0] = texY;
        textures[1] = texU;
        textures[2] = texV;
        GLES20.glDeleteTextures(3, textures, 0);
        int[] fbos = new int[1];
        fbos[0] = fbo;
        GLES20.glDeleteFramebuffers(1, fbos, 0);
        // Only texY is reset, and that is the id handleDraw checks before deleting old ids, so the
        // ids freed here are not deleted a second time.
        texY = -1;
        initialized = false;
    }

    @Override
    public Void handleDraw(GL10 gl) {
        int wid = width;
        int hei = height;
        if(!initialized && wid>0) {
            // Frames under 2048 on both sides keep their width; otherwise the width becomes 720.
            // Height follows the aspect ratio, and both round up to a multiple of 16. Example
            // 4096x2160: height 720*2160/4096 = 379, rounded to 384, giving 720x384.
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
            if (texY != -1) {
                GLES20.glDeleteTextures(3, new int[]{texY, texU, texV}, 0);
                GLES20.glDeleteFramebuffers(1, new int[]{fbo}, 0);
            }
            final int[] textures = new int[3];
            GLES20.glGenTextures(3, textures, 0);
            texY = textures[0];
            texU = textures[1];
            texV = textures[2];
            fbo = OpenGLUtil.getGenFbo();
            // After release the program is built again.
            if (programReleased) {
                renderTools.initProgram(4);
                programReleased = false;
            }

            OpenGLUtil.bindTexture(inputTexture);
            // Allocates inputTexture at the output size with no pixel data and attaches it to the
            // framebuffer, so the draw lands in it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, alignedWidth, alignedHeight, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, inputTexture, 0);

            OpenGLUtil.bindTexture(texY);

            OpenGLUtil.bindTexture(texU);

            OpenGLUtil.bindTexture(texV);

            initialized = true;
            int error;
            // On any GL error during setup the frame is skipped and initialized stays false, so
            // the next draw retries the whole setup.
            if ((error = GLES20.glGetError()) != GL_NO_ERROR) {
                Log.e("draw", "error: " + error);
                initialized = false;
                return null;
            }
        }

        if(initialized) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
            int error;
            // A failed bind forces setup again on the next draw, but this frame is still drawn.
            if ((error = GLES20.glGetError()) != GL_NO_ERROR) {
                Log.e("draw", "error: " + error);
                initialized = false;
            }
        }

        GLES20.glViewport(0, 0, alignedWidth, alignedHeight);
        glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        glClear(GL_COLOR_BUFFER_BIT);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GL_TEXTURE_2D, texY);
        // Y goes to unit 0 at full size, and U and V go to units 1 and 2 at half width and height.
        // These match the uTexture, uTextureU and uTextureV samplers that InRenderTools.draw sets.
        GLES20.glTexImage2D(GL_TEXTURE_2D, 0, GL_LUMINANCE, wid, hei, 0, GL_LUMINANCE, GL_UNSIGNED_BYTE, yBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GL_TEXTURE_2D, texU);
        GLES20.glTexImage2D(GL_TEXTURE_2D, 0, GL_LUMINANCE, wid / 2, hei / 2, 0, GL_LUMINANCE, GL_UNSIGNED_BYTE, uBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GL_TEXTURE_2D, texV);
        GLES20.glTexImage2D(GL_TEXTURE_2D, 0, GL_LUMINANCE, wid / 2, hei / 2, 0, GL_LUMINANCE, GL_UNSIGNED_BYTE, vBuffer);

        // Clears pending error flags so that the check inside renderTools.draw reports only errors
        // from drawing.
        GLES20.glGetError();

        renderTools.draw();
        return null;
    }
}
