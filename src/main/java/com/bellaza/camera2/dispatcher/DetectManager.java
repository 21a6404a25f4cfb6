/*
 * Routes detection requests to background workers. setWorkers registers each worker under its name
 * and hands it the shared task map. putTask stores a task under a key and starts the worker with
 * the same name on a cached thread pool. Calls to invoke go through a Switcher, whose whitelist is
 * set either from scene config as worker class names or from plain lists. While a task is stored
 * under a key, further putTask calls for that key are ignored until resetTaskMap runs. onDestroy
 * stops the pool and forgets all tasks and workers.
 */
package com.bellaza.camera2.dispatcher;

import com.bellaza.imageprocessor.detect.ITaskAction;
import com.bellaza.imageprocessor.detect.Task;
import com.bellaza.imageprocessor.detect.interceptor.Switcher;
import com.bellaza.imageprocessor.detect.workers.DetectFaceWorker;
import com.bellaza.imageprocessor.detect.workers.DetectFlatWorker;
import com.bellaza.imageprocessor.detect.workers.Worker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class DetectManager implements ITaskAction<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with every worker through setWorkers. Task keys must match worker names, since
     * runWorker looks up the worker by the task key.
     */
    private Map<String, Task> taskMap = new ConcurrentHashMap<>();
    /**
     * Keyed by getWorkerName, so registering a second worker with the same name replaces the first
     * one.
     */
    private Map<String, Worker> workerMap = new ConcurrentHashMap<>();
    /**
     * A cached pool creates threads as needed, so workers for different keys can run at the same
     * time.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    private Switcher switcher = new Switcher();
    public boolean mMainSwitcher;

    public void setSceneDetectWhiteList(List<String> mWhiteList) {
        if (PatchProxy.isSupport(new Object[]{mWhiteList}, this, changeQuickRedirect, false, 3718, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mWhiteList}, this, changeQuickRedirect, false, 3718, new Class[]{List.class}, Void.TYPE);
        } else {
            switcher.setSwitcher(mWhiteList);
        }
    }

    /**
     * Adds one entry to the list the switcher returns, instead of replacing the whole list as
     * setSceneDetectWhiteList does.
     */
    public void appendSceneDetect(String detectType) {
        if (PatchProxy.isSupport(new Object[]{detectType}, this, changeQuickRedirect, false, 3719, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detectType}, this, changeQuickRedirect, false, 3719, new Class[]{String.class}, Void.TYPE);
        } else {
            switcher.getSwitcherWhiteList().add(detectType);
        }
    }

    /**
     * Builds the whitelist from enabled scene entries by simple class name: "plane" maps to
     * DetectFlatWorker and "human_face" to DetectFaceWorker. A null map clears the whitelist. For
     * example, plane enabled and human_face disabled gives ["DetectFlatWorker"].
     */
    public void setDetectWhiteList(Map<String, BeanAR.BeanSceneEnable> scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, false, 3720, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, false, 3720, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        if (scene == null) {
            switcher.setSwitcher(new ArrayList<String>());
        } else {
            BeanAR.BeanSceneEnable detectWorldMR = scene.get("screen");
            BeanAR.BeanSceneEnable detectFlatWorker = scene.get("plane");
            BeanAR.BeanSceneEnable detectFaceWorker = scene.get("human_face");
            List<String> whiteList = new ArrayList<>();
            if (detectWorldMR != null && detectWorldMR.enable) {
            }
            if (detectFlatWorker != null && detectFlatWorker.enable) {
                whiteList.add(DetectFlatWorker.class.getSimpleName());
            }
            if (detectFaceWorker != null && detectFaceWorker.enable) {
                whiteList.add(DetectFaceWorker.class.getSimpleName());
            }
            switcher.setSwitcher(whiteList);
        }
    }


    /**
     * Must run before putTask for a key; otherwise runWorker finds no worker and the stored task
     * only sits in the map.
     */
    public void setWorkers(Worker[] workers) {
        if (PatchProxy.isSupport(new Object[]{workers}, this, changeQuickRedirect, false, 3721, new Class[]{Worker[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{workers}, this, changeQuickRedirect, false, 3721, new Class[]{Worker[].class}, Void.TYPE);
            return;
        }
        for (int i = 0, N = workers.length; i < N; i++) {
            workers[i].setTaskMap(taskMap);
            workerMap.put(workers[i].getWorkerName(), workers[i]);
        }
    }

    private void runWorker(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3722, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3722, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Worker worker = workerMap.get(key);
        if (worker != null) {
            // Only starts a worker whose isFinished flag is set, so a task put while its worker is
            // still running is stored but starts no second run.
            if (worker.isFinished().get()) {
                try {
                    executor.execute(worker);
                } catch (RejectedExecutionException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void invoke(String key, Object... args) {
        if (PatchProxy.isSupport(new Object[]{key, args}, this, changeQuickRedirect, false, 3723, new Class[]{String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, args}, this, changeQuickRedirect, false, 3723, new Class[]{String.class, Object[].class}, Void.TYPE);
        } else {
            // Does no queuing itself: the key, the arguments and this manager are passed to
            // Switcher.intercept.
            switcher.intercept(this, key, args);
        }
    }

    @Override
    public void putTask(String key, Object... args) {
        if (PatchProxy.isSupport(new Object[]{key, args}, this, changeQuickRedirect, false, 3724, new Class[]{String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, args}, this, changeQuickRedirect, false, 3724, new Class[]{String.class, Object[].class}, Void.TYPE);
        } else if (taskMap.get(key) == null) {
            Task task = new Task();
            task.setParam(key, args);
            taskMap.put(key, task);
            runWorker(key);
        }
    }

    /**
     * Clearing lets the same keys be put again. Workers see the change at once, because they hold
     * this same map.
     */
    public void resetTaskMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3725, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3725, new Class[0], Void.TYPE);
        } else if (taskMap != null) {
            taskMap.clear();
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3726, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3726, new Class[0], Void.TYPE);
            return;
        }
        if (executor != null && !executor.isShutdown()) {
            // shutdownNow interrupts running workers and drops queued ones. No worker can start
            // afterwards, since workerMap is cleared below and the pool refuses new work.
            executor.shutdownNow();
        }
        taskMap.clear();
        workerMap.clear();
    }
}
