/*
 * Checks each queued frame for a brand mark with the shared shape detector and reports the outcome
 * on the draw side. It initializes brand checking once, lazily, and skips detection while a video
 * dialog is shown.
 */
package com.bellaza.imageprocessor.detect.workers;

import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.Task;

public class DetectBrandWorker extends Worker implements IDetectAction<Task> {

    /**
     * Set after the first initBrandCheck so brand checking is initialized only once per worker.
     */
    private boolean initialized;

    public DetectBrandWorker(IDetectSyncAction action) {
        super(action);
    }

    @Override
    public Object handle(Object param) {
        return detect((Task) param);
    }

    @Override
    public Object detect(Task task) {
        if (!initialized) {
            mIDetectSyncAction.getShapeObjectDetect().initBrandCheck();
            initialized = true;
        }
        // While the video dialog is shown, no detection runs and no callback is posted; the false
        // return tells the caller the frame was skipped.
        if (mIDetectSyncAction.getIsShowVideoDialog()) {
            return false;
        } else {
            Object[] args = (Object[]) task.mJob;

            byte[] data = (byte[]) args[0];
            int width = (int) args[1];
            int height = (int) args[2];

            final boolean brand = mIDetectSyncAction.getShapeObjectDetect().detectBrand(data, width, height);
            mIDetectSyncAction.runOnDraw(new Runnable() {
                @Override
                public void run() {
                    // The detected flag is reported with a fixed second argument of 0.
                    mIDetectSyncAction.onBrandDetected(brand, 0);
                }
            });
            // Returns true whenever detection ran, whatever the brand result was; the result
            // itself goes out through the callback.
            return true;
        }
    }

}
