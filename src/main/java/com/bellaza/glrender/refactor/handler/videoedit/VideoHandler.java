/*
 * Runs the image filter on the surface texture from IGetParam, binds DrawPaperCtrl's FBO 0 as the
 * filter output, then passes the draw to its successor. The filter also receives a two-element
 * timing array: element 0 is milliseconds since timeStart and element 1 is fixed at 1000.
 * timeStart is set in changeAction, so until the surface size has changed once, element 0 holds
 * milliseconds since the epoch.
 */
package com.bellaza.glrender.refactor.handler.videoedit;

import android.content.Context;

import com.bellaza.glrender.gltools.DrawPaperCtrl;
import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private KtImageFilterTools imageFilter;
    private IGetParam paramProvider;
    private Context context;

    /**
     * Shared with the filter on every draw; index 1 is constant after the constructor.
     */
    private float[] frameTimes = new float[2];
    private long timeStart;

    public VideoHandler(Context context, KtImageFilterTools imageFilter, IGetParam paramProvider) {
        this.context = context;
        this.imageFilter = imageFilter;
        this.paramProvider = paramProvider;
        this.frameTimes[1] = 1000;
    }

    @Override
    public Void handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4771, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4771, new Class[]{GL10.class}, Void.class);
        }
        long now = System.currentTimeMillis();
        // With float storage, whole milliseconds stay exact below 2^24 (16,777,216), which the
        // wrap at 1,000,000 keeps to.
        frameTimes[0] = now - timeStart;
        // Once elapsed exceeds 1,000,000 ms (about 16.7 minutes), this frame still passes the
        // large value and the next frame restarts near 0. For example, 1,000,001 ms after start,
        // frameTimes[0] is 1000001 and the following frame sees only a few milliseconds.
        if (frameTimes[0] > 1000 * 1000) {
            timeStart = now;
        }
        int[] inft = DrawPaperCtrl.gAdaptCtrl.getImageInfo();
        // The filter output lands in whatever bindDpFbo(0, true) binds, which later links read
        // back through bindDpTex(0).
        DrawPaperCtrl.bindDpFbo(0, true);
        // The first two image-info entries and the adapt vertex and texture coordinates are passed
        // to the filter along with the source texture.
        imageFilter.runPro(paramProvider.getSurfaceTextureId(), inft[0], inft[1], DrawPaperCtrl.gAdaptCtrl.getAdaptVerCoord(), DrawPaperCtrl.gAdaptCtrl.getAdaptTexCoord(), 1, frameTimes);
        if (getSuccessor() != null) {
            getSuccessor().handleDraw(gl);
        }
        return null;
    }

    @Override
    public void createAction(GL10 gl, EGLConfig eglConfig) {
        if (PatchProxy.isSupport(new Object[]{gl , eglConfig}, this, changeQuickRedirect, false, 4769, new Class[]{GL10.class , EGLConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gl , eglConfig}, this, changeQuickRedirect, false, 4769, new Class[]{GL10.class , EGLConfig.class}, Void.TYPE);
            return;
        }
        LogUtil.i("filter", "createAction mTimeStart= " + timeStart);
    }

    @Override
    public void changeAction(GL10 gl, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{gl , new Integer(width) , new Integer(height)}, this, changeQuickRedirect, false, 4770, new Class[]{GL10.class , Integer.TYPE , Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gl , new Integer(width) , new Integer(height)}, this, changeQuickRedirect, false, 4770, new Class[]{GL10.class , Integer.TYPE , Integer.TYPE}, Void.TYPE);
            return;
        }
        // Resets the timing origin on every size change, so the elapsed time in frameTimes
        // restarts from 0.
        timeStart = System.currentTimeMillis();
        LogUtil.i("filter", "changeAction mTimeStart= " + timeStart);
    }

    @Override
    public void destroyAction() {
    }

    public interface IGetParam {
        int getSurfaceTextureId();

        int getCallbackTexId();
    }

}
