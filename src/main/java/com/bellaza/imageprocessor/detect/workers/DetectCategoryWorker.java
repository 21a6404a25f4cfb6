/*
 * Category detection worker whose handle casts the job to Task before calling detect, so the task
 * map feeding it must hold Task objects under this class's simple name.
 */
package com.bellaza.imageprocessor.detect.workers;

import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.Task;

/**
 *
 * @Description: 分类检测
 */
public class DetectCategoryWorker extends Worker implements IDetectAction<Task> {

    public DetectCategoryWorker(IDetectSyncAction detectSyncAction) {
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
