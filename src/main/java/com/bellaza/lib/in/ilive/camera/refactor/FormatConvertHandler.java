/*
 * While reading is switched on, each draw binds a transfer framebuffer and, when the canvas
 * texture is valid, runs a native filter pass over it. It then reads the RGBA pixels into a
 * reusable buffer and hands the bytes to the queue listener. When reading is off, the buffer is
 * dropped. In both cases the draw is forwarded to the successor handler. allocBuffer must set the
 * dimensions before reading starts.
 */
package com.bellaza.lib.in.ilive.camera.refactor;

import android.opengl.GLES20;

import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.infashion.videolib.mask.MaskJni;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FormatConvertHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {
    private boolean readPixels;
    private int width;
    private int height;

    private ByteBuffer buffer;
    public IQueueListener iQueueListener;

    public void setStartReadPixels(boolean startRead) {
        readPixels = startRead;
    }

    public void setIQueueListener(IQueueListener listener) {
        iQueueListener = listener;
    }

    public void allocBuffer(int w, int h) {
        width = w;
        height = h;
        // Four bytes per pixel for RGBA; for example, 720 by 1280 gives 3,686,400 bytes.
        buffer = ByteBuffer.allocate(w * h * 4);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void createAction(GL10 gl10, EGLConfig eglConfig) {

    }

    @Override
    public void changeAction(GL10 gl10, int i, int i1) {

    }

    @Override
    public void destroyAction() {

    }

    @Override
    public Void handleDraw(GL10 gl10) {
        if (readPixels) {
            if(buffer == null) {
                // The buffer is rebuilt from the last stored dimensions after an earlier disabled
                // frame has dropped it.
                allocBuffer(width, height);
            }

            MaskJni.gTransferFbo.bindTransferFbo();
            int i = MaskJni.bindCanvasTexId(1);
            if(i > 0) {
                MaskJni.filterProcess(9, i, 90.0f, 0, 1, 100);
            }
            // The region read is height pixels wide and width pixels tall, the same order passed
            // to enqueue below.
            GLES20.glReadPixels(0, 0, height, width, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            if(iQueueListener != null && width > 0 && height > 0) {
                iQueueListener.enqueue(buffer.array(), height, width);
            }
        } else {
            if(buffer != null) {
                // Dropping the reference here means the next enabled frame allocates a fresh
                // array.
                buffer.clear();
                buffer = null;
            }

        }

        if (getSuccessor() != null) {
            getSuccessor().handleDraw(gl10);
        }
        return null;
    }

    public interface IQueueListener {
        void enqueue(byte[] data, int w, int h);
    }
}
