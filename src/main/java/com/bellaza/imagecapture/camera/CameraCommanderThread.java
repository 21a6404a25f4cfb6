/*
 * Wraps another CameraInterface and sends most of its commands to one background HandlerThread, so
 * the camera is driven from a single thread in the order the calls arrive. Open, preview, picture,
 * focus, flash and setParameter are posted and return at once. getParameter and invalidate block
 * the caller until the queue reaches their task, while getCurrentCameraId and getInfo read the
 * delegate on the caller's thread. Most posted work is wrapped in CatchErrorRunnable, so an
 * exception is logged instead of escaping into the looper. quit ends the thread, and posts made
 * after that are not run.
 */
package com.bellaza.imagecapture.camera;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * @Description: 相机代理，保证在相机线程中调用
 *
 */

public class CameraCommanderThread implements CameraInterface {
    /**
     * Static patch hook read by each PatchProxy.isSupport check in this class. When a check
     * reports a replacement, the call is handed over and the body below it is skipped. Each
     * anonymous task below declares its own hook of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The implementation that does the real camera work. Except in getCurrentCameraId, getInfo and
     * the CurrentThread methods, every call to it is made from a task posted to handler.
     */
    private CameraInterface delegate;
    /**
     * Posts to cameraThread's looper, whose queue runs tasks one at a time in post order. This
     * ordering keeps camera calls in sequence: a setParameter followed by a getParameter always
     * has the set run before the get.
     */
    private Handler handler;
    /**
     * The single worker thread owned by this object. Only quit ends it.
     */
    private HandlerThread cameraThread;

    /**
     * The thread must be started before getLooper is called, because a HandlerThread hands out its
     * looper only once it is running. Each instance therefore holds one live thread until quit.
     */
    CameraCommanderThread(CameraInterface cameraInterface) {
        delegate = cameraInterface;

        cameraThread = new HandlerThread("CameraCommanderThread");
        cameraThread.start();
        handler = new Handler(cameraThread.getLooper());
    }

