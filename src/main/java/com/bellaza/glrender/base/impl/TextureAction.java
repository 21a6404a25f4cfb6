/*
 * Holds the GL state that turns external frames into a texture. createAction queries the maximum
 * texture size and creates one texture name wrapped in a SurfaceTexture, attaching the
 * TextureProxy built from the listener given earlier. drawAction sets premultiplied-alpha
 * blending, clears depth and latches the newest frame with updateTexImage. setPreviewBuffer
 * separately uploads a pixel buffer into callbackTexId through OpenGLUtil.
 * setOnFrameAvailableListener must run before createAction, because the listener is only attached
 * there.
 */
package com.bellaza.glrender.base.impl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;

import com.bellaza.glrender.OpenGLUtil;
import com.bellaza.glrender.base.interfaces.IDrawAction;
import com.bellaza.glrender.refactor.proxy.TextureProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 使用TextureProxy
 */
public class TextureAction implements IDrawAction<GL10, EGLConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * getMaxTextureSize returns this value until createAction replaces it with the
     * GL_MAX_TEXTURE_SIZE query result.
     */
    private int maxTextureSize = 2048;
    private int[] maxSizeBuffer;

    private TextureProxy textureProxy;

    /**
     * -1 means no texture yet. surfaceTextureId stays -1 and surfaceTexture stays null if
     * createAction has not run or the SDK check fails.
     */
    private int surfaceTextureId = -1;
    private int callbackTexId = -1; // callback callbackTex
    private SurfaceTexture surfaceTexture = null;
    private IntBuffer previewBuffer = null;

    public void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener onFrameAvailable) {
        if (PatchProxy.isSupport(new Object[]{onFrameAvailable}, this, changeQuickRedirect, false, 4598, new Class[]{SurfaceTexture.OnFrameAvailableListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{onFrameAvailable}, this, changeQuickRedirect, false, 4598, new Class[]{SurfaceTexture.OnFrameAvailableListener.class}, void.class);
        } else {
            // A later call only replaces this field; a SurfaceTexture that already exists keeps
            // the proxy it was given in createAction.
            textureProxy = new TextureProxy(onFrameAvailable);
        }
    }

    public int getMaxTextureSize() {
        return maxTextureSize;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public int getSurfaceTextureId() {
        return surfaceTextureId;
    }

    public int getCallbackTexId() {
        return callbackTexId;
    }

    /**
     * @param previewBuffer 输出原始图像的原始buffer。
     */
    public void setPreviewBuffer(IntBuffer previewBuffer, int previewWidth, int previewHeight) {
        if (PatchProxy.isSupport(new Object[]{previewBuffer, previewWidth, previewHeight}, this, changeQuickRedirect, false, 4599, new Class[]{IntBuffer.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{previewBuffer, previewWidth, previewHeight}, this, changeQuickRedirect, false, 4599, new Class[]{IntBuffer.class, int.class, int.class}, void.class);
        } else {
            // A null buffer is ignored, and the previously stored buffer remains.
            if (previewBuffer != null) {
                this.previewBuffer = previewBuffer;
                loadPreviewTexture(previewWidth, previewHeight);
            }
        }
    }

    private void loadPreviewTexture(int previewWidth, int previewHeight) {
        if (PatchProxy.isSupport(new Object[]{previewWidth, previewHeight}, this, changeQuickRedirect, false, 4600, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{previewWidth, previewHeight}, this, changeQuickRedirect, false, 4600, new Class[]{int.class, int.class}, void.class);
        } else {
            if (previewBuffer != null) {
                // The current id (-1 on the first upload) is passed in and the returned id is
                // stored, so each upload hands the previous result back to OpenGLUtil.
                callbackTexId = OpenGLUtil.loadTexture(previewBuffer, previewWidth, previewHeight, callbackTexId);
            }
        }
    }

    //////////////////////// 以下为重要实现部分 ///////////////////////////////

    @Override
    public void createAction(GL10 gl, EGLConfig config) {
        if (PatchProxy.isSupport(new Object[]{gl, config}, this, changeQuickRedirect, false, 4601, new Class[]{GL10.class, EGLConfig.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gl, config}, this, changeQuickRedirect, false, 4601, new Class[]{GL10.class, EGLConfig.class}, void.class);
        } else {
            // Opaque black clear colour; depth testing is turned off so later flat draws are not
            // rejected by depth.
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            maxSizeBuffer = new int[1];
            // The GL query needs a current context, so createAction must run on the rendering
            // thread.
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSizeBuffer, 0);
            maxTextureSize = maxSizeBuffer[0];

            // Below this SDK level no SurfaceTexture is created, which leaves surfaceTexture null
            // and makes drawAction skip the frame update.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                final int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                surfaceTextureId = textures[0];
                // The SurfaceTexture streams frames into the texture name generated just above,
                // and surfaceTextureId exposes that name to callers.
                surfaceTexture = new SurfaceTexture(textures[0]);

                if (textureProxy != null) {
                    surfaceTexture.setOnFrameAvailableListener(textureProxy);
                }
            }
        }
    }

    @Override
    public void changeAction(GL10 gl, int width, int height) {

    }

    @Override
    public void drawAction(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4602, new Class[]{GL10.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4602, new Class[]{GL10.class}, void.class);
        } else {
            // GL_ONE with GL_ONE_MINUS_SRC_ALPHA blends sources whose colour is already multiplied
            // by alpha.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // Only the depth buffer is cleared; colour from earlier passes is kept.
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
            if (surfaceTexture != null) {
                // updateTexImage latches the latest frame into the texture and must be called on
                // the thread whose context owns that texture.
                surfaceTexture.updateTexImage();
            }
        }
    }

    @Override
    public void destoryAction() {

    }
}
