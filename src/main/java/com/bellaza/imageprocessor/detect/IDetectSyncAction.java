/*
 * Callback contract between detection workers and their owner. The face and flat workers do not
 * call the on...Detected methods directly; they pass runOnDraw a Runnable that makes the call, and
 * runAll takes a queue of such Runnables. The interface also gives workers the shared shape
 * detector and the renderer of type R.
 */
package com.bellaza.imageprocessor.detect;

import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.object.EcllipseObjectInfo;
import com.bellaza.infashion.lib.object.HumanObjectInfo;
import com.bellaza.infashion.lib.object.ShapeObjectDetect;
import com.bellaza.infashion.lib.object.SmoothObjectInfo;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public interface IDetectSyncAction<R extends BaseRenderer >{
    public void onHumanDetected(HumanObjectInfo humanObjectInfo);

    public void onOvalDetected(List<EcllipseObjectInfo> ellipse);

    public void onFlatDetected(SmoothObjectInfo smoothObjectInfo);

    /**
     * srcWidth and srcHeight are the frame size given to the face detector, width and height come
     * unchanged from the job, and faceRes is null when no face was found.
     */
    public void onFaceDetected(int srcWidth, int srcHeight, int width, int height, FaceInfo faceRes);

    public void runAll(ConcurrentLinkedQueue<Runnable> runOnDraw);

    public void runOnDraw(final Runnable runnable);

    public ShapeObjectDetect getShapeObjectDetect();

    public R getRenderer();

    public void onPetDetected(float[] result);
}
