/*
 * Routes raw YUV frames to a handler for their pixel layout and recreates that handler whenever
 * the incoming layout changes. Draw calls go to the current handler first and then down the draw
 * chain. createAction fetches the texture id that each new handler receives at construction. A
 * handler created before createAction runs gets 0, and a handler that already exists keeps the id
 * it was built with.
 */
package com.bellaza.glrender.refactor.handler.ilive;

import android.content.Context;
import android.graphics.ImageFormat;

import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class YuvFormatSwitchHandle extends YuvHandle implements ISurfaceAction<GL10, EGLConfig> {

    /**
     * Static hook read by every PatchProxy check below; when a patch claims a method, the call is
     * dispatched to it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as null, so the first switchFormat call always builds a handler; None matches no case
     * and so builds nothing.
     */
    private YuvFormat format;
    /**
     * Stays 0 until createAction has run.
     */
    private int texId;
    private YuvHandle currentHandler;
    private Context context;
    private IGetTexIdAction texIdGetter;

    public YuvFormatSwitchHandle(Context context, IGetTexIdAction texIdGetter) {
        this.context = context;
        this.texIdGetter = texIdGetter;
    }

    public void switchFormat(YuvFormat format) {
        if (PatchProxy.isSupport(new Object[]{format}, this, changeQuickRedirect, false, 4758, new Class[]{YuvFormat.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{format}, this, changeQuickRedirect, false, 4758, new Class[]{YuvFormat.class}, Void.TYPE);
            return;
        }
        // Enum identity comparison: repeating the same format keeps the existing handler and its
        // state instead of rebuilding it on every frame.
        if (format != this.format) {
            // The old handler is released before it is replaced so its resources do not outlive
            // it.
            if (null != currentHandler) currentHandler.release();
            switch (format) {
                case I420:
                    currentHandler = new I420Handler(context, texId);
                    break;
                case Nv21:
                    currentHandler = new NvHandler(context, texId, false);
                    break;
                case Nv12:
                    currentHandler = new NvHandler(context, texId, true);
                    break;
            }
            this.format = format;
        }
    }

    @Override
    public void onVideoFrame(byte[] data, int width, int height, long pts, int format, boolean force) {
        if (PatchProxy.isSupport(new Object[]{data , new Integer(width) , new Integer(height) , new Long(pts) , new Integer(format) , new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4759, new Class[]{byte[].class , int.class , int.class , Long.TYPE , Integer.TYPE , Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data , new Integer(width) , new Integer(height) , new Long(pts) , new Integer(format) , new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4759, new Class[]{byte[].class , int.class , int.class , Long.TYPE , Integer.TYPE , Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only ImageFormat.NV21 selects the NV21 path and every other value falls back to I420, so
        // Nv12 is reachable only through a direct switchFormat call.
        if (format == ImageFormat.NV21) {
            switchFormat(YuvFormat.Nv21);
        } else {
            switchFormat(YuvFormat.I420);
        }
        if (null != currentHandler) {
            // The raw platform format int is passed through unchanged to the handler.
            currentHandler.onVideoFrame(data, width, height, pts, format, force);
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4760, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4760, new Class[0], Void.TYPE);
            return;
        }
        // Releases the active handler but leaves currentHandler and format as they are.
        if (null != currentHandler) currentHandler.release();
    }

    @Override
    public Void handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4761, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4761, new Class[]{GL10.class}, Void.class);
        }
        // The frame is drawn by the format handler before any later link in the chain runs.
        if (null != currentHandler) currentHandler.handleDraw(gl);
        if (getSuccessor() != null) {
            getSuccessor().handleDraw(gl);
        }
        return null;
    }

    @Override
    public void createAction(GL10 gl, EGLConfig config) {
        if (PatchProxy.isSupport(new Object[]{gl, config}, this, changeQuickRedirect, false, 4762, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gl, config}, this, changeQuickRedirect, false, 4762, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE);
            return;
        }
        // Without a getter, texId keeps its previous value.
        if (null != texIdGetter) texId = texIdGetter.getTexId();
    }

    @Override
    public void changeAction(GL10 gl, int width, int height) {
    }

    @Override
    public void destroyAction() {
    }

    /**
     * Supplies the texture id handed to each per-format handler.
     */
    public interface IGetTexIdAction {
        int getTexId();
    }

}
