/*
 * Base worker that drains its own entry from a shared task map. run reads the Task stored under
 * the worker's name, removes it, hands it to handle, and repeats until no entry is left, then
 * marks itself finished. setTaskMap must be called before run, and the map must be a ConcurrentMap
 * because run casts it for a conditional remove.
 */
package com.bellaza.imageprocessor.detect.workers;

import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.Task;

import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * @Description: 工人类，循环处理任务表中以自身名称登记的任务
 */
public class Worker implements Runnable {

    protected String mWorkerName;
    /**
     * Starts true, so a worker that has never run reads as finished.
     */
    protected AtomicBoolean mIsFinished = new AtomicBoolean(true);
    protected IDetectSyncAction mIDetectSyncAction;

    protected Map<String,Task> mTaskMap;

    public Worker(IDetectSyncAction detectSyncAction){
        // The default name is the runtime subclass's simple name, e.g. DetectFaceWorker, which is
        // the key run looks up.
        this.setWorkerName(getClass().getSimpleName());
        this.mIDetectSyncAction = detectSyncAction;
    }

    public String getWorkerName() {
        return mWorkerName;
    }

    public AtomicBoolean isFinished() {
        return mIsFinished;
    }

    public void setFinished(boolean finished) {
        mIsFinished.set(finished);
    }

    public void setWorkerName(String workerName) {
        this.mWorkerName = workerName;
    }

    public void setTaskMap(Map<String, Task> taskMap) {
        this.mTaskMap = taskMap;
    }

    public Object handle(Object job){
        return job;
    }

    @Override
    public void run() {
        while (true) {
            Task task = mTaskMap.get(mWorkerName);
            log("run");
            if(task == null){
                setFinished(true);
                break;
            }else {
                setFinished(false);
                ((ConcurrentMap<String, Task>) mTaskMap).remove(mWorkerName, task);
                handle(task);
            }
        }
    }

    public void log(String msg){
    }
}
