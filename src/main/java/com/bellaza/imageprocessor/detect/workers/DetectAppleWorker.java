/*
 * Runs apple detection for one queued frame on the detect side and hands the list it finds to the
 * draw side. The frame arguments arrive packed in the task's job array, are unpacked, and go to
 * the shared shape detector that IDetectSyncAction exposes.
 */
package com.bellaza.imageprocessor.detect.workers;

import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.Task;
import com.bellaza.infashion.lib.object.AppleObjectInfo;

import java.util.List;

public class DetectAppleWorker extends Worker implements IDetectAction<Task> {

    public DetectAppleWorker(IDetectSyncAction action) {
        super(action);
    }

    @Override
    public Object handle(Object param) {
        return detect((Task) param);
    }

    @Override
    public Object detect(Task task) {
        // Job layout: data bytes, width, height, stride, rotation, in this order; a different
        // order or type fails the casts with ClassCastException.
        Object[] args = (Object[]) task.mJob;

        byte[] data = (byte[]) args[0];
        int width = (int) args[1];
        int height = (int) args[2];
        int stride = (int) args[3];
        int rotation = (int) args[4];

        final List<AppleObjectInfo> apples = mIDetectSyncAction.getShapeObjectDetect().detectApple(data, width, height, stride, rotation);
        // The callback is queued with runOnDraw so onAppleDetected runs on the draw side; the same
        // list is also returned to the caller.
        mIDetectSyncAction.runOnDraw(new Runnable() {
            @Override
            public void run() {
                mIDetectSyncAction.onAppleDetected(apples);
            }
        });
        return apples;
    }
}
