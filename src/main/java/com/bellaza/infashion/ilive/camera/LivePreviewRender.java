/*
 * Extends the base GL renderer with mask, sticker and empty draw handlers. When OES input is off,
 * it adds a YUV path that runs each camera frame through the TILFilter beauty filter and then
 * hands it to a format-switching YUV handler. mOES selects the path: it is applied on surface
 * creation and checked in prepareHandlers and onFrame. With mOES true, the YUV handler is not
 * created and onFrame does nothing. orderDrawHandlers links the empty handler after the camera
 * preview handler, and setClearScreen acts on that handler.
 */
package com.bellaza.infashion.ilive.camera;

import android.content.Context;

import com.bellaza.glrender.refactor.handler.MaskHandler;
import com.bellaza.glrender.refactor.handler.StickerHandler;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.lib.in.ilive.camera.EmptyHandler;
import com.bellaza.lib.in.ilive.camera.YuvFormatSwitchHandle;
import com.bellaza.lib.in.ilive.camera.YuvHandle;
import com.tencent.ilivefilter.TILFilter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LivePreviewRender extends BaseRenderer {
    private YuvFormatSwitchHandle mYUVHandler;
    private EmptyHandler mEmptyHandler;
    private MaskHandler mMaskHandler;
    private StickerHandler mStickerHandler;

    private TILFilter filter;
    private static final int TENCENT_FORMAT_I420 = 1;
    private static final int TENCENT_FORMAT_NV12 = 2;
    private static final int TENCENT_FORMAT_NV21 = 3;

    private boolean mOES = true;

    public LivePreviewRender(Context context, KtImageFilterTools tools, int solution) {
        super(context, tools, solution);
        prepareHandlers();
        setRenderLifeCycleListener(new RenderLifeCycleListener() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // OES mode is applied once the GL surface exists, and the non-OES path also sets
                // the YUV format to I420.
                enableOES(mOES);
                if (!mOES) {
                    switchFormat(YuvHandle.YuvFormat.I420);
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onSurfaceDestroyed() {
            }
        });
    }

    public void enableBeauty(boolean enable) {
        // Does nothing unless the YUV handler was built. The filter is created lazily, once, and
        // its settings drop to 0 when beauty is disabled. Errors from those setters are printed
        // without stopping the format switch, which selects I420 with beauty on and NV21 with it
        // off.
        if (mYUVHandler != null) {
            if (filter == null) {
                filter = new TILFilter(mContext);
            }
            try {
                filter.setFilter(enable ? 1 : 0);
                filter.setBeauty(enable ? 5 : 0);
                filter.setWhite(enable ? 2 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (enable) {
                switchFormat(YuvHandle.YuvFormat.I420);
            } else {
                switchFormat(YuvHandle.YuvFormat.Nv21);
            }
        }
    }

    public void setClearScreen(boolean clearScreen) {
        if (mEmptyHandler != null) {
            mEmptyHandler.setClearScreen(clearScreen);
        }
    }


    private void switchFormat(YuvHandle.YuvFormat fmt) {
        mYUVHandler.switchFormat(fmt);
    }

    @Override
    public void prepareHandlers() {
        mMaskHandler = new MaskHandler();
        mStickerHandler = new StickerHandler();
        mEmptyHandler = new EmptyHandler();

        // The YUV handler and its callback-texture source exist only without OES input, and they
        // are appended ahead of the mask and sticker handlers.
        if (!mOES) {
            enableBeauty(true);
            mYUVHandler = new YuvFormatSwitchHandle(mContext, new YuvFormatSwitchHandle.IGetTexIdAction() {

                @Override
                public int getTexId() {
                    return mTexturePrepareHandler.genCallbackTexId();
                }
            });
            appendDrawHandler(mYUVHandler, false);
        }
        appendDrawHandler(mMaskHandler, false);
        appendDrawHandler(mStickerHandler, true);
    }


    @Override
    public void orderDrawHandlers() {
        super.orderDrawHandlers();
        // Runs after the base ordering so that this link from the camera preview handler to the
        // empty handler is set last.
        mCameraPreviewHandler.setSuccessor(mEmptyHandler);
    }

    @Override
    public void onSurfaceViewSetup() {

    }

    public void onFrame(final byte[] bytes, final int width, final int height,
                        int orientation, long timestamp) {
        // Frames are processed only on the non-OES path with a created filter. The filter is told
        // the bytes are NV21, and the same array then goes to the YUV handler.
        if (!mOES && filter != null) {
            filter.processData(bytes, bytes.length, width, height, TENCENT_FORMAT_NV21);
            mYUVHandler.onVideoFrame(bytes, width, height, timestamp, orientation, true);
        }
    }

}
