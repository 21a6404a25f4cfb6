/*
 * Sets up a camera renderer that draws stickers over the preview, with an optional YUV
 * format-conversion step for rendering without an OES texture. The constructor builds the handlers
 * through prepareHandlers and registers a lifecycle listener. When the surface is created, that
 * listener turns OES on or off from the same oesEnabled flag and, without OES, selects I420.
 * orderDrawHandlers chains the empty handler behind the base class's camera preview handler, and
 * setClearScreen forwards to that empty handler. With oesEnabled true, the YUV handler is not
 * created and the sticker handler is the only draw handler appended.
 */
package com.bellaza.artechsuper.areye;

import android.content.Context;

import com.bellaza.glrender.refactor.handler.StickerHandler;
import com.bellaza.lib.in.ilive.camera.EmptyHandler;
import com.bellaza.glrender.refactor.handler.ilive.YuvFormatSwitchHandle;
import com.bellaza.glrender.refactor.handler.ilive.YuvHandle;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AREyeRender extends BaseRenderer {
    /**
     * Patch redirect slot read by the Robust PatchProxy checks at the top of the methods; while no
     * patch is installed for a method, that method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private StickerHandler stickerHandler;
    private EmptyHandler emptyHandler;
    /**
     * Created only when oesEnabled is false and null otherwise, so switchYuvFormat may only be
     * reached under that same condition.
     */
    private YuvFormatSwitchHandle yuvFormatSwitchHandler; // yuv格式切换

    /**
     * Decides both which handlers prepareHandlers builds and how onSurfaceCreated configures the
     * texture mode; the two uses must agree, because the I420 switch dereferences the YUV handler.
     */
    private boolean oesEnabled = true;

    public AREyeRender(Context pContext, KtImageFilterTools imagefilterTools, int type) {
        super(pContext, imagefilterTools, type);
        // Called after super returns, so oesEnabled already holds its initialized value here.
        prepareHandlers();

        //生命周期监听器
        setRenderLifeCycleListener(new RenderLifeCycleListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
                // When Robust has a patch installed for this method, the call goes to the patch
                // and the body below is skipped; the same guard opens the other patchable methods.
                if (PatchProxy.isSupport(new Object[]{gl, eglConfig}, this, changeQuickRedirect, false, 3097, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{gl, eglConfig}, this, changeQuickRedirect, false, 3097, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE);
                    return;
                }
                // Uses the same flag as prepareHandlers, so the texture mode matches the handlers
                // that were built.
                enableOES(oesEnabled);

                if (!oesEnabled) {
                    switchYuvFormat(YuvHandle.YuvFormat.I420);
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onSurfaceDestroyed() {
            }

        });
    }

    public void setClearScreen(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3093, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3093, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // emptyHandler is null until prepareHandlers has run, and in that case the request is
        // dropped.
        if (emptyHandler != null) {
            emptyHandler.setClearScreen(enable);
        }
    }

    /**
     * 切换yuv格式
     */
    private void switchYuvFormat(final YuvHandle.YuvFormat format) {
        if (PatchProxy.isSupport(new Object[]{format}, this, changeQuickRedirect, false, 3094, new Class[]{YuvHandle.YuvFormat.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{format}, this, changeQuickRedirect, false, 3094, new Class[]{YuvHandle.YuvFormat.class}, Void.TYPE);
            return;
        }
        // Relies on prepareHandlers having created the handler, which happens only when oesEnabled
        // was false.
        yuvFormatSwitchHandler.switchFormat(format);
    }

    @Override
    public void prepareHandlers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3095, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3095, new Class[0], Void.TYPE);
            return;
        }
        stickerHandler = new StickerHandler();
        emptyHandler = new EmptyHandler();
        if (!oesEnabled) {
            //如果不支持oes 就创建yuv格式切换handler
            yuvFormatSwitchHandler = new YuvFormatSwitchHandle(mContext, new YuvFormatSwitchHandle.IGetTexIdAction() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int getTexId() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3098, new Class[0], Integer.TYPE)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3098, new Class[0], Integer.TYPE)).intValue();
                    }
                    return mTexturePrepareHandler.genCallbackTexId();
                }

            });
            // Appended before the sticker handler, so in append order the format conversion comes
            // first.
            appendDrawHandler(yuvFormatSwitchHandler, false);
        }
        appendDrawHandler(stickerHandler, true);
    }

    @Override
    public void orderDrawHandlers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3096, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3096, new Class[0], Void.TYPE);
            return;
        }
        // The base ordering runs first and the preview handler's successor is set afterwards, so
        // this link is the one left in place.
        super.orderDrawHandlers();
        mCameraPreviewHandler.setSuccessor(emptyHandler);
    }

    @Override
    public void onSurfaceViewSetup() {
    }

    public void onFrame(byte[] bytes, int width, int height, int orientation, long timeStamp) {
    }
}
