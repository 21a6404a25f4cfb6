/*
 * Draw-chain link that puts the processed frame on screen. It targets the default framebuffer,
 * clears it and sets the viewport from the adapt controller. It then draws the texture returned by
 * DrawPaperCtrl.bindDpTex(0) through MaskJni and passes the draw to its successor. Its surface
 * callbacks do nothing.
 */
package com.bellaza.glrender.refactor.handler.videoedit;

import android.opengl.GLES20;

import com.bellaza.glrender.gltools.DrawPaperCtrl;
import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DisplayHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Void handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4763, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4763, new Class[]{GL10.class}, Void.class);
        }
        // Read in glViewport order: x, y, width, height.
        int[] vpInfos = DrawPaperCtrl.gAdaptCtrl.getAdaptViewport();

        // Framebuffer 0 is the default window-system framebuffer, so output leaves any offscreen
        // target and goes to the display surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(vpInfos[0], vpInfos[1], vpInfos[2], vpInfos[3]);
        MaskJni.filterProcess(0, DrawPaperCtrl.bindDpTex(0), 0.0F, 0, 0, 100);
        if (getSuccessor() != null) {
            getSuccessor().handleDraw(gl);
        }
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
