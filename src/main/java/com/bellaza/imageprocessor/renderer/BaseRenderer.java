/*
 * Renders each GLSurfaceView frame by passing it down a linked chain of draw handlers. The chain
 * starts at an entrance handler and runs through texture preparation, delay camera, the entries of
 * mDrawHandlerList, clip, camera preview and record. The constructor builds the fixed handlers and
 * two anonymous parameter providers; these read the clip handler's geometry and the texture
 * handler's texture ids live, for the preview and capture handlers. Other threads post work
 * through two queues that onDrawFrame drains before and after the chain. A photo is taken by
 * queuing a pixel readback after the chain, optionally blending a watermark, and then waking the
 * thread blocked in takePicture.
 */
package com.bellaza.imageprocessor.renderer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.bellaza.glrender.refactor.handler.CameraPreviewHandler;
import com.bellaza.glrender.refactor.handler.ClipHandler;
import com.bellaza.glrender.refactor.handler.DelayCameraHandler;
import com.bellaza.glrender.refactor.handler.EntranceHandler;
import com.bellaza.glrender.refactor.handler.FrameCaptureHandler;
import com.bellaza.glrender.refactor.handler.RecordHandler;
import com.bellaza.glrender.refactor.handler.TexturePrepareHandler;
import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.glrender.refactor.proxy.PasterSwitchProxy;
import com.bellaza.glrender.refactor.tool.ImageAdjustTool;
import com.bellaza.infashion.imagefilter.util.FrameRateStat;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Each method that starts with a PatchProxy.isSupport check sends the call to
 * PatchProxy.accessDispatch and skips its own body when that check is true. The notes below
 * describe the local body.
 */
public abstract class BaseRenderer implements GLSurfaceView.Renderer {
    /**
     * Static redirect field passed to every PatchProxy check in this class; each anonymous inner
     * class declares its own field of the same name for its own checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tasks run on the GL thread at the start of each frame, before the handler chain. The queue
     * is concurrent so that any thread may add to it while the GL thread drains it.
     */
    private final ConcurrentLinkedQueue<Runnable> drawQueue;
    /**
     * Tasks run on the GL thread after the whole chain has drawn. captureFrame uses this queue so
     * that its readback sees the finished frame.
     */
    private final ConcurrentLinkedQueue<Runnable> drawEndQueue;
    protected GLSurfaceView mGlSurfaceView;

    /**
     * Set in onSurfaceChanged from ImageAdjustTool.getFBOSize and zero before that; captureFrame
     * scales the clip rectangle and watermark placement by these values.
     */
    protected int mFBOWidth;
    protected int mFBOHeight;
    /**
     * Read by the preview handler through mIGetParamAction; enableOES changes it only from the GL
     * thread, between frames.
     */
    protected boolean mUsingOES = true;
    /**
     * Passed to ImageAdjustTool.getFBOSize to choose the FBO size for a given surface size.
     */
    private int outputMode = 1;
    /**
     * Controls the watermark in captured photos only; the video watermark flag goes to the record
     * handler instead.
     */
    private boolean waterPrinterPhotoEnabled = false;

    private KtImageFilterTools filterTools;
    /**
     * Advanced in onDrawFrame each time a one-second window ends below 8 fps after the warm-up
     * time, and wraps back to 0 on reaching 3.
     */
    private int frameCycle = 0;

    protected EntranceHandler mEntranceHandler;
    /**
     * List order is the chain order between the delay camera handler and the clip handler, once
     * orderDrawHandlers has linked them.
     */
    protected List<DrawHandler> mDrawHandlerList;
    /**
     * SurfaceTexture image prepare
     */
    protected TexturePrepareHandler mTexturePrepareHandler;

    /**
     * Holds the image, output and clip geometry that both parameter providers read field by field
     * on every call, so changes show up on the next frame without any copy step.
     */
    protected ClipHandler mClipHandler;

    /**
     * frame capture
     */
    protected FrameCaptureHandler mFrameCaptureHandler;

    protected DelayCameraHandler mDelayCameraHandler;

    protected CameraPreviewHandler mCameraPreviewHandler;

    protected RecordHandler mRecordHandler;
    /**
     * paster draw switch shared with the draw handlers
     */
    private PasterSwitchProxy pasterSwitchProxy;

    protected Context mContext;
    /**
     * Provider given to the texture prepare and camera preview handlers. setPreviewParam receives
     * it before mClipHandler is assigned in the constructor, so the clip-based getters only work
     * once the constructor has finished.
     */
    protected CameraPreviewHandler.IGetParamAction mIGetParamAction = new CameraPreviewHandler.IGetParamAction() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean usingOES() {
            return mUsingOES;
        }

