/*
 * Streams sticker frames from disk into a template's stickers. One background worker repeatedly
 * picks each sticker's next frame file, decodes it and queues the bitmap set, while switchBitmap
 * on the consuming side attaches the newest set to the stickers. loop() installs a template and
 * starts the worker once; later calls recycle queued frames and set loopDone, so the running
 * worker exits and posts to UIHandler, which resubmits it. finish(true) shuts the executor down.
 * Frame order depends on touch, trigger and face flags set through the public setters, and each
 * method returns early when PatchProxy.isSupport reports a patch.
 */
package com.bellaza.imageprocess.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.imageprocessor.sticker.calculate.BeanSticker;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.imageprocessor.sticker.manager.BitmapCache;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class StickerShifter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Template whose stickers are advanced and filled. It is volatile because loop() swaps it on
     * the caller's thread while the worker and switchBitmap read it.
     */
    private volatile BeanStickerTemplateLocal template;
    private ExecutorService executor;
    /**
     * Hands decoded frame sets from the worker to switchBitmap. With capacity five, put() blocks
     * the worker until switchBitmap takes entries, which ties decoding to consumption.
     */
    private BlockingQueue<StickerBitmapCache> cacheQueue = new ArrayBlockingQueue<>(5);
    /**
     * Bitmap set the worker is filling. It is replaced only when needNewCache is set; otherwise
     * the same object is refilled and queued again, so several queue entries can share one array.
     */
    private StickerBitmapCache currentCache;
    private AtomicBoolean needNewCache = new AtomicBoolean(false);
    private boolean paused = false;
    private boolean finished = false;
    /**
     * When true, the worker's do-while ends after its current pass. loop() sets it to wind down a
     * running worker, and finish() sets it together with finished.
     */
    private boolean loopDone = false;
    private boolean threadStarted = false;
    /**
     * Raised by loop() while it recycles queued bitmaps, so that switchBitmap skips handing those
     * bitmaps to stickers meanwhile.
     */
    private AtomicBoolean switching = new AtomicBoolean(false);
    private UIHandler uiHandler = new UIHandler(this);
    /**
     * Half of the BitmapCache limit. decodeSampledBitmap skips any frame whose estimated size in
     * KB exceeds it.
     */
    private static final int maxCacheSize = BitmapCache.getMaxCacheSize() / 2;

    /**
     * True while a touch-action sticker holds its chosen follow-up frame; only then does
     * touchToSwitch() restart the action.
     */
    private boolean atActionEnd;
    /**
     * Starts true so the first touch-action frame is forced to index 0. touchToSwitch() sets it
     * again to replay the action.
     */
    private boolean resetActionIndex = true;
    public boolean hasTouchTochanged;
    private boolean triggerAction;
    private boolean startOnFaceDetected;

    /**
     * Offset of the follow-up frame last chosen after a touch action, counted from action_size; -1
     * until the first choice.
     */
    public int currentAppPasterId = -1;
    /**
     * Last value returned by randomIndex, used to avoid picking the same pool entry twice in a
     * row.
     */
    private int lastRandomIndex = -1;
    private int retryCount;
    /**
     * Pool offset forced for the next follow-up choice. A value of -1 means choose at random, and
     * the field is cleared after one use.
     */
    private int specialBreakingIndex = -1;

    public StickerShifter() {

    }

    /**
     * Makes a fresh single-thread executor when none exists or finish(true) shut the old one down,
     * so loop() can start again after finishing. Because there is one thread, a restarted runnable
     * waits until the previous one has returned.
     */
    private void ensureExecutor() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6013, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6013, new Class[]{}, Void.TYPE);
            return;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        } else if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public void pause(boolean pause) {
        this.paused = pause;
    }

    /**
     * Setting true stops the worker: loopDone ends its loop, shutdownNow() interrupts a blocked
     * put() or sleep, and finished keeps it from posting a restart. Either value drains the queue
     * and recycles the queued bitmaps.
     */
    public void finish(boolean finish) {
        if (PatchProxy.isSupport(new Object[]{new Byte(finish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6014, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(finish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6014, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.finished = finish;
        this.loopDone = finish;
        if (this.finished) {
            if (executor != null) {
                executor.shutdownNow();
            }
            threadStarted = false;
        }
        if (cacheQueue != null) {
            while (cacheQueue.peek() != null) {
                try {
                    StickerBitmapCache stickerBitmapCache = cacheQueue.take();
                    stickerBitmapCache.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cacheQueue.clear();
        }
    }

    /**
     * Called by the consumer for each frame it shows. It takes the head when more than one set is
     * queued, but only peeks at the last one, so stickers keep their current frames until a newer
     * set arrives.
     */
    public void switchBitmap() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6015, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6015, new Class[]{}, Void.TYPE);
            return;
        }
        if (switching.get() || template == null || template.stickers == null) {
            return;
        }
        int size = template.stickers.length;
        StickerBitmapCache stickerBitmapCache;
        if (cacheQueue.peek() == null) {
            return;
        }
        try {
            if (cacheQueue.size() > 1) {
                stickerBitmapCache = cacheQueue.take();
            } else {
                stickerBitmapCache = cacheQueue.peek();
            }
            // A set built for a template with a different sticker count, for example one queued
            // before a loop() switch, is ignored rather than indexed out of range.
            if (stickerBitmapCache == null || stickerBitmapCache.bitmaps == null || stickerBitmapCache.bitmaps.length != size) {
                return;
            }
            for (int i = 0; i < size; i++) {
                // Invalid bitmaps, including the null left by an empty path or an oversized frame,
                // clear the sticker's originBitmap.
                if (BitmapUtil.checkBitmapValid(stickerBitmapCache.bitmaps[i])) {
                    template.stickers[i].originBitmap = stickerBitmapCache.bitmaps[i];
                } else {
                    template.stickers[i].originBitmap = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the unzip directory from the template's from and url fields, both turned to
     * strings, then delegates.
     */
    public void loop(BeanStickerTemplateLocal beanStickerTemplateLocal) {
        if(PatchProxy.isSupport(new Object[]{beanStickerTemplateLocal},this,changeQuickRedirect,false,6016,new Class[]{BeanStickerTemplateLocal.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{beanStickerTemplateLocal},this,changeQuickRedirect,false,6016,new Class[]{BeanStickerTemplateLocal.class},Void.TYPE);
            return;
        }
        String stickerpath = StickerManager2.generateStickerUnZipPathExt(String.valueOf(beanStickerTemplateLocal.from), String.valueOf(beanStickerTemplateLocal.url));
        loop(beanStickerTemplateLocal, stickerpath);
    }

    /**
     * Installs a new template. Queued frames of the old one are recycled, and needNewCache makes
     * the worker start a fresh set sized for the new sticker count. Setting loopDone makes an
     * already running worker exit, so UIHandler restarts it with this path.
     */
    public void loop(final BeanStickerTemplateLocal beanStickerTemplateLocal, final String path) {
        if(PatchProxy.isSupport(new Object[]{beanStickerTemplateLocal,path},this,changeQuickRedirect,false,6017,new Class[]{BeanStickerTemplateLocal.class,String.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{beanStickerTemplateLocal,path},this,changeQuickRedirect,false,6017,new Class[]{BeanStickerTemplateLocal.class,String.class},Void.TYPE);
            return;
        }
        ensureExecutor();
        switching.set(true);
        recycleQueuedBitmaps();
        switching.set(false);
        // Set before the template switch so a running worker stops; the first start clears it
        // again below.
        loopDone = true;
        template = beanStickerTemplateLocal;
        // UIHandler keeps only the latest path, and the restart uses it; the running runnable
        // still holds the path it was started with.
        uiHandler.setPath(path);
        needNewCache.set(true);
        if (!threadStarted) {
            loopDone = false;
            finished = false;
            // threadStarted stays true until finish(true), so later template switches go through
            // the restart path in UIHandler.
            threadStarted = startPlaybackThread(path);
        }
    }

    /**
     * Submits a runnable that, while not paused, rebuilds and queues the frame set every 100 ms
     * until loopDone. On exit it posts message 0 unless finished, which lets UIHandler start the
     * next run. Returns false when the executor rejects the task, leaving threadStarted false.
     */
    private boolean startPlaybackThread(final String path) {
        if(PatchProxy.isSupport(new Object[]{path},this,changeQuickRedirect,false,6018,new Class[]{String.class},Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{path},this,changeQuickRedirect,false,6018,new Class[]{String.class},Boolean.TYPE);
        }
        boolean success = false;
        Runnable originBitmapLoadRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,6028,new Class[]{},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,6028,new Class[]{},Void.TYPE);
                    return;
                }
                do {
                    if(!paused) {
                        // Reads the volatile template on each pass, so a switched template is used
                        // on the next pass, while path stays the one captured at start.
                        cacheTemplateBitmaps(template, path);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } while (!loopDone);
                if (!finished) {
                    uiHandler.sendEmptyMessage(0);
                }
            }
        };
        try {
            executor.execute(originBitmapLoadRunnable);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Empties the queue with poll(), which never blocks, recycling each valid bitmap and skipping
     * entries with null arrays.
     */
    private void recycleQueuedBitmaps() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,6019,new Class[]{},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,6019,new Class[]{},Void.TYPE);
            return;
        }
        while (cacheQueue.peek() != null) {
            StickerBitmapCache cache = cacheQueue.poll();
            if (cache == null || cache.bitmaps == null) {
                continue;
            }
            Bitmap[] bitmaps = cache.bitmaps;
            for (Bitmap bitmap : bitmaps) {
                if (BitmapUtil.checkBitmapValid(bitmap)) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Resets every sticker except touch-action ones (touch_action 1), whose frame progress is left
     * to the touch logic. A null stickers array throws inside the try and is only printed.
     */
    public void reset() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,6021,new Class[]{},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,6021,new Class[]{},Void.TYPE);
            return;
        }
        if (template == null) {
            return;
        }

        try {
            for (BeanSticker sticker : template.stickers) {
                if (1 == sticker.touch_action) {
                    continue;
                }
                sticker.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One worker pass: for every sticker it picks the next frame path, decodes it (null on an
     * empty path or oversized image) and stores it in the sticker's slot, then queues the set.
     * put() blocks while five sets wait, and an interrupt from shutdownNow() is printed and the
     * set is dropped.
     */
    private void cacheTemplateBitmaps(BeanStickerTemplateLocal beanStickerTemplateLocal, String stickerRootDir) {
        if (PatchProxy.isSupport(new Object[]{beanStickerTemplateLocal, stickerRootDir}, this, changeQuickRedirect, false, 6022, new Class[]{BeanStickerTemplateLocal.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanStickerTemplateLocal, stickerRootDir}, this, changeQuickRedirect, false, 6022, new Class[]{BeanStickerTemplateLocal.class, String.class}, Void.TYPE);
            return;
        }
        if (beanStickerTemplateLocal == null || beanStickerTemplateLocal.stickers == null) {
            return;
        }
        int size = beanStickerTemplateLocal.stickers.length;
        // Only the first pass after loop() allocates; later passes overwrite the same array, so
        // switchBitmap sees newer frames in place.
        if (needNewCache.get()) {
            currentCache = new StickerBitmapCache(new Bitmap[size]);
            needNewCache.set(false);
        }
        for (int i = 0; i < size; i++) {
            BeanSticker beanSticker = beanStickerTemplateLocal.stickers[i];
            //获取sticker路径
            String stickerPath = nextStickerPath(stickerRootDir, beanStickerTemplateLocal.name, beanStickerTemplateLocal.version + "", beanSticker);
            //创建bitmap
            Bitmap bitmap = loadBitmap(stickerPath);
            //缓存bitmap
            currentCache.setBitmap(i, bitmap);
        }
        try {
            cacheQueue.put(currentCache);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private Bitmap loadBitmap(String path) {
        return PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 6023, new Class[]{String.class}, Bitmap.class) ? (Bitmap) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 6023, new Class[]{String.class}, Bitmap.class) : decodeSampledBitmap(path);
    }

    /**
     * 计算后面要展示的贴纸地址
     */
    private String nextStickerPath(String stickerRootDir, String stickerName, String stickerVersion, BeanSticker beanSticker) {
        // Advances the sticker's currentIndex and returns root/name/v<version>/<sticker
        // path>/<index as three digits>.<suffix>. An empty string means no frame this pass, which
        // decodes to null. Example: index 7 gives .../v3/<path>/007.<suffix>.
        if (PatchProxy.isSupport(new Object[]{stickerRootDir, stickerName, stickerVersion, beanSticker}, this, changeQuickRedirect, false, 6024, new Class[]{String.class, String.class, String.class, BeanSticker.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{stickerRootDir, stickerName, stickerVersion, beanSticker}, this, changeQuickRedirect, false, 6024, new Class[]{String.class, String.class, String.class, BeanSticker.class}, String.class);
        }
        // Plain stickers: a start_action of 1 waits for setTriggerAction(true). At the last frame,
        // stickerloop 0 wraps to 0, stickerloop 1 plays once and releases (clearing the trigger so
        // it must fire again), and stickerloop 2 jumps to loop_min. Any other value keeps the last
        // frame.
        if (beanSticker.touch_action == 0) {
            if (1 == beanSticker.start_action && !triggerAction) {
                return "";
            }
            int size = beanSticker.size;
            if (beanSticker.currentIndex == size - 1) {
                switch (beanSticker.stickerloop) {
                    case 0:
                        beanSticker.currentIndex = 0;
                        break;
                    case 1:
                        if (1 == beanSticker.start_action) {
                            triggerAction = false;
                        }
                        beanSticker.release();
                        return "";
                    case 2:
                        beanSticker.currentIndex = beanSticker.loop_min;
                        break;
                }
            } else {
                // Loop mode 2 cycles loop_min..loop_max before reaching the end: with loop_min 3
                // and loop_max 7, index 7 goes back to 3.
                if (beanSticker.stickerloop == 2 && beanSticker.currentIndex == beanSticker.loop_max) {
                    beanSticker.currentIndex = beanSticker.loop_min;
                } else {
                    beanSticker.currentIndex = beanSticker.currentIndex + 1;
                }
            }
        } else if (1 == beanSticker.touch_action) {
            if (!startOnFaceDetected) {
                return "";
            }
            if (resetActionIndex) {
                beanSticker.currentIndex = 0;
                resetActionIndex = false;
            }
            if (beanSticker.currentIndex == beanSticker.action_size - 1) {
                // The follow-up frame is a pool entry picked by randomIndex, or failing that a
                // random index in action_size..size-1, unless a special index was set. Example
                // with sbPool {2,0,3} and action_size 5: picking 3 gives currentIndex 8 and
                // currentAppPasterId 3.
                if (specialBreakingIndex == -1) {
                    Random random = new Random();
                    if (beanSticker.sbPool != null) {
                        int index = beanSticker.sbPool[randomIndex(random, beanSticker.sbPool.length - 1, 0)];
                        beanSticker.currentIndex = index + beanSticker.action_size;
                    } else {
                        int max = beanSticker.size - 1;
                        // With size 10 and action_size 5: max is 9, nextInt(9) gives 0..8, modulo
                        // 5 gives 0..4, and adding 5 gives 5..9.
                        beanSticker.currentIndex = random.nextInt(max) % (max - beanSticker.action_size + 1) + beanSticker.action_size;
                        Log.e("TestQuestion", "action_size: " + beanSticker.action_size + " size: " + beanSticker.size + " max: " + max + " currentIndex: " + beanSticker.currentIndex);
                    }
                } else {
                    beanSticker.currentIndex = specialBreakingIndex + beanSticker.action_size;
                    specialBreakingIndex = -1;
                }
                currentAppPasterId = beanSticker.currentIndex - beanSticker.action_size;
                atActionEnd = false;
            } else {
                // Past the action the index stays put, holding the follow-up frame, and
                // atActionEnd lets a touch restart the action.
                if (beanSticker.currentIndex > beanSticker.action_size - 1) {
                    atActionEnd = true;
                } else {
                    beanSticker.currentIndex = beanSticker.currentIndex + 1;
                    atActionEnd = false;
                }
            }
        }
        String stickerLocalPath = buildStickerDir(stickerName, stickerVersion, stickerRootDir) + beanSticker.path + File.separator;
        return stickerLocalPath + String.format(Locale.US, "%03d", beanSticker.currentIndex) + "." + beanSticker.suffix;
    }

    /**
     * Draws uniformly in min..max, rejecting the previous result, for up to 50 tries; retryCount
     * is reset only on success. After 50 repeats it returns that repeated value. When max <= min,
     * as with a one-entry pool (max 0), it returns min without touching lastRandomIndex.
     */
    private int randomIndex(Random random, int max, int min) {
        if (PatchProxy.isSupport(new Object[]{random, new Integer(max), new Integer(min)}, this, changeQuickRedirect, false, 6025, new Class[]{Random.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{random, new Integer(max), new Integer(min)}, this, changeQuickRedirect, false, 6025, new Class[]{Random.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (max > min) {
            int candidate;
            do {
                retryCount++;
                candidate = random.nextInt(max - min + 1) + min;
                if (lastRandomIndex == -1 || candidate != lastRandomIndex) {
                    lastRandomIndex = candidate;
                    retryCount = 0;
                    return candidate;
                }
            } while (retryCount < 50);
            min = candidate;
        }
        return min;
    }

    /**
     * Only acts while a follow-up frame is held; the next touch-action pass then restarts at frame
     * 0.
     */
    public void touchToSwitch() {
        if (atActionEnd) {
            resetActionIndex = true;
            hasTouchTochanged = true;
        }
    }

    /**
     * Arms start_action stickers; nextStickerPath clears it again when a play-once sticker ends.
     */
    public void setTriggerAction(boolean trigger) {
        this.triggerAction = trigger;
    }

    public void startWitchWhenFirstFaceDetected(boolean start) {
        startOnFaceDetected = start;
    }

    /**
     * Offset within the follow-up frames (added to action_size) used for the next choice instead
     * of a random one.
     */
    public void setSpecialBreakingStickerIndex(int index) {
        specialBreakingIndex = index;
    }

    private String buildStickerDir(String stickerName, String stickerVersion, String stickerRootDir) {
        return PatchProxy.isSupport(new Object[]{stickerName, stickerVersion, stickerRootDir}, this, changeQuickRedirect, false, 6026, new Class[]{String.class, String.class, String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{stickerName, stickerVersion, stickerRootDir}, this, changeQuickRedirect, false, 6026, new Class[]{String.class, String.class, String.class}, String.class) : stickerRootDir + File.separator + stickerName + File.separator + "v" + stickerVersion + File.separator;
    }

    /**
     * Returns null for an empty path, an unreadable file or a frame that is too large. Bounds are
     * read first without allocating pixels, then the size is estimated at 4 bytes per pixel in KB:
     * 1080x1920 gives 8100, and the frame is decoded only if that is at most maxCacheSize. The
     * stream is closed in finally on every path.
     */
    private static Bitmap decodeSampledBitmap(String pathName) {
        if (PatchProxy.isSupport(new Object[]{pathName}, null, changeQuickRedirect, true, 6027, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pathName}, null, changeQuickRedirect, true, 6027, new Class[]{String.class}, Bitmap.class);
        }
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(pathName)) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(pathName);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;//设为 true 表示只解析尺寸，不分配像素内存
                BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, options);
                int size = options.outWidth * options.outHeight * 4 / 1024;//预计占用内存大小（KB）
                if (size <= maxCacheSize) {
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, options);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * One decoded frame per sticker, indexed like template.stickers; recycle() frees every
     * still-valid bitmap in it.
     */
    private static class StickerBitmapCache {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Bitmap[] bitmaps;

        private StickerBitmapCache(Bitmap[] bitmaps) {
            this.bitmaps = bitmaps;
        }

        private void setBitmap(int index, Bitmap bitmap) {
            this.bitmaps[index] = bitmap;
        }

        private void recycle() {
            if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,6029,new Class[]{},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,6029,new Class[]{},Void.TYPE);
                return;
            }
            if (bitmaps != null) {
                for (Bitmap bitmap : bitmaps) {
                    if (BitmapUtil.checkBitmapValid(bitmap)) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    /**
     * start() stores the current wall-clock time in startTime.
     */
    private static class StickerTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        private long startTime;

        public void start() {
            if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,6030,new Class[]{},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,6030,new Class[]{},Void.TYPE);
                return;
            }
            startTime = System.currentTimeMillis();
        }

    }

    /**
     * Restarts the worker on the thread whose Looper it was built on, since the no-argument
     * Handler constructor binds to the constructing thread. The weak reference lets a discarded
     * shifter be collected even with messages pending.
     */
    private static class UIHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        private WeakReference<StickerShifter> shifterRef;
        private String path;

        private UIHandler(StickerShifter shifter) {
            shifterRef = new WeakReference<>(shifter);
        }

        public void setPath(String path) {
            this.path = path;
        }

        @Override
        public void handleMessage(Message msg) {
            if(PatchProxy.isSupport(new Object[]{msg},this,changeQuickRedirect,false,6032,new Class[]{Message.class},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{msg},this,changeQuickRedirect,false,6032,new Class[]{Message.class},Void.TYPE);
                return;
            }
            // Nothing restarts after finish(true) or once the shifter is gone.
            if (shifterRef.get() == null || shifterRef.get().finished) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Clears loopDone before resubmitting so the new run loops again, using the
                    // path last given to loop().
                    shifterRef.get().loopDone = false;
                    shifterRef.get().startPlaybackThread(path);
                    break;
            }
        }
    }
}
