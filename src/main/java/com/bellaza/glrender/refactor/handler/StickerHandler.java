/*
 * Draws sticker textures on the frame as one step in a chain of draw handlers. Callers supply
 * texture ids through setTexIds and a placement code through setRatioType. handleDraw passes the
 * ids, the stored face data and that code to MaskJni when stickers are on, and always hands the
 * frame to the successor. For ten frames after resetStickerDrawFrame, only slots flagged in
 * MaskJni.mIsDisplay are drawn.
 */
package com.bellaza.glrender.refactor.handler;

import com.bellaza.glrender.OpenGLUtil;
import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 贴纸处理类
 *
 */
public class StickerHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept by reference; while null no stickers are drawn, but the successor still runs.
     */
    private int[] texIds;
    private int drawCount = 0;
    private int stickerType = 0;

    public void setTexIds(int[] texIds) {
        this.texIds = texIds;
    }

    public void setRatioType(float ratio, int top, int screenH, int fboHeight) {
        // When PatchProxy reports support, the call goes to accessDispatch and the body is
        // skipped; later guards in this file work the same way.
        if (PatchProxy.isSupport(new Object[]{new Float(ratio), new Integer(top), new Integer(screenH), new Integer(fboHeight)}, this, changeQuickRedirect, false, 4726, new Class[]{float.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(ratio), new Integer(top), new Integer(screenH), new Integer(fboHeight)}, this, changeQuickRedirect, false, 4726, new Class[]{float.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        int ratioType = 0;
        if (Float.compare(ratio, 0.75f) == 0) {
            ratioType = 1;
        } else if (Float.compare(ratio, 1.0f) == 0) {
            ratioType = 2;
        }

        // Scales top from screen to FBO pixels, truncates it and adds ratioType times 10000. For
        // example ratio 0.75, top 100, screenH 2000 and fboHeight 1280 give 64 + 10000 = 10064.
        stickerType = (int) (top * fboHeight * 1.0f / screenH) + ratioType * 10000;
        LogUtil.i("Render", "ratio = " + ratio + ", top = " + top + ", screenH= " + screenH + ", fboHeight= " + fboHeight);
        LogUtil.i("Render", "mType = " + stickerType + ", ratioType = " + ratioType);
    }

    public void resetStickerDrawFrame() {
        drawCount = 0;
    }

    @Override
    public Void handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4727, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4727, new Class[]{GL10.class}, Void.class);
        }
        if (texIds != null) {
            // Slots left unfilled stay 0, and negative ids are also sent as 0.
            int[] ids = new int[texIds.length];
            // mIsDisplay must have at least texIds.length entries.
            if( drawCount < 10 ) {
                for (int i = 0; i < texIds.length; i++) {
                    if( MaskJni.mIsDisplay[i] ){
                        if (texIds[i] < 0) {
                            ids[i] = 0;
                        } else {
                            ids[i] = texIds[i];
                        }
                    }
                }
                drawCount++;
            } else {
                for (int i = 0; i < texIds.length; i++) {
                    if (texIds[i] < 0) {
                        ids[i] = 0;
                    } else {
                        ids[i] = texIds[i];
                    }
                }
            }
            // mPasterSwitchFetch must be set before the first draw with non-null texIds; the
            // "face" entry must exist in MaskJni.map.
            if (mPasterSwitchFetch.isStickerOn() && OpenGLUtil.checkValidTexIds(ids) && MaskJni.map.get("face") != null) {
                MaskJni.filterSetDyInfo(2, MaskJni.map.get("face"));
                MaskJni.bindCanvasFBO(1, 0);
                MaskJni.filterSetTexture(2, ids);
                MaskJni.filterProcess(2, 0, 0.0f, 0, 0, stickerType);
            }
        }
        // Runs whether or not stickers were drawn, so later handlers see every frame.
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
