package com.bellaza.glrender.refactor.handler;

import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.infashion.lib.object.HumanObjectInfo;
import com.bellaza.infashion.videolib.mask.MaskJni;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 人像融合处理类: runs the queued human detections on the GL thread and blends the detected
 * person (native filter 13) into the canvas, inside the border set by the AR scene.
 */
public class HumanBlendHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {

    private static final int FILTER_HUMAN = 13;

    private final ConcurrentLinkedQueue<DetectRunnable> detectQueue = new ConcurrentLinkedQueue<DetectRunnable>();

    /** top, left, right of the area the person is blended into, and its length. */
    private float[] border = new float[]{0f, 0f, 1f};
    private int borderLength = 0;

    /** The last detection; kept until the next one finishes. */
    private HumanParams lastParams;

    /**
     * A detection to run before the next frame is drawn.
     */
    public interface DetectRunnable {
        HumanParams detectRun();
    }

    /**
     * The result of one detection: the person's mask, whether the frame is mirrored, and the scene
     * mode it was detected for.
     */
    public static class HumanParams {
        public HumanObjectInfo info;
        public boolean mirror;
        public int sceneMode;

        public HumanParams(HumanObjectInfo info, boolean mirror, int sceneMode) {
            this.info = info;
            this.mirror = mirror;
            this.sceneMode = sceneMode;
        }
    }

    public void setHumanDetectBorder(float top, float left, float right, int length) {
        this.border = new float[]{top, left, right};
        this.borderLength = length;
    }

    public void runOnHuman(DetectRunnable runnable) {
        if (runnable != null) {
            detectQueue.add(runnable);
        }
    }

    public void clearQueue() {
        detectQueue.clear();
        lastParams = null;
    }

    @Override
    public Void handleDraw(GL10 gl) {
        DetectRunnable runnable;
        while ((runnable = detectQueue.poll()) != null) {
            lastParams = runnable.detectRun();
        }
        HumanParams params = lastParams;
        if (mPasterSwitchFetch.isHumanOn() && params != null && params.info != null) {
            HumanObjectInfo info = params.info;
            MaskJni.filterSetData(FILTER_HUMAN, info.getmMask(), info.getWidth(), info.getHeight(), border,
                    params.mirror, borderLength);
            MaskJni.bindCanvasFBO(1, 0);
            MaskJni.filterProcess(FILTER_HUMAN, 0, 0.0f, params.mirror ? 1 : 0, params.sceneMode, 100);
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
    }

    @Override
    public void destroyAction() {
        clearQueue();
    }
}
