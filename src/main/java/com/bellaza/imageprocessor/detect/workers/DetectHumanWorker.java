/*
 * Detects people in each queued frame and sends the result to the draw side. The human detector is
 * created in initialOnGL and freed in releaseOnGL, so initialOnGL must run before the first detect
 * or humanDetector is still null.
 */
package com.bellaza.imageprocessor.detect.workers;

import android.util.Log;

import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.Task;
import com.bellaza.infashion.lib.object.HumanDetect;
import com.bellaza.infashion.lib.object.HumanObjectInfo;

public class DetectHumanWorker extends Worker implements IDetectAction<Task> {

    private HumanDetect humanDetector;

    public DetectHumanWorker(IDetectSyncAction action) {
        super(action);
    }

    @Override
    public void initialOnGL() {
        humanDetector = new HumanDetect(mIDetectSyncAction.getRenderer().getContext());
    }

    @Override
    public void releaseOnGL() {
        // The null check lets release run safely when initialOnGL never did.
        if (humanDetector != null) {
            humanDetector.release();
        }
    }

    @Override
    public Object handle(Object param) {
        return detect((Task) param);
    }

    @Override
    public Object detect(Task task) {
        // Job layout: data bytes, width, height, stride; rotation is not read from the job.
        Object[] args = (Object[]) task.mJob;

        byte[] data = (byte[]) args[0];
        int width = (int) args[1];
        int height = (int) args[2];
        int stride = (int) args[3];

        long start = System.currentTimeMillis();
        // Rotation is fixed at 3 here, and the time spent in the detector call is logged at error
        // level.
        final HumanObjectInfo info = humanDetector.HumanObjectDetect(data, width, height, stride, 3);
        Log.e("FuckHuman", "interval: " + (System.currentTimeMillis() - start));
        mIDetectSyncAction.runOnDraw(new Runnable() {
            @Override
            public void run() {
                mIDetectSyncAction.onHumanDetected(info);
            }
        });
        // Always returns true; the HumanObjectInfo, possibly null, reaches callers only through
        // onHumanDetected.
        return true;
    }
}