        // Preview size is the source image size held by the clip handler; screen size below is its
        // output size.
        @Override
        public int getPreviewWidth() {
            return mClipHandler.mImageWidth;
        }

        @Override
        public int getPreviewHeight() {
            return mClipHandler.mImageHeight;
        }

        @Override
        public int getScreenWidth() {
            return mClipHandler.mOutputWidth;
        }

        @Override
        public int getScreenHeight() {
            return mClipHandler.mOutputHeight;
        }

        @Override
        public int getCallbackTexId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6274, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6274, new Class[0], Integer.TYPE)).intValue();
            }
            return mTexturePrepareHandler.getCallbackTexId();
        }

        @Override
        public int getSurfaceTextureId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6275, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6275, new Class[0], Integer.TYPE)).intValue();
            }
            return mTexturePrepareHandler.getSurfaceTextureId();
        }

        @Override
        public float[] getCube() {
            return mClipHandler.mCube;
        }

        @Override
        public float[] getTextureCords() {
            return mClipHandler.mTextureCords;
        }
    };
    /**
     * Provider for FrameCaptureHandler. captureFrame also uses it here to turn the clip rectangle
     * from output pixels into FBO pixels.
     */
    protected FrameCaptureHandler.IGetCaptureParamAction mIGetCaptureParamAction = new FrameCaptureHandler.IGetCaptureParamAction() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean isFlipH() {
            return mClipHandler.mFlipHorizontal;
        }

        @Override
        public boolean isFlipV() {
            return mClipHandler.mFlipVertical;
        }

        @Override
        public int getOutputWidth() {
            return mClipHandler.mOutputWidth;
        }

        @Override
        public int getOutputHeight() {
            return mClipHandler.mOutputHeight;
        }

        @Override
        public int getXOffset() {
            return mClipHandler.mXOffset;
        }

        @Override
        public int getYOffset() {
            return mClipHandler.mYOffset;
        }

        @Override
        public int getRotation() {
            return mClipHandler.mRotation;
        }

        @Override
        public int getClipWidth() {
            return mClipHandler.mClipWidth;
        }

        @Override
        public int getClipHeight() {
            return mClipHandler.mClipHeight;
        }

        @Override
        public int getClipLeft() {
            return mClipHandler.mClipLeft;
        }

        @Override
        public int getClipTop() {
            return mClipHandler.mClipTop;
        }

        // Goes through getCameraId rather than the field, so a subclass override of getCameraId
        // applies here too.
        @Override
        public int getCurrentCameraId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6276, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6276, new Class[0], Integer.TYPE)).intValue();
            }
            return getCameraId();
        }
    };
    /**
     * Allocated afresh at the clip size on every capture and read back into by glReadPixels.
     */
    private IntBuffer captureBuffer;
    /**
     * Monitor for one photo hand-off: takePicture waits on it and the capture task notifies it
     * once captureBitmap is set.
     */
    private final Object captureLock = new Object();
    /**
     * Written by the GL thread in the capture task, then read and cleared by the thread in
     * takePicture, with the lock as the hand-off between them.
     */
    private Bitmap captureBitmap;

    /**
     * Number of frames counted in the last closed window of just over one second.
     */
    private int fps;
    /**
     * GL_RENDERER string, queried only when the context is an Activity; sent to frameRateStat
     * together with the average fps.
     */
    private String rendererName;
    /**
     * Lets onDrawFrame ignore low frame rates during the first three seconds after the surface is
     * created.
     */
    private long surfaceCreateTime;
    /**
     * The varargs array from setWaterPrinterParam, stored as Object; parseWaterPrinterParam casts
     * it back to Object[].
     */
    private Object waterPrinterParam;

    /**
     * A value of -1 means no watermark texture; captureFrame draws a watermark only when this is
     * not -1 and both sizes are positive.
     */
    int watermarkTexId = -1;
    int watermarkWidth = 0;
    int watermarkHeight = 0;
    protected int mCameraId;

    public void setFrameRateStat(FrameRateStat<?, ?> frameRateStat) {
        this.frameRateStat = frameRateStat;
    }

    public int getFps() {
        return fps;
    }

    private FrameRateStat<?, ?> frameRateStat;

    /**
     * Returns a new array on each call, so callers can keep or change it without touching the
     * renderer.
     */
    public int[] getFBOSize() {
        return new int[]{mFBOWidth, mFBOHeight};
    }

    /**
     * Builds the fixed handlers; linking them is left to orderDrawHandlers. The screen size goes
     * into static ImageAdjustTool fields, which every renderer shares.
     */
    public BaseRenderer(Context context, KtImageFilterTools filterTools, int outputMode) {
        mContext = context;
        this.filterTools = filterTools;
        this.outputMode = outputMode;
        drawQueue = new ConcurrentLinkedQueue<>();
        drawEndQueue = new ConcurrentLinkedQueue<>();
        mEntranceHandler = new EntranceHandler();
        mTexturePrepareHandler = new TexturePrepareHandler(new SurfaceTexture.OnFrameAvailableListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
                if (PatchProxy.isSupport(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 6273, new Class[]{SurfaceTexture.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 6273, new Class[]{SurfaceTexture.class}, Void.TYPE);
                } else {
                    synchronized (BaseRenderer.this) {
                        requestRender();
                    }
                }
            }
        });
        mTexturePrepareHandler.setPreviewParam(this.filterTools, mIGetParamAction);

        pasterSwitchProxy = new PasterSwitchProxy();
        mClipHandler = new ClipHandler();
        // The texture prepare handler gets the clip handler after setPreviewParam, because
        // mClipHandler is only created on the line above.
        mTexturePrepareHandler.setClipHandler(mClipHandler);
        mFrameCaptureHandler = new FrameCaptureHandler(this.filterTools, mIGetCaptureParamAction);
        mDelayCameraHandler = new DelayCameraHandler();
        mCameraPreviewHandler = new CameraPreviewHandler(this.filterTools, mIGetParamAction);
        mRecordHandler = new RecordHandler(mContext);

        mDrawHandlerList = new ArrayList<>();
        ImageAdjustTool.mScreenW = DisplayUtil.getScreenWidth(mContext);
        ImageAdjustTool.mScreenH = DisplayUtil.getScreenHeight(mContext);
    }

    /**
     * Hook left to subclasses, with no call to it in this class.
     */
    public abstract void prepareHandlers();

    /**
     * Relinks the whole chain from scratch. With list [A, B] it runs Entrance, TexturePrepare,
     * DelayCamera, A, B, Clip, CameraPreview, Record; with an empty list DelayCamera links
     * straight to Clip. The frame capture handler is not part of the chain. Calling it again with
     * the same list gives the same links.
     */
    public void orderDrawHandlers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6245, new Class[0], Void.TYPE);
            return;
        }
        mEntranceHandler.setSuccessor(mTexturePrepareHandler);
        mTexturePrepareHandler.setSuccessor(mDelayCameraHandler);
        if (mDrawHandlerList != null && mDrawHandlerList.size() > 0) {
            mDelayCameraHandler.setSuccessor(mDrawHandlerList.get(0));
            for (int i = 0; i < mDrawHandlerList.size() - 1; i++) {
                mDrawHandlerList.get(i).setSuccessor(mDrawHandlerList.get(i + 1));
            }
            mDrawHandlerList.get(mDrawHandlerList.size() - 1).setSuccessor(mClipHandler);
        } else {
            mDelayCameraHandler.setSuccessor(mClipHandler);
        }
        mClipHandler.setSuccessor(mCameraPreviewHandler);
        mCameraPreviewHandler.setSuccessor(mRecordHandler);
    }

    /**
     * A null handler is not added, but the chain is still relinked when needArrange is true. To
     * add several handlers, pass false each time and relink once at the end.
     */
    public void appendDrawHandler(DrawHandler handler, boolean needArrange) {
        if (PatchProxy.isSupport(new Object[]{handler, new Byte(needArrange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6246, new Class[]{DrawHandler.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handler, new Byte(needArrange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6246, new Class[]{DrawHandler.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (handler != null) {
            mDrawHandlerList.add(handler);
        }
        if (needArrange) {
            orderDrawHandlers();
        }
    }

    /**
     * Called after the renderer's own handlers in each surface callback.
     */
    private RenderLifeCycleListener lifeCycleListener;

    public void setRenderLifeCycleListener(RenderLifeCycleListener listener) {
        lifeCycleListener = listener;
    }

    public Context getContext() {
        return mContext;
    }

    public void setCameraId(int id) {
        mCameraId = id;
    }

    public int getCameraId() {
        return mCameraId;
    }

    public int getMaxTextureSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6247, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6247, new Class[0], Integer.TYPE)).intValue();
        }
        return mTexturePrepareHandler.getMaxTextureSize();
    }

    /**
     * Sets up OpenGL ES 2 with an RGBA8888 config, 16-bit depth and no stencil. GLSurfaceView
     * needs the version and config chooser set before setRenderer. After that, frames are drawn
     * only on requestRender.
     */
    public void setGLSurfaceView(final GLSurfaceView glSurfaceView) {
        if (PatchProxy.isSupport(new Object[]{glSurfaceView}, this, changeQuickRedirect, false, 6248, new Class[]{GLSurfaceView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{glSurfaceView}, this, changeQuickRedirect, false, 6248, new Class[]{GLSurfaceView.class}, Void.TYPE);
            return;
        }
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        glSurfaceView.setRenderer(this);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.requestRender();
        setGLSurfaceViewSimple(glSurfaceView);

    }

    /**
     * Only stores the view so requestRender can reach it, then runs the subclass hook. Unlike
     * setGLSurfaceView it does no EGL setup and no setRenderer.
     */
    public void setGLSurfaceViewSimple(GLSurfaceView glSurfaceView) {
        if (PatchProxy.isSupport(new Object[]{glSurfaceView}, this, changeQuickRedirect, false, 6249, new Class[]{GLSurfaceView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{glSurfaceView}, this, changeQuickRedirect, false, 6249, new Class[]{GLSurfaceView.class}, Void.TYPE);
            return;
        }
        mGlSurfaceView = glSurfaceView;
        onSurfaceViewSetup();
    }

    /**
     * Subclass hook called each time a view is stored, whichever setter stored it.
     */
    public abstract void onSurfaceViewSetup();

    public SurfaceTexture getSurfaceTexture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6250, new Class[0], SurfaceTexture.class)) {
            return (SurfaceTexture) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6250, new Class[0], SurfaceTexture.class);
        }
        return mTexturePrepareHandler.getSurfaceTexture();
    }

    public void setRotation(int rotation, boolean flipHorizontal, boolean flipVertical) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rotation), new Byte(flipHorizontal ? (byte) 1 : (byte) 0), new Byte(flipVertical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6251, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rotation), new Byte(flipHorizontal ? (byte) 1 : (byte) 0), new Byte(flipVertical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6251, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        mClipHandler.setRotation(rotation, flipHorizontal, flipVertical);
    }

    public void setScaleType(int scaleType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(scaleType)}, this, changeQuickRedirect, false, 6252, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(scaleType)}, this, changeQuickRedirect, false, 6252, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mClipHandler.setScaleType(scaleType);
    }

    public void setSizeRatio(int ratioWidth, int ratioHeight, float clipRatio) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ratioWidth), new Integer(ratioHeight), new Float(clipRatio)}, this, changeQuickRedirect, false, 6253, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(ratioWidth), new Integer(ratioHeight), new Float(clipRatio)}, this, changeQuickRedirect, false, 6253, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        mClipHandler.setSizeRatio(ratioWidth, ratioHeight, clipRatio);
    }

    /**
     * Sets the source image size on the clip handler; setPreviewBuffer later reads that size for
     * the buffer's dimensions, so call this first.
     */
    public void setSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 6254, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 6254, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        mClipHandler.setSize(width, height);
        /**
         * 交换宽高
         */
        MaskJni.resetRenderers(height, width);
    }

    /**
     * Posted to the draw queue so the flag changes on the GL thread before a frame's chain starts,
     * never partway through one.
     */
    public void enableOES(final boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6255, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6255, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        runOnDraw(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                mUsingOES = enable;
            }
        });
    }

    /**
     * A null buffer is ignored. A non-null one is passed with the image size the clip handler
     * holds at this moment.
     */
    public void setPreviewBuffer(IntBuffer previewBuffer) {
        if (PatchProxy.isSupport(new Object[]{previewBuffer}, this, changeQuickRedirect, false, 6256, new Class[]{IntBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{previewBuffer}, this, changeQuickRedirect, false, 6256, new Class[]{IntBuffer.class}, Void.TYPE);
            return;
        }
        if (previewBuffer != null)
            mTexturePrepareHandler.setPreviewBuffer(previewBuffer, mClipHandler.mImageWidth, mClipHandler.mImageHeight);
    }

    public void enableWaterPrinterPhoto(boolean enable) {
        waterPrinterPhotoEnabled = enable;
    }

    public void enableWaterPrinterVideo(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6257, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6257, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mRecordHandler.enableWaterPrinter(enable);
    }

    public void changeVideoSize(int width, int height, int lineHeight, int paintTextSize, int speedText) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), new Integer(lineHeight), new Integer(paintTextSize), new Integer(speedText)}, this, changeQuickRedirect, false, 6258, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), new Integer(lineHeight), new Integer(paintTextSize), new Integer(speedText)}, this, changeQuickRedirect, false, 6258, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        mRecordHandler.changeVideoSize(width, height, lineHeight, paintTextSize, speedText);
    }

    /**
     * Expected layout: [0] texture id Integer, [1] width Integer, [2] height Integer, [3] margin X
     * Float, [4] margin Y Float, [5] scale Float, [6] alpha Integer, [7] ratio Float, [8] angle
     * Float, [9] corner Integer. The record handler gets the same array.
     */
    public void setWaterPrinterParam(Object... params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 6259, new Class[]{Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 6259, new Class[]{Object[].class}, Void.TYPE);
            return;
        }
        waterPrinterParam = params;
        mRecordHandler.setWaterPrinterParam(params);
        parseWaterPrinterParam();
    }

    /**
     * Quarter-turn index read by captureFrame; values 0 to 3 pick a watermark orientation and
     * placement.
     */
    protected int mCameraDegree;

    public void setCameraDegreeCapture(int cameraDegree) {
        mCameraDegree = cameraDegree;
    }

    public void setCameraDegreeRecord(int cameraDegree) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraDegree)}, this, changeQuickRedirect, false, 6260, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraDegree)}, this, changeQuickRedirect, false, 6260, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mRecordHandler.setCameraDegree(cameraDegree);
    }

    /**
     * Adds a task for the start of the next drawn frame. With RENDERMODE_WHEN_DIRTY it waits until
     * something requests a render.
     */
    public void runOnDraw(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 6261, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 6261, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        drawQueue.add(runnable);
    }

    /**
     * Adds a task to run after the chain on the next drawn frame.
     */
    public void runOnDrawEnd(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 6262, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 6262, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        drawEndQueue.add(runnable);
    }

    /**
     * Keeps polling until the queue is empty, so a task added while draining, even by a task in
     * the queue, runs in the same frame. The parameter hides the field of the same name.
     */
    private void drainQueue(ConcurrentLinkedQueue<Runnable> drawQueue) {
        if (PatchProxy.isSupport(new Object[]{drawQueue}, this, changeQuickRedirect, false, 6263, new Class[]{ConcurrentLinkedQueue.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawQueue}, this, changeQuickRedirect, false, 6263, new Class[]{ConcurrentLinkedQueue.class}, Void.TYPE);
            return;
        }
        while (!drawQueue.isEmpty()) {
            drawQueue.poll().run();
        }
    }

    /**
     * Does nothing until setGLSurfaceView or setGLSurfaceViewSimple has stored a view.
     */
    public void requestRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6264, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6264, new Class[0], Void.TYPE);
            return;
        }
        if (mGlSurfaceView != null) {
            mGlSurfaceView.requestRender();
        }
    }

    /**
     * Seconds since the previous frame; a gap of 16,666,667 ns gives about 0.0167.
     */
    private float frameDeltaSec = 0;

    /**
     * Runs createAction on the fixed handlers, including the frame capture and record handlers,
     * which are not in the drawn chain's create order above. A list entry gets createAction only
     * if it implements ISurfaceAction, but every entry gets the shared paster proxy.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (PatchProxy.isSupport(new Object[]{gl, config}, this, changeQuickRedirect, false, 6265, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gl, config}, this, changeQuickRedirect, false, 6265, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE);
            return;
        }
        mTexturePrepareHandler.createAction(gl, config);
        mClipHandler.createAction(gl, config);
        mCameraPreviewHandler.createAction(gl, config);
        mDelayCameraHandler.createAction(gl, config);
        mFrameCaptureHandler.createAction(gl, config);
        mRecordHandler.createAction(gl, config);
        if (mDrawHandlerList.size() > 0) {
            for (int i = 0; i < mDrawHandlerList.size(); i++) {
                if (mDrawHandlerList.get(i) instanceof ISurfaceAction)
                    ((ISurfaceAction) mDrawHandlerList.get(i)).createAction(gl, config);
                mDrawHandlerList.get(i).setPasterSwitchFetch(pasterSwitchProxy);
            }
        }
        if (lifeCycleListener != null)
            lifeCycleListener.onSurfaceCreated(gl, config);

        // Restarts frame timing here, so the first frame's delta does not include surface setup
        // time.
        lastFrameNanos = System.nanoTime();
        surfaceCreateTime = System.nanoTime();
        // Errors from the renderer-string query are caught and printed, so surface creation goes
        // on without a name.
        try {
            if (mContext instanceof Activity) {
                rendererName = gl.glGetString(GL10.GL_RENDERER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The FBO size is computed and the MaskJni canvas set up before any handler sees the new size.
     * Here the delay camera handler also receives the paster proxy, along with each list entry.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{gl, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 6266, new Class[]{GL10.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gl, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 6266, new Class[]{GL10.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        int[] size = ImageAdjustTool.getFBOSize(width, height, outputMode);
        mFBOWidth = size[0];
        mFBOHeight = size[1];
        MaskJni.initCanvasFBO(mFBOWidth, mFBOHeight);
        MaskJni.registerRenderers();

        mTexturePrepareHandler.changeAction(gl, width, height);
        mClipHandler.changeAction(gl, width, height);
        mCameraPreviewHandler.changeAction(gl, width, height);
        mDelayCameraHandler.changeAction(gl, width, height);
        mRecordHandler.changeAction(gl, width, height);
        mDelayCameraHandler.setPasterSwitchFetch(pasterSwitchProxy);
        if (mDrawHandlerList.size() > 0) {
            for (int i = 0; i < mDrawHandlerList.size(); i++) {
                if (mDrawHandlerList.get(i) instanceof ISurfaceAction)
                    ((ISurfaceAction) mDrawHandlerList.get(i)).changeAction(gl, width, height);
                mDrawHandlerList.get(i).setPasterSwitchFetch(pasterSwitchProxy);
            }
        }
        if (lifeCycleListener != null)
            lifeCycleListener.onSurfaceChanged(gl, width, height);
    }

    /**
     * Overwritten from watermarkCorner on each watermarked capture.
     */
    protected int mCorner = 1;

    private long lastFrameNanos = System.nanoTime();

    private long fpsWindowStart = System.nanoTime();
    private int frameCount = 0;
    /**
     * Gets one entry for each closed window and is never cleared, so onSurfaceDestroyedFps
     * averages over the renderer's whole life.
     */
    private List<Integer> fpsHistory = new ArrayList<>();

    /**
     * Order each frame: update the frame delta, run the queued start tasks, draw the chain, run
     * the end tasks, then update the fps window.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 6267, new Class[]{GL10.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 6267, new Class[]{GL10.class}, Void.TYPE);
            return;
        }
        long now = System.nanoTime();
        frameDeltaSec = (now - lastFrameNanos) / 1000000000f;
        lastFrameNanos = now;

        drainQueue(drawQueue);

        mEntranceHandler.handleDraw(gl);

        drainQueue(drawEndQueue);

        // show fps
        if (now - fpsWindowStart > 1000000000L) {
            fps = frameCount;
            fpsHistory.add(fps);
            frameCount = 0;
            fpsWindowStart = now;
            // Only windows that end below 8 fps more than three seconds after surface creation
            // advance frameCycle, which steps 1, 2, then back to 0.
            if (fps < 8 && System.nanoTime() - surfaceCreateTime > 3000000000L) {
                frameCycle++;
                if (frameCycle == 3) {
                    frameCycle = 0;
                }
            }
        }
        frameCount++;

    }

    /**
     * Records the integer average of fpsHistory. [30, 29, 28] gives 87/3 = 29 and [30, 29] gives
     * 59/2 = 29. Nothing is recorded without a stat object or any history, and errors are caught
     * and printed.
     */
    public void onSurfaceDestroyedFps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6268, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6268, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (frameRateStat != null) {
                final int size = fpsHistory.size();
                if (size > 0) {
                    int count = 0;
                    for (Integer i : fpsHistory) {
                        count += i;
                    }
                    final int avg = count / size;
                    frameRateStat.record(String.valueOf(avg), rendererName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * for delay
     */
    public void resetCountForDelay() {
        mTexturePrepareHandler.mCountForDelay = 0;
    }

    /**
     * Not part of GLSurfaceView.Renderer, so the owner must call it. The fixed handlers are
     * released first, then the MaskJni renderers and canvas, then the list entries that implement
     * ISurfaceAction, then the listener.
     */
    public void onSurfaceDestroyedGL() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6269, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6269, new Class[0], Void.TYPE);
            return;
        }
        mTexturePrepareHandler.destroyAction();
        mClipHandler.destroyAction();
        mCameraPreviewHandler.destroyAction();
        mDelayCameraHandler.destroyAction();
        MaskJni.releaseRenderers();
        MaskJni.releaseCanvasFBO(-1);
        if (mDrawHandlerList.size() > 0) {
            for (int i = 0; i < mDrawHandlerList.size(); i++) {
                if (mDrawHandlerList.get(i) instanceof ISurfaceAction)
                    ((ISurfaceAction) mDrawHandlerList.get(i)).destroyAction();
                mDrawHandlerList.get(i).setPasterSwitchFetch(pasterSwitchProxy);
            }
        }
        if (lifeCycleListener != null)
            lifeCycleListener.onSurfaceDestroyed();
    }

    public KtImageFilterTools getTools() {
        return filterTools;
    }

    public PasterSwitchProxy getPasterDrawSwitcher() {
        return pasterSwitchProxy;
    }

    public ClipHandler getClipHandler() {
        return mClipHandler;
    }

    public DelayCameraHandler getDelayCameraHandler() {
        return mDelayCameraHandler;
    }

    public FrameCaptureHandler getFrameCaptureHandler() {
        return mFrameCaptureHandler;
    }

    public RecordHandler getRecordHandler() {
        return mRecordHandler;
    }

    public TexturePrepareHandler getTexturePrepareHandler() {
        return mTexturePrepareHandler;
    }

    /**
     * take picture for callback, 同步锁
     */
    public void takePicture(OnTakePicture takePicture) {
        if (PatchProxy.isSupport(new Object[]{takePicture}, this, changeQuickRedirect, false, 6270, new Class[]{OnTakePicture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{takePicture}, this, changeQuickRedirect, false, 6270, new Class[]{OnTakePicture.class}, Void.TYPE);
            return;
        }
        // The lock is held while captureFrame queues the task; wait then releases it so the GL
        // thread can enter its own synchronized block and notify.
        synchronized (captureLock) {
            captureFrame();
            try {
                captureLock.wait();
                takePicture.onPictureTaken(captureBitmap);
                captureBitmap = null;
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Copies the ten watermark values out of the stored array. The casts need the exact boxed
     * types: an Integer where a Float is expected throws, and that exception is caught and logged.
     * Fields assigned before the failing index keep their new values.
     */
    private void parseWaterPrinterParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6271, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6271, new Class[0], Void.TYPE);
            return;
        }
        if (null == waterPrinterParam) {
            watermarkTexId = -1;
            watermarkWidth = 0;
            watermarkHeight = 0;
        }
        try {
            Object[] params = (Object[]) waterPrinterParam;
            watermarkTexId = (int) params[0];
            watermarkWidth = (int) params[1];
            watermarkHeight = (int) params[2];
            watermarkMarginX = (float) params[3];
            watermarkMarginY = (float) params[4];
            watermarkScale = (float) params[5];
            watermarkAlpha = (int) params[6];
            watermarkRatio = (float) params[7];
            watermarkAngle = (float) params[8];
            watermarkCorner = (int) params[9];
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BaseRenderer", "watermarkParams error!");
        }

    }

    /**
     * Defaults until the first parse. The margins are fractions of the FBO width, the scale is the
     * watermark width as a fraction of the FBO width, the alpha goes to filterProcess, and the
     * angle is added to the orientation base.
     */
    int watermarkCorner = 0;
    float watermarkMarginX = .1f; // 横向边界
    float watermarkMarginY = .2f;// 纵向边界
    float watermarkScale = .1f, watermarkRatio = 1f; // 水印宽度占比, 高宽比
    int watermarkAlpha = 80;
    float watermarkAngle = 45f;

    /**
     * capture current frame, 异步
     */
    public void captureFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6272, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6272, new Class[0], Void.TYPE);
            return;
        }
        runOnDrawEnd(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6277, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6277, new Class[0], Void.TYPE);
                    return;
                }
                // Binds a canvas FBO and, if a positive texture id comes back, draws that texture
                // into it; glReadPixels below reads from whatever framebuffer is bound at that
                // point.
                MaskJni.bindCanvasFBO(2, 0);
                int textureId = MaskJni.bindCanvasTexId(1);
                if (textureId > 0)
                    MaskJni.filterProcess(9
                            , textureId, 0f, 0, 1, 100);
                // Converts clip sizes from output pixels to FBO pixels. With a 1080x1920 FBO and
                // 720x1280 output, both scales are 1.5, so a 720x960 clip becomes 1080x1440, a
                // buffer of 1,555,200 ints.
                float scaleW, scaleH;
                scaleW = mFBOWidth / (mIGetCaptureParamAction.getOutputWidth() * 1.0f);
                scaleH = mFBOHeight / (mIGetCaptureParamAction.getOutputHeight() * 1.0f);
                int clipWidth = (int) (mIGetCaptureParamAction.getClipWidth() * scaleW);
                int clipHeight = (int) (mIGetCaptureParamAction.getClipHeight() * scaleH);
                captureBuffer = IntBuffer.allocate(clipWidth * clipHeight);

                // The top edge is flipped to GL's bottom-left origin. With output height 1280,
                // clip top 160 and clip height 1440, it is 1.5 * 1120 - 1440 = 240.
                int clipLeft = (int) (scaleW * mIGetCaptureParamAction.getClipLeft());
                int clipTop = (int) (scaleH * (mIGetCaptureParamAction.getOutputHeight() - mIGetCaptureParamAction.getClipTop())) - clipHeight;

                // watermark
                if (waterPrinterPhotoEnabled && watermarkTexId != -1 && watermarkHeight > 0 && watermarkWidth > 0) {

                    // With a 1080 FBO width, a 0.1 scale and a 200x100 watermark, width is 108,
                    // ratio is 0.5 and, with ratio 1, height is 54.
                    int width = (int) (mFBOWidth * watermarkScale);
                    float ratio = (float) watermarkHeight / watermarkWidth;
                    int height = (int) (ratio * watermarkScale * watermarkRatio * mFBOWidth);
                    float angle = 0;
                    // Base angle per quarter turn plus watermarkAngle; degree 1 with the default
                    // 45 gives 45. Values outside 0 to 3 leave the angle at 0.
                    switch (mCameraDegree) {
                        case 0:
                            angle = 90f + watermarkAngle;
                            break;
                        case 1:
                            angle = 0f + watermarkAngle;
                            break;
                        case 2:
                            angle = 270f + watermarkAngle;
                            break;
                        case 3:
                            angle = 180f + watermarkAngle;
                            break;
                    }
                    // mCameraDegree is advanced by the corner and written back to the field, so
                    // the new value stays for later captures until setCameraDegreeCapture is
                    // called again. For example, degree 1 with corner 1 becomes 2.
                    mCorner = watermarkCorner;

                    // 实时跟随旋转
                    mCameraDegree = (mCameraDegree + mCorner) % 4;
                    // margin
                    float watermarkMarginX = BaseRenderer.this.watermarkMarginX;
                    float watermarkMarginY = BaseRenderer.this.watermarkMarginY;
                    // An odd corner swaps the two margins, using local copies so the stored
                    // margins keep their values.
                    if (1 == mCorner % 2) {
                        float margin = watermarkMarginX;
                        watermarkMarginX = watermarkMarginY;
                        watermarkMarginY = margin;
                    }
                    // Viewport origin that centres the watermark on the margin point. With degree
                    // 3, corner 0 and the sizes above, X is 1080 * 0.1 - 54 = 54 and Y is 1080 *
                    // 0.2 - 27 = 189. Cases 0 and 1 also subtract the scaled clip top.
                    int margin = 0;
                    int marginY = 0;
                    switch (mCameraDegree) {
                        case 0:
                            margin = (int) (mFBOWidth * watermarkMarginY - width * .5f);
                            marginY = (int) (mFBOHeight - mFBOWidth * watermarkMarginX - height * .5f);
                            marginY -= (int) (scaleH * mIGetCaptureParamAction.getClipTop());
                            break;
                        case 1:
                            margin = (int) (mFBOWidth - mFBOWidth * watermarkMarginX - width * .5f);
                            marginY = (int) (mFBOHeight - mFBOWidth * watermarkMarginY - height * .5f);
                            marginY -= (int) (scaleH * mIGetCaptureParamAction.getClipTop());
                            break;
                        case 2:
                            margin = (int) (mFBOWidth - mFBOWidth * watermarkMarginY - width * .5f);
                            marginY = (int) (mFBOWidth * watermarkMarginX - height * .5f);
                            break;
                        case 3:
                            margin = (int) (mFBOWidth * watermarkMarginX - width * .5f);
                            marginY = (int) (mFBOWidth * watermarkMarginY - height * .5f);
                            break;
                        // Any other degree places the viewport at the origin with no rotation.
                        default:
                            angle = 0;
                            break;
                    }
                    GLES20.glViewport(margin, marginY, width, height);
                    MaskJni.filterProcess(9, watermarkTexId, angle, 0, 0, watermarkAlpha);
                }
                // Reads the clip rectangle as RGBA bytes into the int buffer; position is reset so
                // the array is read from its start.
                GLES20.glReadPixels(clipLeft, clipTop, clipWidth, clipHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, captureBuffer);
                captureBuffer.position(0);
                // A bitmap is built only when the field is empty; takePicture sets the field back
                // to null after its callback.
                if (captureBitmap == null)
                    captureBitmap = Bitmap.createBitmap(captureBuffer.array(), clipWidth, clipHeight, Bitmap.Config.ARGB_8888);

                // Notified only after captureBitmap is set, so the waiting thread never wakes
                // before a bitmap exists.
                synchronized (captureLock) {
                    captureLock.notifyAll();
                }

                // Releases the canvas FBO and binds the default framebuffer again, so later
                // drawing goes to the window surface.
                MaskJni.releaseCanvasFBO(2);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        });
    }

    /**
     * take picture cb
     */
    public interface OnTakePicture {
        void onPictureTaken(Bitmap bitmap);
    }

    /**
     * Each method is called after the renderer's own handlers; onSurfaceDestroyed fires only from
     * onSurfaceDestroyedGL.
     */
    public interface RenderLifeCycleListener {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onSurfaceDestroyed();
    }
}
