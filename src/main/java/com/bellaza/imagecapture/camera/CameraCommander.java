/*
 * Wraps another CameraInterface and replays most of its commands on the main looper by posting
 * each one to a single Handler, so the commands run one at a time in the order they were posted.
 * Command methods return as soon as they have posted their work. getParameter blocks the caller
 * until its posted read has finished. invalidate blocks until everything posted earlier has run.
 * getCurrentCameraId and getInfo, and the three methods ending in Thread/Tread, call the wrapped
 * camera directly on the caller's thread. Every method first asks PatchProxy whether a redirect
 * handles it, and if so skips its own body.
 */
package com.bellaza.imagecapture.camera;

import android.graphics.SurfaceTexture;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 所有对相机的操作全部在Handler线程中
 */
public class CameraCommander implements CameraInterface {
    /**
     * Static hook checked by PatchProxy at the top of every method; when it reports support for a
     * method, the call is dispatched through it and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Wrapped implementation that every command is finally delegated to, either inside a posted
     * runnable or directly on the caller's thread.
     */
    private CameraInterface camera;
    /**
     * Handler bound to the main looper, created in the constructor; the one queue that orders
     * every posted command.
     */
    private Handler mainHandler;
    /**
     * Base for posted commands: onRun holds the real work and run wraps it, so a failing camera
     * call is logged instead of being thrown on the main looper.
     */
    private abstract static class CatchErrorRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        abstract public void onRun();

