/*
 * Animal detection worker, named after its class by the Worker constructor; handle casts each job
 * to Task, so any other job type throws ClassCastException.
 */
package com.bellaza.imageprocessor.detect.workers;

import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.Task;

/**
 *
 * @Description: 动物检测
 */
public class DetectAnimalWorker extends Worker implements IDetectAction<Task> {

    public DetectAnimalWorker(IDetectSyncAction detectSyncAction) {
        super(detectSyncAction);
    }

    @Override
    public Object handle(Object job) {
        return detect((Task)job);
    }

    @Override
    public Object detect(Task task) {
        return new Object();
    }
}
