/*
 * Detects a flat surface in one frame with the shape detector that the sync action exposes. The
 * result is queued for onFlatDetected at draw time and is also returned from detect and therefore
 * from handle.
 */
package com.bellaza.imageprocessor.detect.workers;

import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.Task;
import com.bellaza.infashion.lib.object.SmoothObjectInfo;

/**
 *
 * @Description: 平面检测
 */
public class DetectFlatWorker extends Worker implements IDetectAction<Task> {

    public DetectFlatWorker(IDetectSyncAction detectSyncAction) {
        super(detectSyncAction);
    }

    @Override
    public Object handle(Object job) {
        return detect((Task)job);
    }

    @Override
    public Object detect(Task task) {
        // mJob must be an Object[] of bytes, rotation and mirror; the two ints are unboxed, so
        // null slots throw NullPointerException.
        Object[] data = (Object[]) task.mJob;
        byte[] bytesArr = (byte[]) data[0];
        final int rotation = (int)data[1];
        final int mirror = (int)data[2];
        // The result goes to the callback without a null check, unlike the face path, which
        // branches on null.
        final SmoothObjectInfo smoothObjectInfo = mIDetectSyncAction.getShapeObjectDetect().SmoothObjectDetect(bytesArr, rotation, mirror);
        mIDetectSyncAction.runOnDraw(new Runnable() {
            @Override
            public void run() {
                mIDetectSyncAction.onFlatDetected(smoothObjectInfo);
            }
        });

        return smoothObjectInfo;
    }
}