    /**
     * Reads the delegate directly on the calling thread, not through the queue. It can therefore
     * run while an earlier posted openCamera is still pending.
     */
    @Override
    public int getCurrentCameraId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5516, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5516, new Class[0], Integer.TYPE)).intValue();
        } else {
            return delegate.getCurrentCameraId();
        }
    }

    /**
     * Queues the open and returns at once. If the delegate throws, CatchErrorRunnable logs the
     * exception rather than passing it to the caller.
     */
    @Override
    public void openCamera(final int cameraid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraid)}, this, changeQuickRedirect, false, 5517, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraid)}, this, changeQuickRedirect, false, 5517, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        LogUtil.i("CameraCommander", "CameraCommander openCamera");

        handler.post(new CatchErrorRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRun() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5536, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5536, new Class[0], Void.TYPE);
                    return;
                }

                delegate.openCamera(cameraid);
            }
        });
    }

    /**
     * Queued behind any earlier commands, so a close issued right after openCamera runs only after
     * the open has finished.
     */
    @Override
    public void closeCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5518, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5518, new Class[0], Void.TYPE);
            return;
        }

        LogUtil.i("CameraCommander", "CameraCommander closeCamera");

        handler.post(new CatchErrorRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRun() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5542, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5542, new Class[0], Void.TYPE);
                    return;
                }

                delegate.closeCamera();
            }
        });
    }

    /**
     * surfaceTexture and cb are captured and handed to the delegate later, on cameraThread. They
     * must stay usable until that task runs.
     */
    @Override
    public void startPreview(final SurfaceTexture surfaceTexture, final ImageCallBack cb) {
        if (PatchProxy.isSupport(new Object[]{surfaceTexture, cb}, this, changeQuickRedirect, false, 5519, new Class[]{SurfaceTexture.class, ImageCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceTexture, cb}, this, changeQuickRedirect, false, 5519, new Class[]{SurfaceTexture.class, ImageCallBack.class}, Void.TYPE);
            return;
        }

        LogUtil.i("CameraCommander", "CameraCommander startPreview SurfaceTexture");

        handler.post(new CatchErrorRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRun() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5543, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5543, new Class[0], Void.TYPE);
                    return;
                }

                delegate.startPreview(surfaceTexture, cb);
            }
        });
    }

    /**
     * Takes effect only after everything posted before it, such as a pending startPreview.
     */
    @Override
    public void stopPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5520, new Class[0], Void.TYPE);
            return;
        }

        LogUtil.i("CameraCommander", "CameraCommander stopPreview");

        handler.post(new CatchErrorRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRun() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5544, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5544, new Class[0], Void.TYPE);
                    return;
                }

                delegate.stopPreview();
            }
        });
    }

    /**
     * Returns before the picture is taken. Results come back through cb, on whatever thread the
     * delegate uses to call it.
     */
    @Override
    public void takePicture(final ImageCallBack cb) {
        if (PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, false, 5521, new Class[]{ImageCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, false, 5521, new Class[]{ImageCallBack.class}, Void.TYPE);
            return;
        }

        LogUtil.i("CameraCommander", "CameraCommander takePicture");

        handler.post(new CatchErrorRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRun() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5545, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5545, new Class[0], Void.TYPE);
                    return;
                }

                delegate.takePicture(cb);
            }
        });
    }

    /**
     * Acts as a barrier. From any other thread it posts a task that only opens condition, then
     * waits for it, so every command posted earlier has run before this returns. On cameraThread
     * itself it returns at once, since blocking there would keep that task from ever running.
     */
    @Override
    public void invalidate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5522, new Class[0], Void.TYPE);
            return;
        }

        if (Thread.currentThread().getId() != cameraThread.getId()) {
            final ConditionVariable condition = new ConditionVariable();

            handler.post(new CatchErrorRunnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRun() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5546, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5546, new Class[0], Void.TYPE);
                        return;
                    }

                    condition.open();
                }
            });

            condition.block();
        }
    }

    /**
     * Queues delegate.quit and then stops the looper. On SDK 18 and above, quitSafely still runs
     * messages that are already due, which includes the quit just posted. Older versions use quit,
     * which drops every pending message.
     */
    @Override
    public void quit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5523, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5523, new Class[0], Void.TYPE);
            return;
        }

        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5547, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5547, new Class[0], Void.TYPE);
                    return;
                }

                delegate.quit();
            }
        });

        if (Build.VERSION.SDK_INT >= 18) {
            cameraThread.quitSafely();
        } else {
            cameraThread.quit();
        }
    }

    /**
     * Queued as a plain Runnable, without the CatchErrorRunnable wrapper used by most other
     * commands.
     */
    @Override
    public void openFlashLight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5524, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5524, new Class[0], Void.TYPE);
            return;
        }

        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5548, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5548, new Class[0], Void.TYPE);
                    return;
                }

                delegate.openFlashLight();
            }
        });
    }

    @Override
    public void closeFlashLight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5525, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5525, new Class[0], Void.TYPE);
            return;
        }

        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5549, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5549, new Class[0], Void.TYPE);
                    return;
                }

                delegate.closeFlashLight();
            }
        });
    }

    /**
     * The list is passed on without being copied. Any change made to it before the task runs is
     * what the delegate sees.
     */
    @Override
    public void focus(final FocusCallBack callBack, final List<Photometry> list) {
        if (PatchProxy.isSupport(new Object[]{callBack, list}, this, changeQuickRedirect, false, 5526, new Class[]{FocusCallBack.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callBack, list}, this, changeQuickRedirect, false, 5526, new Class[]{FocusCallBack.class, List.class}, Void.TYPE);
            return;
        }

        handler.post(new CatchErrorRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRun() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5537, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5537, new Class[0], Void.TYPE);
                    return;
                }

                delegate.focus(callBack, list);
            }
        });
    }

    /**
     * Flashes the light briefly. openFlashLight queues the turn-on now, and 200 ms later the
     * delayed task calls closeFlashLight, which queues the turn-off. The turn-on is posted first,
     * so it runs before the turn-off; with an idle queue the light stays on for about 200 ms.
     */
    public void controlOpenFlash() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5527, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5527, new Class[0], Void.TYPE);
            return;
        }

        openFlashLight();
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5538, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5538, new Class[0], Void.TYPE);
                    return;
                }

                // This runs on cameraThread, but closeFlashLight posts again instead of calling
                // the delegate directly. The turn-off therefore waits behind any tasks queued in
                // the meantime.
                closeFlashLight();
            }
        }, 200);
    }

    /**
     * Same queued pattern as the list overload, with x, y and i passed through unchanged.
     */
    @Override
    public void focus(final FocusCallBack callBack, final int x, final int y, final int i) {
        if (PatchProxy.isSupport(new Object[]{callBack, new Integer(x), new Integer(y), new Integer(i)}, this, changeQuickRedirect, false, 5528, new Class[]{FocusCallBack.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callBack, new Integer(x), new Integer(y), new Integer(i)}, this, changeQuickRedirect, false, 5528, new Class[]{FocusCallBack.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        LogUtil.i("CameraCommander", "CameraCommander focus");

        handler.post(new CatchErrorRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRun() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5539, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5539, new Class[0], Void.TYPE);
                    return;
                }

                delegate.focus(callBack, x, y, i);
            }
        });
    }

    /**
     * The delegate fills parameter in place, so the caller reads the results from the same object
     * after this returns.
     */
    @Override
    public void getParameter(final CameraInterface.Parameter parameter) {
        if (PatchProxy.isSupport(new Object[]{parameter}, this, changeQuickRedirect, false, 5529, new Class[]{CameraInterface.Parameter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parameter}, this, changeQuickRedirect, false, 5529, new Class[]{CameraInterface.Parameter.class}, Void.TYPE);
            return;
        }

        LogUtil.i("CameraCommander", "CameraCommander getParameters");

        // Blocks the caller until the delegate has filled parameter or failed. It must not be called on
        // cameraThread, since the wait would stop the posted task from ever running.
        final ConditionVariable condition = new ConditionVariable();

        handler.post(new CatchErrorRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRun() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5540, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5540, new Class[0], Void.TYPE);
                    return;
                }

                // finally opens the condition even when the delegate throws, so the waiting caller
                // is always released. The exception then reaches CatchErrorRunnable, which logs
                // it.
                try {
                    delegate.getParameter(parameter);
                } finally {
                    condition.open();
                }
            }
        });

        condition.block();
    }

    /**
     * Unlike getParameter, this does not wait. A getParameter issued afterwards still runs after
     * this change, because both go through the same queue.
     */
    @Override
    public void setParameter(final CameraInterface.Parameter parameter, final boolean res) {
        if (PatchProxy.isSupport(new Object[]{parameter, new Byte(res ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5530, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parameter, new Byte(res ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5530, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        LogUtil.i("CameraCommander", "CameraCommander setParameter");

        handler.post(new CatchErrorRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRun() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5541, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5541, new Class[0], Void.TYPE);
                    return;
                }

                delegate.setParameter(parameter, res);
            }
        });
    }

    /**
     * Like getCurrentCameraId, this is read on the caller's thread without waiting for queued
     * commands.
     */
    @Override
    public Info getInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5531, new Class[0], Info.class)) {
            return (Info) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5531, new Class[0], Info.class);
        } else {
            return delegate.getInfo();
        }
    }

    /**
     * Base class for most queued commands. run wraps onRun and catches any Exception, logging it
     * and printing its stack, so a failing command does not escape into the looper and later tasks
     * still run. Throwables that are not Exceptions are not caught here.
     */
    private abstract static class CatchErrorRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public abstract void onRun();

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5550, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5550, new Class[0], Void.TYPE);
                return;
            }

            try {
                onRun();
            } catch (Exception e) {
                Log.i("CameraCommander", "BellaZa Camera Error !!!, execption is " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts r as it is, with no exception guard, behind every command already queued. Together
     * with the CurrentThread methods, it lets several delegate calls run back to back on
     * cameraThread.
     */
    public void runOnCameraThread(Runnable r) {
        if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, 5532, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, 5532, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }

        handler.post(r);
    }

    /**
     * Calls the delegate on the caller's thread and discards any Exception, so the caller gets no
     * sign of failure. Calling it from a task on cameraThread keeps it in order with the queued
     * commands.
     */
    public void openCameraCurrentTread(int cameraid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraid)}, this, changeQuickRedirect, false, 5533, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraid)}, this, changeQuickRedirect, false, 5533, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        try {
            delegate.openCamera(cameraid);
        } catch (Exception e) {
            // ingore any crash causing real crash.
        }
    }

    /**
     * Fills parameter synchronously on the current thread, without the queue or the
     * ConditionVariable that getParameter uses. If the delegate throws, the exception is dropped.
     */
    public void getParameterCurrentThread(CameraInterface.Parameter parameter) {
        if (PatchProxy.isSupport(new Object[]{parameter}, this, changeQuickRedirect, false, 5534, new Class[]{CameraInterface.Parameter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parameter}, this, changeQuickRedirect, false, 5534, new Class[]{CameraInterface.Parameter.class}, Void.TYPE);
            return;
        }

        try {
            delegate.getParameter(parameter);
        } catch (Exception e) {
            // ingore any crash causing real crash.
        }
    }

    /**
     * Same as setParameter, but applied at once on the current thread with exceptions dropped.
     */
    public void setParameterCurrentThread(CameraInterface.Parameter parameter, boolean res) {
        if (PatchProxy.isSupport(new Object[]{parameter, new Byte(res ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5535, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parameter, new Byte(res ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5535, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        try {
            delegate.setParameter(parameter, res);
        } catch (Exception e) {
            // ingore any crash causing real crash.
        }

    }
}
