/*
 * Runs ellipse detection as a worker job. The task payload is an Object array holding a byte
 * buffer and four Integers, which are passed in that order to the shape detector. The detected
 * list goes back through the sync action's onOvalDetected callback, posted with runOnDraw, and is
 * also returned to the worker's caller.
 */
package com.bellaza.imageprocessor.detect.workers;

import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.Task;
import com.bellaza.infashion.lib.object.EcllipseObjectInfo;

import java.util.List;

/**
 * Description: 椭圆检测
 *
 */
public class DetectOvalWorker extends Worker implements IDetectAction<Task>{

    public DetectOvalWorker(IDetectSyncAction iDetectSyncAction) {
        super(iDetectSyncAction);
    }

    @Override
    public Object handle(Object job) {
        return detect((Task) job);
    }

    @Override
    public Object detect(Task job) {
        //执行后台任务
        final Object[] params = (Object[]) job.mJob;
        // Expects mJob to be an Object[] with a byte[] at index 0 and Integers at 1 to 4; any
        // other shape throws ClassCastException or ArrayIndexOutOfBoundsException.
        final List<EcllipseObjectInfo> ecllipseObjectInfos = mIDetectSyncAction.getShapeObjectDetect().detectEcllipse((byte[]) params[0], (Integer) params[1], (Integer) params[2], (Integer) params[3], (Integer) params[4]);


        // 在绘制线程中回调检测结果
        mIDetectSyncAction.runOnDraw(new Runnable(){
            @Override
            public void run() {
                mIDetectSyncAction.onOvalDetected(ecllipseObjectInfos);
            }
        });

        // The same list object goes to the posted callback and to the caller; it is final so the
        // runnable can capture it.
        return ecllipseObjectInfos;
    }
}
