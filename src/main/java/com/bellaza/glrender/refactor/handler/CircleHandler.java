/*
 * Draw-chain step that draws nothing itself: it reads the sticker switch, then hands the same GL
 * context to the successor handler if one is set. The surface callbacks are empty, and setTexIds
 * stores the caller's array reference without copying it.
 */
package com.bellaza.glrender.refactor.handler;

import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CircleHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {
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
        // When a hot patch is installed for this method, the patched version runs and its result
        // is returned in place of this body.
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4685, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4685, new Class[]{GL10.class}, Void.class);
        }

        if (mPasterSwitchFetch.isStickerOn()) {
        }

        if (getSuccessor() != null) {
            getSuccessor().handleDraw(gl);
        }

        return null;
    }
}
