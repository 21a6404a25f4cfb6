/*
 * Runs rectangle detection as a worker job by passing the task's byte buffer and two Integers to
 * the shape detector's RectObjectDetect. It then posts a runnable through runOnDraw and returns a
 * new Object.
 */
package com.bellaza.imageprocessor.detect.workers;

import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.Task;

/**
 * Description: 矩形检测
 *
 */
public class DetectRectWorker extends Worker implements IDetectAction<Task> {

    public DetectRectWorker(IDetectSyncAction iDetectSyncAction) {
        super(iDetectSyncAction);
    }

    @Override
    public Object handle(Object job) {
        return detect((Task) job);
    }

    @Override
    public Object detect(Task job) {
        // mJob must be an Object[] with a byte[] at index 0 and Integers at indexes 1 and 2, or
        // the casts throw.
        Object[] params = (Object[]) job.mJob;

        mIDetectSyncAction.getShapeObjectDetect().RectObjectDetect((byte[])params[0], (Integer)params[1],(Integer)params[2]);

        mIDetectSyncAction.runOnDraw(new Runnable(){
            @Override
            public void run() {
            }
        });

        return new Object();
    }
}
