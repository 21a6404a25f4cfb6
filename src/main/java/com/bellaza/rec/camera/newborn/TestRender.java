/*
 * Renderer for the test camera: construction registers a mask handler and then a sticker handler
 * as draw handlers, and installs a lifecycle listener whose three callbacks do nothing.
 */
package com.bellaza.rec.camera.newborn;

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
    private StickerHandler stickerHandler;
    private MaskHandler maskHandler;

    public TestRender(Context context, KtImageFilterTools tools, int textureId) {
        super(context, tools, textureId);
        // Runs after the base constructor, so both handler fields are set before the listener is
        // attached.
        prepareHandlers();
        setRenderLifeCycleListener(new RenderLifeCycleListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSurfaceCreated(GL10 unused, EGLConfig config) {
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
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25600, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25600, new Class[0], Void.TYPE);
        } else {
            // Handlers are appended mask first, sticker second, with false and true respectively
            // as the second argument.
            maskHandler = new MaskHandler();
            stickerHandler = new StickerHandler();
            appendDrawHandler(maskHandler, false);
            appendDrawHandler(stickerHandler, true);
        }
    }

    @Override
    public void onSurfaceViewSetup() {
    }
}
