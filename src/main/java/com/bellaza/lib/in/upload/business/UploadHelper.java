/*
 * Queues Qiniu upload beans and passes them one at a time to an UploadProxy that wraps
 * UploadQiniu. initialize has to be called before upload or loop, because the queue, proxy and
 * handler are created there. upload puts beans on a blocking queue, and loop starts a background
 * thread that takes each bean and posts it to UIHandler, which runs the upload. When launch
 * returns false, the bean is given code 400 and reported through its listener.
 */
package com.bellaza.lib.in.upload.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bellaza.lib.in.upload.single.concrete.UploadQiniu;
import com.bellaza.lib.in.upload.single.concrete.bean.BeanQiniu;
import com.bellaza.lib.in.upload.single.proxy.UploadProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UploadHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static UploadHelper instance = null;
    private BlockingQueue<BeanQiniu> uploadQueue;
    private UploadProxy uploadProxy;

    private UIHandler uiHandler;
    private Context context;

    public static UploadHelper getInstance() {
        if (PatchProxy.isSupport(new Object[] {}, null, changeQuickRedirect, true, 24863, new Class[] {}, UploadHelper.class)) {
            return (UploadHelper) PatchProxy.accessDispatch(new Object[] {}, null, changeQuickRedirect, true, 24863, new Class[] {}, UploadHelper.class);
        }
        if (instance == null) {
            instance = new UploadHelper();
        }
        return instance;
    }

    public void initialize(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, this, changeQuickRedirect, false, 24864, new Class[] {Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {context}, this, changeQuickRedirect, false, 24864, new Class[] {Context.class}, void.class);
            return;
        }
        // Calling initialize again replaces the queue, so beans already queued are dropped, and a
        // loop thread that is blocked in take stays blocked on the old queue.
        this.context = context;
        this.uploadProxy = new UploadProxy(new UploadQiniu());
        this.uploadQueue = new LinkedBlockingQueue<>();
        // The no-argument Handler binds to the calling thread's Looper, so initialize must run on
        // a thread that has one, such as the main thread; the uploads then run on that thread.
        uiHandler = new UIHandler(this);
    }

    public void upload(BeanQiniu beanQiniu) {
        if (PatchProxy.isSupport(new Object[] {beanQiniu}, this, changeQuickRedirect, false, 24865, new Class[] {BeanQiniu.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {beanQiniu}, this, changeQuickRedirect, false, 24865, new Class[] {BeanQiniu.class}, void.class);
            return;
        }
        try {
            // put does not wait on this unbounded queue; if the thread is interrupted, the stack
            // trace is printed and the bean is not queued.
            this.uploadQueue.put(beanQiniu);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void upload(List<BeanQiniu> items) {
        if (PatchProxy.isSupport(new Object[] {items}, this, changeQuickRedirect, false, 24866, new Class[] {List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {items}, this, changeQuickRedirect, false, 24866, new Class[] {List.class}, void.class);
            return;
        }
        // Beans are queued one by one in list order, which is the order loop later takes them in.
        for (int i = 0, len = items.size(); i < len; i++) {
            upload(items.get(i));
        }
    }


    public void loop() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 24867, new Class[] {}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 24867, new Class[] {}, void.class);
            return;
        }
        // Each call starts a new thread; if several are running they share the queue, but every
        // bean still reaches the same handler.
        new Thread() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 24868, new Class[] {}, void.class)) {
                    PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 24868, new Class[] {}, void.class);
                    return;
                }
                try {
                    // Runs until the thread is interrupted; take blocks while the queue is empty,
                    // so the thread waits instead of spinning.
                    while (true) {
                        Log.e("UploadHelper", "loop ---------->>");
                        BeanQiniu beanQiniu = uploadQueue.take();
                        Log.e("UploadHelper", "loop ----------||");
                        // Message.obtain reuses a pooled message, and what 0 is the only code
                        // handleMessage acts on.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = beanQiniu;
                        // Posting the bean to the handler moves the upload onto the handler's
                        // thread, so launch never runs on this loop thread.
                        uiHandler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * A static nested class holding only a weak reference, so queued messages do not keep the
     * helper alive.
     */
    private static class UIHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<UploadHelper> mReference;

        public UIHandler(UploadHelper uploadHelper) {
            mReference = new WeakReference<UploadHelper>(uploadHelper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[] {msg}, this, changeQuickRedirect, false, 24869, new Class[] {Message.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[] {msg}, this, changeQuickRedirect, false, 24869, new Class[] {Message.class}, void.class);
                return;
            }
            // If the helper has already been collected, the bean is dropped without its listener
            // being called.
            if (mReference.get() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    final BeanQiniu beanQiniu = (BeanQiniu) msg.obj;
                    // Only a false return is handled here; when launch succeeds, nothing is
                    // reported from this method.
                    boolean success = mReference.get().uploadProxy.launch(beanQiniu);
                    if (!success) {
                        // The code is set to 400 before onComplete is called, so the listener
                        // already sees the failure code.
                        beanQiniu.code = 400;
                        beanQiniu.uploadListener.onComplete(beanQiniu);
                        Log.e("UploadHelper", "success: " + success);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
