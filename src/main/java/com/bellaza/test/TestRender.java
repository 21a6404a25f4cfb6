/*
 * BaseRenderer subclass for the test camera that registers a mask handler and a sticker handler.
 * Its lifecycle callbacks and surface-view setup hook are left empty.
 */
package com.bellaza.test;

import android.content.Context;

import com.bellaza.glrender.refactor.handler.MaskHandler;
import com.bellaza.glrender.refactor.handler.StickerHandler;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TestRender extends BaseRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MaskHandler maskHandler;
    private StickerHandler stickerHandler;

    public TestRender(Context context, KtImageFilterTools tools, int renderFlag) {
        super(context, tools, renderFlag);
        // Handlers are set up right after the base constructor, before the lifecycle listener is
        // installed.
        prepareHandlers();
        // All three callbacks do nothing, so surface creation, resize and destruction trigger no
        // extra work here.
        setRenderLifeCycleListener(new RenderLifeCycleListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onSurfaceDestroyed() {
            }
        });
    }

    @Override
    public void prepareHandlers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25667, new Class[0], Void.TYPE);
            return;
        }
        maskHandler = new MaskHandler();
        stickerHandler = new StickerHandler();
        // The mask handler is appended before the sticker handler. Each call makes fresh handlers,
        // so the fields point at the latest pair.
        appendDrawHandler(maskHandler, false);
        appendDrawHandler(stickerHandler, true);
    }

    /**
     * Empty: no extra work when the surface view is set up.
     */
    @Override
    public void onSurfaceViewSetup() {
    }

}
