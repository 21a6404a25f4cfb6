/*
 * Draws one measured view into its band of a shared canvas once all of that view's pending work
 * has reported in, then reports one success to its parent DrawEndTask. It starts with a total of
 * zero, so addTotalCount or setTotalCount must raise the total before the first report, or that
 * first report completes it. The drawing runs on the parent's thread pool under a lock on the
 * shared canvas. The success report, the removal of child views and the release of references then
 * run on the main thread. A single failure abandons this task and the parent chain.
 */
package com.bellaza.infashion.story.screenshoot.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class DownloadEndTask extends MultiTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    View view;
    DrawEndTask multiTaskCallback;
    /**
     * Top edge, in canvas pixels, of this view's band in the shared canvas.
     */
    int startPosition;
    /**
     * Shared with sibling tasks of the same parent and also used as the lock for their drawing.
     */
    Canvas canvas;

    public DownloadEndTask(int position, Canvas canvas,View view, DrawEndTask callback) {
        super(0);
        this.startPosition = position;
        completeCount = 0;
        this.view = view;
        this.canvas = canvas;
        this.multiTaskCallback = callback;
    }

    /**
     * Unlike the base class, a failure is not counted: the first one abandons this task and,
     * through abandon(), the parent; the flag then makes later failures no-ops.
     */
    @Override
    public synchronized void onSingleFail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20651, new Class[0], Void.TYPE);
        } else if (!abandon) {
            abandon();
        }
    }

    @Override
    public void onAllComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20652, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20652, new Class[0], Void.TYPE);
            return;
        }
        // Example: startPosition 1200 and a 1080x600 measured view give the band
        // (0,1200)-(1080,1800). The view must already be measured, since createBitmap rejects a
        // zero width or height.
        final RectF rectF = new RectF(0, startPosition, view.getMeasuredWidth(), startPosition + view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        final Canvas tempCv = new Canvas(bitmap);
        final WeakReference<Bitmap> weakReference = new WeakReference<>(bitmap);
        multiTaskCallback.executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20654, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20654, new Class[0], Void.TYPE);
                    return;
                }
                // Locking the shared canvas keeps sibling tasks on the parent's five pool threads
                // from drawing into it at the same time.
                synchronized (canvas) {
                    view.draw(tempCv);
                    canvas.drawBitmap(weakReference.get(), null, rectF, null);
                    weakReference.get().recycle();
                    // The result goes back on the main thread, where the parent's count advances
                    // and the view's children are removed.
                    new Handler(view.getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20655, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20655, new Class[0], Void.TYPE);
                            } else {
                                multiTaskCallback.onSingleSuccess();
                                ((ViewGroup) view).removeAllViews();
                                // References are dropped only after the parent has been told,
                                // since that report goes through multiTaskCallback.
                                view = null;
                                canvas = null;
                                multiTaskCallback = null;
                            }
                        }
                    });
                }

            }
        });
    }

    @Override
    public void abandon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20653, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20653, new Class[0], Void.TYPE);
            return;
        }
        // The flag makes later reports no-ops in MultiTask, and the abandon then travels up to the
        // DrawEndTask and its save task.
        abandon = true;
        completeCount = 0;
        multiTaskCallback.abandon();
    }
}
