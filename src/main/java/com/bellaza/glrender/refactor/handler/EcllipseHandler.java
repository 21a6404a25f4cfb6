/*
 * Draw-chain step that runs only when the sticker-object switch is on and MaskJni.map has an
 * "ecllipse" entry. It passes that entry and the texture ids from setTexIds to native filter 2,
 * draws on canvas target 1, then forwards to the successor. If setTexIds was never called,
 * filterSetTexture receives null. The surface callbacks are empty.
 */
package com.bellaza.glrender.refactor.handler;

import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class EcllipseHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int[] texIds;

    @Override
    public void createAction(GL10 gl10, EGLConfig eglConfig) {

    }

    @Override
    public void changeAction(GL10 gl10, int width, int height) {

    }

    @Override
    public void destroyAction() {

    }

    public void setTexIds(int[] texIds) {
        this.texIds = texIds;
    }

    @Override
    public Void handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4698, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4698, new Class[]{GL10.class}, Void.class);
        }
        if (mPasterSwitchFetch.isStickerObjectOn()) {
            if (MaskJni.map.get("ecllipse") != null) {
                MaskJni.filterSetDyInfo(2, MaskJni.map.get("ecllipse"));
                // The data, target and textures are all set before filterProcess, so the draw uses
                // this frame's entry.
                MaskJni.bindCanvasFBO(1, 0);
                MaskJni.filterSetTexture(2, texIds);
                MaskJni.filterProcess(2, 0, 0.0f, 0, 0, 80);
            }
        }

        if (getSuccessor() != null) {
            getSuccessor().handleDraw(gl);
        }

        return null;
    }
}
