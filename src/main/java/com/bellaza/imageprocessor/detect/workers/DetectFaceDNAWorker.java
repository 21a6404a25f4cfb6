/*
 * Accepts a queued task and returns a fresh Object without reading the task or running any
 * detection.
 */
package com.bellaza.imageprocessor.detect.workers;

import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.Task;

public class DetectFaceDNAWorker extends Worker implements IDetectAction<Task> {

    public DetectFaceDNAWorker(IDetectSyncAction action) {
        super(action);
    }

    @Override
    public Object handle(Object param) {
        return detect((Task) param);
    }

    @Override
    public Object detect(Task task) {
        return new Object();
    }
}
