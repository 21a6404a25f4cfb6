package com.bellaza.glrender.refactor.handler;

import android.content.Context;
import android.opengl.EGL14;

import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.imageprocessor.record.IRecorder;
import com.bellaza.infashion.videolib.mask.MaskJni;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 录制处理类: the last link of the camera draw chain. While a recorder records, each drawn frame
 * (the canvas texture the screen shows) goes to it with its time, together with the video size,
 * the part of the surface to record, the camera direction and the watermark.
 */
public class RecordHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {

    private final Context mContext;
    private IRecorder recorder;
    private final IRecorder.VideoParamers videoParams = new IRecorder.VideoParamers();

    private boolean waterPrinterEnabled = false;
    private Object waterPrinterParam;

    private int surfaceWidth;
    private int surfaceHeight;

    public RecordHandler(Context context) {
        this.mContext = context;
    }

    /**
     * Attaches the recorder (null detaches it). Must run on the GL thread: the recorder shares the
     * current EGL context.
     */
    public void setRecoder(IRecorder recorder) {
        this.recorder = recorder;
        if (recorder != null) {
            videoParams.context0 = mContext;
            videoParams.context1 = EGL14.eglGetCurrentContext();
            videoParams.watermarkParam = waterPrinterEnabled ? waterPrinterParam : null;
            recorder.prepare(videoParams);
        }
    }

    public void enableWaterPrinter(boolean enable) {
        waterPrinterEnabled = enable;
        videoParams.watermarkParam = enable ? waterPrinterParam : null;
    }

    public void setWaterPrinterParam(Object params) {
        waterPrinterParam = params;
        videoParams.watermarkParam = waterPrinterEnabled ? params : null;
    }

    /**
     * The device direction in quarter turns (Accelerometer.getDirection()).
     */
    public void setCameraDegree(int cameraDegree) {
        videoParams.cameradegree = cameraDegree;
    }

    /**
     * The video size, and the view it is recorded from: the recorded part of the surface is the
     * centred area with the video's aspect ratio.
     */
    public void changeVideoSize(int width, int height, int scaleType, int viewWidth, int viewHeight) {
        videoParams.width = width;
        videoParams.height = height;
        updateClip();
    }

    private void updateClip() {
        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        if (videoParams.width <= 0 || videoParams.height <= 0) {
            videoParams.width = surfaceWidth;
            videoParams.height = surfaceHeight;
        }
        float ratio = (float) videoParams.width / videoParams.height;
        int clipW = surfaceWidth;
        int clipH = Math.round(surfaceWidth / ratio);
        if (clipH > surfaceHeight) {
            clipH = surfaceHeight;
            clipW = Math.round(surfaceHeight * ratio);
        }
        videoParams.clip_w = clipW;
        videoParams.clip_h = clipH;
        videoParams.clip_x = (surfaceWidth - clipW) / 2;
        videoParams.clip_y = (surfaceHeight - clipH) / 2;
    }

    @Override
    public Void handleDraw(GL10 gl) {
        IRecorder current = recorder;
        if (current != null && current.getState() == IRecorder.State.Recording) {
            int texId = MaskJni.bindCanvasTexId(1);
            current.onFrameAvailable(new IRecorder.VideoFrame(Integer.valueOf(texId), System.nanoTime() / 1000L));
        }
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
        surfaceWidth = width;
        surfaceHeight = height;
        updateClip();
    }

    @Override
    public void destroyAction() {
        recorder = null;
    }
}
