/*
 * Draw-chain step that renders canvas texture 0 into a native canvas target. It uses filter 12
 * when the distort switch is on and filter 0 otherwise, then passes the GL context to the
 * successor handler if one is set. Nothing is drawn when the returned texture id is not positive
 * or the special AR scene switch is on. The surface callbacks are empty.
 */
package com.bellaza.glrender.refactor.handler;

import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DelayCameraHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void createAction(GL10 gl10, EGLConfig eglConfig) {

    }

    @Override
    public void changeAction(GL10 gl10, int width, int height) {

    }

    @Override
    public void destroyAction() {

    }

    @Override
    public Void handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4696, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4696, new Class[]{GL10.class}, Void.class);
        }
        MaskJni.bindCanvasFBO(1, 0);
        int tid = MaskJni.bindCanvasTexId(0);
        // The successor still runs when drawing is skipped, so the chain is never cut short here.
        if (tid > 0) {
            if (!mPasterSwitchFetch.isSpecialARScene()) {
                if (mPasterSwitchFetch.isDistortOn()) {
                    MaskJni.filterProcess(12, tid, 0.0f, 0, 0, 100);//画哈哈镜
                } else {
                    MaskJni.filterProcess(0, tid, 0.0f, 0, 0, 100);//画滤镜
                }
            }
        }

        if (getSuccessor() != null) {
            getSuccessor().handleDraw(gl);
        }

        return null;
    }
}
