/*
 * Draws the face mask as one link of a draw chain. Each frame, if the mask switch is on and the
 * texture array holds a usable id, it binds the canvas, hands the textures to native filter 1 and
 * runs it. The frame then passes to the next link, if there is one.
 */
package com.bellaza.glrender.refactor.handler;

import com.bellaza.glrender.OpenGLUtil;
import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.infashion.videolib.mask.MaskJni;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 面具处理类: draws the face mask (native filter 1) with the mask textures onto the canvas, when
 * the mask switch is on.
 */
public class MaskHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {

    private static final int FILTER_MASK = 1;

    /**
     * Kept by reference, not copied, so later changes the caller makes to this array show up in
     * the next frame. Null, or only ids at or below 0, skips the mask.
     */
    private int[] texIds;
    private int flipX = 0;
    private int flipY = 0;
    private int alpha = 100;

    public void setTexIds(int[] texIds) {
        this.texIds = texIds;
    }

    /**
     * flipX, flipY: 1 mirrors the mask on that axis; alpha: 0..100.
     */
    public void setMaskConfig(int flipX, int flipY, int alpha) {
        this.flipX = flipX;
        this.flipY = flipY;
        this.alpha = alpha;
    }

    @Override
    public Void handleDraw(GL10 gl) {
        // checkValidTexIds needs just one id above 0, so an array such as {0, 5} still draws.
        if (mPasterSwitchFetch.isMaskOn() && OpenGLUtil.checkValidTexIds(texIds)) {
            MaskJni.bindCanvasFBO(1, 0);
            MaskJni.filterSetTexture(FILTER_MASK, texIds);
            MaskJni.filterProcess(FILTER_MASK, 0, 0.0f, flipX, flipY, alpha);
        }
        // The chain goes on whether or not the mask was drawn.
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
