/*
 * Routes each frame to a YUV handler chosen by the frame's format, and forwards draws to that
 * handler before passing them to the next handler in the chain. The output texture id comes from
 * IGetTexIdAction when the surface is created and is handed to each handler built afterwards. A
 * handler built before createAction runs gets texture id 0.
 */
package com.bellaza.lib.in.ilive.camera;

import android.content.Context;
import android.graphics.ImageFormat;

import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class YuvFormatSwitchHandle extends YuvHandle implements ISurfaceAction<GL10, EGLConfig> {

    private YuvHandle currentHandler;
    private YuvFormat format;
    private Context context;
    private int texId;
    private IGetTexIdAction texIdAction;

    public YuvFormatSwitchHandle(Context context, IGetTexIdAction action) {
        super();
        this.context = context;
        this.texIdAction = action;
    }

    public void switchFormat(YuvFormat format) {
        // format starts as null, so the first frame always builds a handler. The old handler is
        // released before it is replaced.
        if(format!=this.format){
            if(currentHandler!=null) {
                currentHandler.release();
            }
            switch (format) {
                case I420:
                    currentHandler = new I420Handler(context, texId);
                    break;
                case Nv12:
                    currentHandler = new NvHandler(context, texId, true);
                    break;
                case Nv21:
                    currentHandler = new NvHandler(context, texId, false);
                    break;
            }
            this.format = format;
        }
    }

    @Override
    public void onVideoFrame(byte[] bytes, int wid, int hei, long timestamp, int dtaFmt, boolean bResend) {
        // Only NV21 selects Nv21 and any other code selects I420, so Nv12 is reached only through
        // switchFormat.
        if(dtaFmt==ImageFormat.NV21) {
            switchFormat(YuvFormat.Nv21);
        } else {
            switchFormat(YuvFormat.I420);
        }
        if(currentHandler!=null) {
            currentHandler.onVideoFrame(bytes, wid, hei, timestamp, dtaFmt, bResend);
        }
    }

    @Override
    public void release() {
        if(currentHandler!=null) {
            currentHandler.release();
        }
    }

    @Override
    public Void handleDraw(GL10 in) {
        if(currentHandler!=null) {
            currentHandler.handleDraw(in);
        }
        // The successor draws after the current handler has rendered into texId.
        if(getSuccessor()!=null) {
            getSuccessor().handleDraw(in);
        }
        return null;
    }

    @Override
    public void createAction(GL10 gl10, EGLConfig eglConfig) {
        if(texIdAction!=null) {
            texId = texIdAction.getTexId();
        }
    }

    @Override
    public void changeAction(GL10 gl10, int i, int i1) {

    }

    @Override
    public void destroyAction() {

    }

    public interface IGetTexIdAction {
        int getTexId();
    }
}
