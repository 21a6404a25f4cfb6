/*
 * Counts one success per child DownloadEndTask and, when the count reaches the total given at
 * construction, saves the bitmap as a JPEG and passes the outcome to a
 * ScreenShootService.SaveEndTask. Its five-thread pool is shared with those children, which run
 * their drawing on it. The save is asynchronous: its callback recycles the bitmap, asks the media
 * scanner to index the file and reports to the save task only when the context is a
 * ScreenShootService. Abandoning it forwards the abandon to the save task.
 */
package com.bellaza.infashion.story.screenshoot.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.story.screenshoot.ScreenShootService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DrawEndTask extends MultiTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    Context context;
    Bitmap bitmap;
    String fileName;
    ScreenShootService.SaveEndTask task;
    /**
     * Created in the constructor and used by DownloadEndTask to run its drawing on pool threads.
     */
    public ExecutorService executorService = null;

    public DrawEndTask(Context context, int totalCount, Bitmap bitmap, String fileName, ScreenShootService.SaveEndTask task) {
        super(totalCount);
        executorService = Executors.newFixedThreadPool(5);
        this.bitmap = bitmap;
        this.context = context;
        this.fileName = fileName;
        this.task = task;
    }

    @Override
    public void onAllComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20656, new Class[0], Void.TYPE);
            return;
        }
        Log.e("ItemDrawdTask", fileName);
        try {
            // Bitmaps holding more than 2 MiB of pixel data are saved at quality 90, others at
            // 100; a 1080x1920 ARGB_8888 bitmap holds 8,294,400 bytes and so gets 90.
            int quality = bitmap.getByteCount() > 2 * 1024 * 1024 ? 90 : 100;
            FileStore.instance().storeAsync(fileName, bitmap, Bitmap.CompressFormat.JPEG, quality, new FileStore.OnStoreListener() {
                @Override
                public void onDone(boolean success) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20658, new Class[]{boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20658, new Class[]{boolean.class}, Void.TYPE);
                        return;
                    }
                    // The bitmap is recycled after both outcomes, so it cannot be used after the
                    // save, and the scan broadcast is sent even when the store failed.
                    bitmap.recycle();
                    bitmap = null;
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(fileName))));
                    if (success) {
                        // With any other kind of context, the save task is never told of the
                        // outcome.
                        if (context instanceof ScreenShootService) {
                            task.onSingleSuccess();
                        }
                    } else {
                        if (context instanceof ScreenShootService) {
                            task.onSingleFail();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the save counts as one failure for the save task,
            // under the same context check.
            if (context instanceof ScreenShootService) {
                task.onSingleFail();
            }
        }
    }

    @Override
    public void abandon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20657, new Class[0], Void.TYPE);
            return;
        }
        // The flag stops further counting here before the abandon is passed on to the save task.
        abandon = true;
        completeCount = 0;
        task.abandon();
    }
}
