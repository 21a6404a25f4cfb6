/*
 * Applies the apple effect as one link in a draw-handler chain. When the inherited paster switch
 * reports it on and MaskJni.map holds an "apple" entry, it loads that entry into native filter 2,
 * binds the canvas framebuffer, supplies the texture ids set through setTexIds and runs the
 * filter. It then always forwards the frame to the successor, and its surface callbacks do
 * nothing.
 */
package com.bellaza.glrender.refactor.handler;

import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AppleHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Texture ids handed to filter 2 on each frame; kept by reference.
     */
    private int[] texIds;

    public void setTexIds(int[] texIds) {
        this.texIds = texIds;
    }

    @Override
    public Void handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4682, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4682, new Class[]{GL10.class}, Void.class);
        }
        // Both conditions are checked every frame; if either fails, the frame is passed on with no
        // apple pass.
        if (mPasterSwitchFetch.isAppleOn() && MaskJni.map.get("apple") != null) {
            MaskJni.filterSetDyInfo(2, MaskJni.map.get("apple"));
            MaskJni.bindCanvasFBO(1, 0);
            MaskJni.filterSetTexture(2, texIds);
            MaskJni.filterProcess(2, 0, 0, 0, 0, 80);
        }
        if (getSuccessor() != null) {
            getSuccessor().handleDraw(gl);
        }
        // 处理完成，self return null
        return null;
    }

    @Override
    public void createAction(GL10 gl, EGLConfig config) {

    }

    @Override
    public void changeAction(GL10 gl, int width, int height) {

    }

    @Override
    public void destroyAction() {

    }
}
