/*
 * Live-streaming renderer: onFrame runs each NV21 frame through a TILFilter beauty filter, then
 * gives it to a YuvFormatSwitchHandle that feeds the draw chain set in orderDrawHandlers. The YUV
 * handle is created in onSurfaceCreated, so onFrame and onSwitchCamera need the GL surface to
 * exist first. The filter is destroyed when the GL surface goes away and rebuilt lazily by onFrame
 * or enableBeauty.
 */
package com.bellaza.lib.in.ilive.camera;

import android.content.Context;
import android.graphics.ImageFormat;

import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.tencent.ilivefilter.TILFilter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LiveRender extends BaseRenderer {

    /**
     * clearHandler is created here so that prepareHandlers, which runs in onSurfaceCreated, can
     * append it.
     */
    public LiveRender(Context context, KtImageFilterTools mFilterTools, int filterId) {
        super(context, mFilterTools, filterId);
        mClipHandler.liveSimple();

        initFilter(context);
        clearHandler = new EmptyHandler();
    }

    /**
     * Sets the same filter, beauty and white values that enableBeauty(true) applies.
     */
    private void initFilter(Context context) {
        beautyFilter = new TILFilter(context);
        beautyFilter.setFilter(1);
        beautyFilter.setBeauty(5);
        beautyFilter.setWhite(2);
    }

    /**
     * These three setters require beautyFilter to exist, which is not the case after
     * onSurfaceDestroyedGL until onFrame or enableBeauty rebuilds it.
     */
    public void setFilter(int filterIndex) {
        beautyFilter.setFilter(filterIndex);
    }

    public void setBeauty(int beautyValue) {
        beautyFilter.setBeauty(beautyValue);
    }

    public void setWhite(int whiteValue) {
        beautyFilter.setWhite(whiteValue);
    }

    /**
     * Does nothing until onSurfaceCreated has created yuvSwitchHandle.
     */
    public void enableBeauty(boolean enable) {
        if (yuvSwitchHandle != null) {

            if (beautyFilter == null) {
                beautyFilter = new TILFilter(mContext);
            }

            // Filter errors are printed and ignored, so the YUV format still switches.
            try {
                beautyFilter.setFilter(enable ? 1 : 0);
                beautyFilter.setBeauty(enable ? 5 : 0);
                beautyFilter.setWhite(enable ? 2 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With beauty on, frames are switched to I420; with it off, to Nv21.
            if (enable) {
                yuvSwitchHandle.switchFormat(YuvHandle.YuvFormat.I420);
            } else {
                yuvSwitchHandle.switchFormat(YuvHandle.YuvFormat.Nv21);
            }
        }
    }

    /**
     * Called with raw frames; only NV21 frames go through the beauty filter, and every frame is
     * passed to yuvSwitchHandle as the same array.
     */
    public void onFrame(final byte[] frame, final int width,
                        final int height, final int format, long systemTime) {
        // A new frame ends any clearScreen request, so the next draw shows the image again.
        clearHandler.setClearScreen(false);
        if (format == ImageFormat.NV21) {
            if (beautyFilter == null) {
                initFilter(getContext());
            }
            beautyFilter.processData(frame, frame.length, width, height, 3);
        }
        yuvSwitchHandle.onVideoFrame(frame, width,
                height, systemTime, format, true);
    }

    /**
     * Releases the YUV handle's state so frames from the new camera start fresh.
     */
    public void onSwitchCamera() {
        yuvSwitchHandle.release();
    }

    /**
     * Sets the clear flag and asks for a draw; the flag stays set until the next onFrame.
     */
    public void clearScreen() {
        clearHandler.setClearScreen(true);
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // The YUV handle gets its texture id from mTexturePrepareHandler, which the chain in
        // orderDrawHandlers places right after it.
        yuvSwitchHandle = new YuvFormatSwitchHandle(mContext, new YuvFormatSwitchHandle.IGetTexIdAction() {
            @Override
            public int getTexId() {
                return mTexturePrepareHandler.genCallbackTexId();
            }
        });

        prepareHandlers();
        enableOES(false);
    }

    @Override
    public void prepareHandlers() {
        appendDrawHandler(clearHandler, true);
    }

    @Override
    public void orderDrawHandlers() {
        // Chain order: entrance, YUV upload, texture prepare, camera preview, clip, then clear.
        // orderDrawHandlers must run after onSurfaceCreated, since yuvSwitchHandle is null before
        // then.
        mEntranceHandler.setSuccessor(yuvSwitchHandle);
        yuvSwitchHandle.setSuccessor(mTexturePrepareHandler);
        mTexturePrepareHandler.setSuccessor(mCameraPreviewHandler);
        mCameraPreviewHandler.setSuccessor(mClipHandler);

        mClipHandler.setSuccessor(clearHandler);
    }

    @Override
    public void onSurfaceViewSetup() {
    }

    @Override
    public void onSurfaceDestroyedGL() {
        super.onSurfaceDestroyedGL();
        // The filter is destroyed here and set to null, so onFrame or enableBeauty rebuilds it
        // when needed.
        if (beautyFilter != null) {
            try {
                beautyFilter.setFilter(-1);
                beautyFilter.destroyFilter();
            } catch (Exception e) {
                e.printStackTrace();
            }
            beautyFilter = null;
        }
        yuvSwitchHandle.release();
    }

    /**
     * Beauty filter applied to NV21 frames; null after the GL surface is destroyed until it is
     * rebuilt.
     */
    private TILFilter beautyFilter;
    /**
     * End handler of the draw chain; when its clear flag is set, clearScreen asks for a redraw.
     */
    private EmptyHandler clearHandler;
    /**
     * Created in onSurfaceCreated; it turns frames into textures for the rest of the chain.
     */
    private YuvFormatSwitchHandle yuvSwitchHandle;
}
