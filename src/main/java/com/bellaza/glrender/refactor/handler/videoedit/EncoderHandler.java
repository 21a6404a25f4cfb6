/*
 * Feeds an IHdRecorder. On each draw it gives the recorder's frame notifier the texture from
 * DrawPaperCtrl.bindDpTex(0), stamped with a timestamp from the listener. onAudioData pushes PCM
 * through the same notifier. setRecorder hands the recorder the single drawParams object, which
 * setVideoSize and setVideoWaterMark fill in. setVideoSize reads the EGL context current on the
 * calling thread, so it has to run where the render context is current, or context1 receives
 * EGL_NO_CONTEXT.
 */
package com.bellaza.glrender.refactor.handler.videoedit;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Build;

import com.bellaza.glrender.gltools.DrawPaperCtrl;
import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.imageprocessor.record.IHdRecorder;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class EncoderHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private IHdRecorder recorder;
    private OnPtsFetchedListener ptsListener;
    /**
     * Read once at construction and checked on every draw.
     */
    private int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * One instance for the handler's lifetime; setters mutate it in place rather than replacing
     * it.
     */
    private IHdRecorder.VideoDrawParameters drawParams = new IHdRecorder.VideoDrawParameters();

    public void onAudioData(byte[] pcm, int len, long pts) {
        if (PatchProxy.isSupport(new Object[]{pcm , new Integer(len) , new Long(pts)}, this, changeQuickRedirect, false, 4764, new Class[]{byte[].class , Integer.TYPE , Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pcm , new Integer(len) , new Long(pts)}, this, changeQuickRedirect, false, 4764, new Class[]{byte[].class , Integer.TYPE , Long.TYPE}, Void.TYPE);
            return;
        }
        if (recorder != null) {
            // With no recorder or no notifier, the audio buffer is dropped silently.
            IHdRecorder.DataFrameNotifier notifer = recorder.getFrameNotifier();
            if (notifer != null) {
                // Audio frames carry texture 0 and a PCM payload, while video frames carry a
                // texture and a null payload.
                notifer.onFrame(pts, 0, pcm);
            }
        }
    }

    public void setOnPtsFetchedListener(OnPtsFetchedListener l) {
        this.ptsListener = l;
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

    public void setVideoSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4765, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4765, new Class[0], Void.TYPE);
            return;
        }
        // Width and height come from the adapt controller's record parameters.
        drawParams.width = DrawPaperCtrl.gAdaptCtrl.getRecordParas().width;
        drawParams.height = DrawPaperCtrl.gAdaptCtrl.getRecordParas().height;

        drawParams.context1 = getEGLContext();

    }

    public void setVideoWaterMark(Object watermarkInfo) {
        drawParams.watermarkParam = watermarkInfo;
    }

    public void setRecorder(IHdRecorder recorder) {
        if (PatchProxy.isSupport(new Object[]{recorder}, this, changeQuickRedirect, false, 4766, new Class[]{IHdRecorder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recorder}, this, changeQuickRedirect, false, 4766, new Class[]{IHdRecorder.class}, Void.TYPE);
            return;
        }
        // A null recorder is accepted and turns both draw and audio forwarding into no-ops.
        this.recorder = recorder;
        if (null != recorder) {
            recorder.setVideoDrawParameters(drawParams);
        }
    }

    @Override
    public Void handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4767, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4767, new Class[]{GL10.class}, Void.class);
        }
        // Returning here also skips the successor, so links after this one are not drawn while no
        // recorder is set.
        if (recorder == null) return null;
        IHdRecorder.DataFrameNotifier notifier = recorder.getFrameNotifier();
        if (notifier != null) {
            // Without a listener, every frame is stamped 0.
            long pTime = 0;
            if (ptsListener != null) {
                pTime = ptsListener.onPtsFetched();
            }
            // Below API 18 the frame is logged and dropped, but the chain still continues to the
            // successor.
            if (sdkVersion < 18) {
                LogUtil.e("Encoder", "not support api lower than 18!");
            } else {
                int tex = DrawPaperCtrl.bindDpTex(0);
                notifier.onFrame(pTime, tex, null);
            }
        }
        if (getSuccessor() != null) {
            getSuccessor().handleDraw(gl);
        }
        return null;
    }

    @TargetApi(17)
    public EGLContext getEGLContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4768, new Class[0], EGLContext.class)) {
            return (EGLContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4768, new Class[0], EGLContext.class);
        }
        // The EGL14 class used here exists from API 17, which matches the annotation.
        return EGL14.eglGetCurrentContext();
    }

    public interface OnPtsFetchedListener {
        long onPtsFetched();
    }

}
