/*
 * Finds a bitmap's dominant colour through a native routine on a single background thread and
 * keeps the result in a static map keyed by image id. `extract` returns early when the id is
 * already cached. Otherwise it records the id as the target's latest request and queues a `Task`.
 * A `Task` skips itself when its id is already being processed, or when the target has since asked
 * for another id. It then stores the colour and posts the callback to the main thread only if no
 * newer request came in while it ran. The singleton must first be created on the main thread,
 * because its `Handler` is bound there.
 */
package com.bellaza.infashion.lib.function;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bellaza.infashion.geekeye.InGeekeyeNativeLibrary;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 图片主色调提取器,在单线程池中逐个提取图片颜色,每次对象发起提取操作后,
 * 会将对象hashCode和key的映射放入sCacheKeysForObjects中, 若同一个对象在任务
 * 执行之前又发起了其他key的提取, 则会直接丢弃当前任务.
 */
public class BitmapColorExtractor {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all instances and read from any thread, hence the concurrent map. Once an id is
     * present, `extract` ignores further requests for it.
     */
    public static Map<String, Integer> sColorMap = new ConcurrentHashMap<>();
    private static BitmapColorExtractor mExtractor;
    /**
     * Holds the ids whose colour is being computed right now, so a duplicate task for the same id
     * returns at once.
     */
    private static List<String> sIsDoing = new CopyOnWriteArrayList<>();
    private final String TAG = "BitmapColorExtractor";
    /**
     * Keyed by `target.hashCode()`, not by the target itself, so two targets with equal hash codes
     * share one slot and can make each other's tasks stale.
     */
    private final Map<Integer, String> sCacheKeysForObjects = new ConcurrentHashMap<>();
    /**
     * A single thread runs tasks one at a time in submission order, so the stale check sees every
     * request queued before it.
     */
    private Executor mExecutor = Executors.newFixedThreadPool(1);
    private Handler mHandler;

    private BitmapColorExtractor() {
        //确保构造方法是在主线程中调用的
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("This method must be called in main thread !");
        }
        // Created after the main-thread check, so `mHandler` posts to the main Looper.
        mHandler = new Handler();
    }

    public static BitmapColorExtractor instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10078, new Class[0], BitmapColorExtractor.class)) {
            return (BitmapColorExtractor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10078, new Class[0], BitmapColorExtractor.class);
        }
        // Lazy creation with no locking. The first call must be on the main thread, or the
        // constructor throws `IllegalStateException`.
        if (mExtractor == null) {
            mExtractor = new BitmapColorExtractor();
        }
        return mExtractor;
    }

    /**
     * 提取图片颜色,在单线程Executor中执行,若执行前同一对象发起了新的提取,则会被忽略
     *
     * @param id         图片唯一标识
     * @param bitmap     图片资源
     * @param target     被检测的资源持有者
     * @param onDoneLire 完成后回调
     */
    public void extract(String id, Bitmap bitmap, Object target, OnDoneListener onDoneLire) {
        if (PatchProxy.isSupport(new Object[]{id, bitmap, target, onDoneLire}, this, changeQuickRedirect, false, 10079, new Class[]{String.class, Bitmap.class, Object.class, OnDoneListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, bitmap, target, onDoneLire}, this, changeQuickRedirect, false, 10079, new Class[]{String.class, Bitmap.class, Object.class, OnDoneListener.class}, Void.TYPE);
            return;
        }
        // A cached id returns without calling `onDoneLire`, so a caller that needs the colour must
        // read `sColorMap` itself.
        Integer color = sColorMap.get(id);
        //key对应的颜色已经检测过
        if (color != null) {
            return;
        }
        //更新key列表
        sCacheKeysForObjects.put(target.hashCode(), id);
        // The mapping is written before the task is queued, so the task's stale check always sees
        // this request or a newer one.
        mExecutor.execute(new Task(id, bitmap, target, onDoneLire));
    }

    /**
     * 提取图片颜色主色调
     *
     * @param bitmap
     * @return 颜色值
     */
    public static int makeColorSample(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 10080, new Class[]{Bitmap.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 10080, new Class[]{Bitmap.class}, Integer.TYPE);
        }
        // Scaling to 80x80 without filtering keeps the native work small and fixed in size,
        // whatever the source dimensions.
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, false);
        int color = new InGeekeyeNativeLibrary().MainColorFromBitmap(scaleBitmap, 0.8f);
        // `createScaledBitmap` can return the input bitmap itself when it is already 80x80. Only a
        // new copy is recycled, so the caller's bitmap stays usable.
        if (scaleBitmap != bitmap) {
            scaleBitmap.recycle();
        }
        return color;
    }

    public interface OnDoneListener {
        void onDone(String id, Object target);
    }

    private class Task implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String id;
        public Bitmap bitmap;
        public Object extraObj;
        public OnDoneListener listener;

        public Task(String id, Bitmap bitmap, Object extraObj, OnDoneListener listener) {
            this.id = id;
            this.bitmap = bitmap;
            this.extraObj = extraObj;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10081, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10081, new Class[0], Void.TYPE);
                return;
            }
            //该id正在检测中,跳过
            if (sIsDoing.contains(id)) {
                return;
            }
            //对象最近一次请求的key不是当前id,跳过
            if (!id.equals(sCacheKeysForObjects.get(extraObj.hashCode()))) {
                return;
            }
            //下面马上要检测id的颜色了
            sIsDoing.add(id);
            // The `finally` clears the in-progress mark even if sampling throws, so the id can be
            // retried later.
            try {
            //保存颜色
            int color = makeColorSample(bitmap);
            // The colour is cached even if the target has moved on. The two-argument `remove` then
            // removes the mapping only if it still equals `id`, atomically, so the callback is
            // skipped when a newer request arrived during sampling.
            sColorMap.put(id, color);
            //这次颜色检测期间没有第二次id请求发生
            if (((ConcurrentHashMap<Integer, String>) sCacheKeysForObjects).remove(extraObj.hashCode(), id)) {
                //确定当前对象被提取了颜色,移除
                //切换到主线程
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10082, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10082, new Class[0], Void.TYPE);
                            return;
                        }
                        // Runs on the main thread via `mHandler`. A null listener is allowed and
                        // just skips the callback.
                        if (listener != null) {
                            listener.onDone(id, extraObj);
                        }
                    }
                });
            }
            } finally {
                //关闭标记
                sIsDoing.remove(id);
            }
        }
    }
}
