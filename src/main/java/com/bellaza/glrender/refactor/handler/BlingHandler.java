/*
 * Runs the bling effect as one link in a draw-handler chain. When the inherited paster switch
 * reports it on and OpenGLUtil accepts the stored texture ids, it binds the canvas framebuffer and
 * hands the ids to native filter 14. The filter is then run on the texture id returned by
 * MaskJni.bindCanvasTexId(0). The frame is always forwarded to the successor afterwards, and the
 * surface callbacks do nothing.
 */
package com.bellaza.glrender.refactor.handler;

import com.bellaza.glrender.OpenGLUtil;
import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BlingHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int[] texIds;

    private String configJson;

    /**
     * Kept by reference and validated by checkValidTexIds on every frame before use.
     */
    public void setTexIds(int[] texIds) {
        this.texIds = texIds;
    }

    public void setConfigJson(String json) {
        configJson = json;
    }

    @Override
    public Void handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4683, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4683, new Class[]{GL10.class}, Void.class);
        }
        if (mPasterSwitchFetch.isBlingOn() && OpenGLUtil.checkValidTexIds(texIds)) {
            MaskJni.bindCanvasFBO(1, 0);
            // The returned id is passed as the filter's input in filterProcess below.
            int blingId = MaskJni.bindCanvasTexId(0);
            MaskJni.filterSetTexture(14, texIds);
            MaskJni.filterProcess(14, blingId, 0, 0, 0, 100);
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
