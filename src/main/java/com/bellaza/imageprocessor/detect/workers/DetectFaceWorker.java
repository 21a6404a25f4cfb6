/*
 * Runs face detection on one frame and reports the outcome through the sync action. detect unpacks
 * a six-slot Object array from the task, passes the bytes, source size and rotation to a face
 * detector taken from a singleton holder, and then queues a draw-time Runnable that calls
 * onFaceDetected with a clone of the result or with null.
 */
package com.bellaza.imageprocessor.detect.workers;

import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.Task;
import com.bellaza.imageprocessor.init.SingtonArcFaceDetector;
import com.bellaza.infashion.lib.face.FaceDetector;
import com.bellaza.infashion.lib.face.FaceInfo;

/**
 *
 * @Description: 人脸检测
 */
public class DetectFaceWorker extends Worker implements IDetectAction<Task> {

    private FaceDetector faceDetector;

    public DetectFaceWorker(IDetectSyncAction detectSyncAction) {
        super(detectSyncAction);
        faceDetector = SingtonArcFaceDetector.INSTANCE().getValue();
    }

    @Override
    public Object handle(Object job) {
        return detect((Task)job);
    }

    @Override
    public Object detect(Task task) {
        // mJob must be an Object[] laid out as bytes, srcWidth, srcHeight, rotation, width,
        // height; each int slot is unboxed from an Integer, so a null slot throws
        // NullPointerException.
        Object[] data = (Object[]) task.mJob;
        byte[] bytesArr = (byte[]) data[0];
        final int srcWidth = (int)data[1];
        final int srcHeight = (int)data[2];
        final int rotation = (int)data[3];
        final int width = (int)data[4];
        final int height = (int)data[5];

        final FaceInfo faceInfo = faceDetector.onHandle(bytesArr, srcWidth, srcHeight, rotation);
        if(faceInfo != null) {
            final FaceInfo face = faceInfo.faceResClone();
            mIDetectSyncAction.runOnDraw(new Runnable() {
                @Override
                public void run() {
                    mIDetectSyncAction.onFaceDetected(srcWidth, srcHeight, width, height, face);
                }
            });
        }else{
            //人脸检测为空
            mIDetectSyncAction.runOnDraw(new Runnable() {
                @Override
                public void run() {
                    mIDetectSyncAction.onFaceDetected(srcWidth, srcHeight, width, height, null);
                }
            });
        }

        // Unlike the flat worker, results reach callers only through the callback, and the return
        // value is always null.
        return null;
    }
}