        /**
         * Catches only Exception, so an Error thrown by onRun still propagates; a caught exception
         * is logged under the "CameraCommander" tag with its stack trace, and the command is
         * simply dropped.
         */
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5515, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5515, new Class[0], Void.TYPE);
                return;
            }
            try {
                onRun();
            } catch (Exception e) {
                Log.i("CameraCommander", "Acme Camera Error !!!, Exception is " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Package-private, so instances come from code in this package; the handler is created here,
     * making the main looper the execution thread for all posted commands from the start.
     */
    CameraCommander(CameraInterface camera) {
        this.camera = camera;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Not posted: reads the id straight from the wrapped camera on the caller's thread, so it can
     * run ahead of an openCamera that is still queued.
     */
    @Override
    public int getCurrentCameraId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5481, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5481, new Class[0], Integer.TYPE)).intValue();
        }
        return camera.getCurrentCameraId();
    }

    /**
     * Returns before the camera is opened; commands posted afterwards, such as startPreview, run
     * only after this open because the handler runs posts in order.
     */
    @Override
    public void openCamera(final int cameraId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 5482, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 5482, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Wrapped in CatchErrorRunnable, so a failure to open is only logged and the caller is
            // not told.
            mainHandler.post(new CatchErrorRunnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRun() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5501, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5501, new Class[0], Void.TYPE);
                        return;
                    }
                    camera.openCamera(cameraId);
                }
            });
        }
    }

    /**
     * Queued behind any earlier commands, so a preview or picture request posted before it still
     * runs first.
     */
    @Override
    public void closeCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5483, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5483, new Class[0], Void.TYPE);
        } else {
            mainHandler.post(new CatchErrorRunnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRun() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5507, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5507, new Class[0], Void.TYPE);
                        return;
                    }
                    camera.closeCamera();
                }
            });
        }
    }

    /**
     * Both arguments are captured by the runnable and passed on unchanged when it runs on the main
     * looper.
     */
    @Override
    public void startPreview(final SurfaceTexture surfaceTexture, final ImageCallBack imageCallBack) {
        if (PatchProxy.isSupport(new Object[]{surfaceTexture, imageCallBack}, this, changeQuickRedirect, false, 5484, new Class[]{SurfaceTexture.class, CameraInterface.ImageCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceTexture, imageCallBack}, this, changeQuickRedirect, false, 5484, new Class[]{SurfaceTexture.class, CameraInterface.ImageCallBack.class}, Void.TYPE);
        } else {
            mainHandler.post(new CatchErrorRunnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRun() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5508, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5508, new Class[0], Void.TYPE);
                        return;
                    }
                    camera.startPreview(surfaceTexture, imageCallBack);
                }
            });
        }
    }

    /**
     * Like the other commands, this is asynchronous; the preview is still running when the method
     * returns.
     */
    @Override
    public void stopPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5485, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5485, new Class[0], Void.TYPE);
        } else {
            mainHandler.post(new CatchErrorRunnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRun() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5509, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5509, new Class[0], Void.TYPE);
                        return;
                    }
                    camera.stopPreview();
                }
            });
        }
    }

    /**
     * The log line is written on the caller's thread when the request is queued, not when the
     * picture is actually taken.
     */
    @Override
    public void takePicture(final ImageCallBack imageCallBack) {
        if (PatchProxy.isSupport(new Object[]{imageCallBack}, this, changeQuickRedirect, false, 5486, new Class[]{CameraInterface.ImageCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageCallBack}, this, changeQuickRedirect, false, 5486, new Class[]{CameraInterface.ImageCallBack.class}, Void.TYPE);
        } else {
            LogUtil.i("CameraCommander", "CameraCommander takePicture");
            mainHandler.post(new CatchErrorRunnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRun() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5510, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5510, new Class[0], Void.TYPE);
                        return;
                    }
                    camera.takePicture(imageCallBack);
                }
            });
        }
    }

    /**
     * When called on the main thread nothing is done, because blocking there would wait for a
     * runnable that only this same thread can run.
     */
    @Override
    public void invalidate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5487, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5487, new Class[0], Void.TYPE);
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            // wait until everything already posted to the handler has run
            final ConditionVariable conditionVariable = new ConditionVariable();
            mainHandler.post(new CatchErrorRunnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRun() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5511, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5511, new Class[0], Void.TYPE);
                        return;
                    }
                    conditionVariable.open();
                }
            });
            // Returns only after the marker runnable has opened the variable, which happens after
            // every command posted before it.
            conditionVariable.block();
        }
    }

    /**
     * Posted as a plain Runnable rather than a CatchErrorRunnable, so an exception from
     * camera.quit() is not caught here.
     */
    @Override
    public void quit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5488, new Class[0], Void.TYPE);
        } else {
            mainHandler.post(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5512, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5512, new Class[0], Void.TYPE);
                        return;
                    }
                    camera.quit();
                }
            });
        }
    }

    /**
     * Also posted without CatchErrorRunnable, so an exception from turning the flash on reaches
     * the main looper uncaught.
     */
    @Override
    public void openFlashLight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5489, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5489, new Class[0], Void.TYPE);
        } else {
            mainHandler.post(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5513, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5513, new Class[0], Void.TYPE);
                        return;
                    }
                    camera.openFlashLight();
                }
            });
        }
    }

    /**
     * Mirror of openFlashLight, with the same uncaught behaviour when the wrapped camera throws.
     */
    @Override
    public void closeFlashLight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5490, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5490, new Class[0], Void.TYPE);
        } else {
            mainHandler.post(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5514, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5514, new Class[0], Void.TYPE);
                        return;
                    }
                    camera.closeFlashLight();
                }
            });
        }
    }

    /**
     * The list is passed to the wrapped camera as it stands when the runnable runs, so changes
     * made to it after this call returns are visible there.
     */
    @Override
    public void focus(final FocusCallBack focusCallBack, final List<Photometry> photometrys) {
        if (PatchProxy.isSupport(new Object[]{focusCallBack, photometrys}, this, changeQuickRedirect, false, 5491, new Class[]{CameraInterface.FocusCallBack.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{focusCallBack, photometrys}, this, changeQuickRedirect, false, 5491, new Class[]{CameraInterface.FocusCallBack.class, List.class}, Void.TYPE);
        } else {
            mainHandler.post(new CatchErrorRunnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRun() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5502, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5502, new Class[0], Void.TYPE);
                        return;
                    }
                    camera.focus(focusCallBack, photometrys);
                }
            });
        }
    }

    /**
     * Briefly flashes the light: posts a flash-on now, then schedules the flash-off on the same
     * handler.
     */
    public void controlOpenFlash() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5492, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5492, new Class[0], Void.TYPE);
            return;
        }
        openFlashLight();
        // Example: called at time t, the flash-on runs at about t; at t+200 ms this runnable calls
        // closeFlashLight, which posts the flash-off, so the light stays on for at least 200 ms
        // plus queue delay.
        mainHandler.postDelayed(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5503, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5503, new Class[0], Void.TYPE);
                    return;
                }
                closeFlashLight();
            }
        }, 200);
    }

    /**
     * Asynchronous focus on a point; x, y and size go to the wrapped camera unchanged, and any
     * range rules are enforced there.
     */
    @Override
    public void focus(final FocusCallBack focusCallBack, final int x, final int y, final int size) {
        if (PatchProxy.isSupport(new Object[]{focusCallBack, new Integer(x), new Integer(y), new Integer(size)}, this, changeQuickRedirect, false, 5493, new Class[]{CameraInterface.FocusCallBack.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{focusCallBack, new Integer(x), new Integer(y), new Integer(size)}, this, changeQuickRedirect, false, 5493, new Class[]{CameraInterface.FocusCallBack.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            mainHandler.post(new CatchErrorRunnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRun() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5504, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5504, new Class[0], Void.TYPE);
                        return;
                    }
                    camera.focus(focusCallBack, x, y, size);
                }
            });
        }
    }

    /**
     * Synchronous read: the caller's Parameter object is filled in on the main looper while the
     * caller waits.
     */
    @Override
    public void getParameter(final Parameter parameter) {
        if (PatchProxy.isSupport(new Object[]{parameter}, this, changeQuickRedirect, false, 5494, new Class[]{CameraInterface.Parameter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parameter}, this, changeQuickRedirect, false, 5494, new Class[]{CameraInterface.Parameter.class}, Void.TYPE);
        } else {
            // Precondition: the caller must not be on the main thread, because block() waits for a
            // runnable that only the main looper can run.
            final ConditionVariable conditionVariable = new ConditionVariable();
            mainHandler.post(new CatchErrorRunnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRun() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5505, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5505, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        camera.getParameter(parameter);
                    } finally {
                        // Opened once getParameter has finished, normally or not, so the waiting
                        // caller sees whatever values were filled in.
                        conditionVariable.open();
                    }
                }
            });
            // Also waits for every command posted before this one, so the values reflect the
            // earlier setParameter and openCamera calls.
            conditionVariable.block();
        }
    }

    /**
     * Asynchronous: parameter is read when the runnable runs, so the caller should not change it
     * until later commands have run.
     */
    @Override
    public void setParameter(final Parameter parameter, final boolean isHardware) {
        if (PatchProxy.isSupport(new Object[]{parameter, new Byte(isHardware ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5495, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parameter, new Byte(isHardware ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5495, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE);
        } else {
            mainHandler.post(new CatchErrorRunnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRun() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5506, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5506, new Class[0], Void.TYPE);
                        return;
                    }
                    camera.setParameter(parameter, isHardware);
                }
            });
        }
    }

    /**
     * Synchronous pass-through on the caller's thread, not ordered with the queued commands.
     */
    @Override
    public Info getInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5496, new Class[0], Info.class)) {
            return (Info) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5496, new Class[0], Info.class);
        }
        return camera.getInfo();
    }

    /**
     * Posts the runnable as given, with no CatchErrorRunnable wrapper, onto the main-looper queue
     * behind all earlier commands.
     */
    public void runOnCameraThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 5497, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 5497, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Opens the camera right away on the caller's thread, bypassing the queue; exceptions are
     * caught and only their stack trace is printed.
     */
    public void openCameraCurrentTread(int cameraId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 5498, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 5498, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            camera.openCamera(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills parameter directly on the caller's thread with no waiting; if the wrapped call throws,
     * the object may be left partly filled.
     */
    public void getParameterCurrentThread(Parameter parameter) {
        if (PatchProxy.isSupport(new Object[]{parameter}, this, changeQuickRedirect, false, 5499, new Class[]{CameraInterface.Parameter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parameter}, this, changeQuickRedirect, false, 5499, new Class[]{CameraInterface.Parameter.class}, Void.TYPE);
            return;
        }
        try {
            camera.getParameter(parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the settings immediately, ignoring the queue, so it can run before commands that
     * were posted earlier but have not run yet.
     */
    public void setParameterCurrentThread(Parameter parameter, boolean isHardware) {
        if (PatchProxy.isSupport(new Object[]{parameter, new Byte(isHardware ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5500, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parameter, new Byte(isHardware ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5500, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            camera.setParameter(parameter, isHardware);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
