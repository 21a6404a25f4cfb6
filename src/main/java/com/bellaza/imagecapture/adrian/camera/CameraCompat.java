/*
 * Wraps a camera behind CameraInterface by turning each call into a command object posted to one
 * dedicated HandlerThread, so camera work runs in order on that thread rather than on the
 * caller's. The constructor starts the thread and blocks until its looper is ready, by which time
 * a custom Handler and the SyncCamera for the running API level exist. Most calls are
 * fire-and-forget posts; getParameter, getInfo and invalidate also post a WaitFence and block
 * until the looper reaches it, which shows every earlier command has been handled. The handler
 * also watches for FlashFence commands and, while one is being dispatched, moves plain runnables
 * to the front of the queue.
 */
package com.bellaza.imagecapture.adrian.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.bellaza.imagecapture.camera.CameraInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Each public method first asks the Robust PatchProxy whether a patch is installed for it; if so
 * the call is dispatched to the patch and the rest of the body is skipped, otherwise the normal
 * path below the guard runs.
 */
public class CameraCompat implements CameraInterface {
    /**
     * Consulted by every PatchProxy.isSupport check in this outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = CameraCompat.class.getSimpleName();

    /**
     * Kept so the camera thread can hand it to the SyncCamera it builds.
     */
    Context context;
    /**
     * Looper thread on which every command runs; it creates handler and syncCamera itself in
     * onLooperPrepared.
     */
    CameraThread cameraThread;
    /**
     * Assigned on the camera thread before looperReady opens; every public method posts through
     * it, so it is only usable once the constructor has returned.
     */
    Handler handler;
    /**
     * Built by onLooperPrepared on the camera thread, with handler passed in.
     */
    SyncCamera syncCamera;
    /**
     * Opened once by onLooperPrepared and never closed again.
     */
    final ConditionVariable looperReady = new ConditionVariable();

    public CameraCompat(Context context) {
        this.context = context;
        cameraThread = new CameraThread(TAG);
        cameraThread.start();
        // Blocks the constructing thread until the looper is prepared; without this wait, handler
        // could still be null and the first post would throw a NullPointerException.
        looperReady.block();
    }

    @Override
    public int getCurrentCameraId() {
        // Always reports camera 0, whatever id was passed to openCamera.
        return 0;
    }

    @Override
    public void openCamera(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5283, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5283, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Returns at once; the id travels as the command's Integer value and is handled on the
        // camera thread after any earlier commands.
        handler.post(new OpenCamera(id));
    }

    @Override
    public void closeCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5284, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5284, new Class[0], Void.TYPE);
            return;
        }
        handler.post(new CloseCamera());
    }

    @Override
    public void startPreview(SurfaceTexture surfaceTexture, ImageCallBack callBack) {
        if (PatchProxy.isSupport(new Object[]{surfaceTexture, callBack}, this, changeQuickRedirect, false, 5285, new Class[]{SurfaceTexture.class, ImageCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceTexture, callBack}, this, changeQuickRedirect, false, 5285, new Class[]{SurfaceTexture.class, ImageCallBack.class}, Void.TYPE);
            return;
        }
        handler.post(new StartPreview(surfaceTexture, callBack));
    }

    @Override
    public void stopPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5286, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5286, new Class[0], Void.TYPE);
            return;
        }
        handler.post(new StopPreview());
    }

    @Override
    public void takePicture(ImageCallBack imageCallBack) {
        if (PatchProxy.isSupport(new Object[]{imageCallBack}, this, changeQuickRedirect, false, 5287, new Class[]{ImageCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageCallBack}, this, changeQuickRedirect, false, 5287, new Class[]{ImageCallBack.class}, Void.TYPE);
            return;
        }
        handler.post(new TakePicture());
    }

    @Override
    public void focus(FocusCallBack callBack, List<Photometry> listPhotometry) {

    }

    @Override
    public void focus(FocusCallBack callBack, int x, int y, int size) {
        if (PatchProxy.isSupport(new Object[]{callBack, new Integer(x), new Integer(y), new Integer(size)}, this, changeQuickRedirect, false, 5288, new Class[]{FocusCallBack.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callBack, new Integer(x), new Integer(y), new Integer(size)}, this, changeQuickRedirect, false, 5288, new Class[]{FocusCallBack.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The three ints are copied into the FocusAt fields, and the callback is stored alongside
        // them.
        handler.post(new FocusAt(callBack, x, y, size));
    }

    @Override
    public void getParameter(Parameter parameter) {
        if (PatchProxy.isSupport(new Object[]{parameter}, this, changeQuickRedirect, false, 5289, new Class[]{Parameter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parameter}, this, changeQuickRedirect, false, 5289, new Class[]{Parameter.class}, Void.TYPE);
            return;
        }
        // GetParameter carries the requested key as its value.
        handler.post(new GetParameter(parameter));
        // Commands are delivered in post order, and the front-of-queue rule never applies to
        // CameraCommand objects, so once this fence runs the GetParameter above has already been
        // handled. Calling this on the camera thread itself would block the very looper that has
        // to run the fence.
        WaitFence waitFence = new WaitFence();
        handler.post(waitFence);
        waitFence.waitFor();
    }

    @Override
    public void setParameter(Parameter parameter, boolean value) {
        // The boolean is handed to the patch boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{parameter, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5290, new Class[]{Parameter.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parameter, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5290, new Class[]{Parameter.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Key and flag are packed into a Pair as the command value.
        handler.post(new SetParameter(parameter, value));
    }

    @Override
    public Info getInfo() {
        Info info = null;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5291, new Class[0], Info.class)) {
            info = (Info) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5291, new Class[0], Info.class);
        } else {
            // The info is read from the command's value after the fence, so it is whatever the
            // camera thread stored there; if nothing was stored, getInfo returns null.
            GetCameraInfo getCameraInfo = new GetCameraInfo();
            handler.post(getCameraInfo);
            WaitFence waitFence = new WaitFence();
            handler.post(waitFence);
            waitFence.waitFor();
            info = (Info) getCameraInfo.getValue();
        }
        return info;
    }

    @Override
    public void invalidate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5292, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5292, new Class[0], Void.TYPE);
            return;
        }
        // Posts only a fence: returns once every command queued so far has been handled, without
        // issuing a command of its own.
        WaitFence waitFence = new WaitFence();
        handler.post(waitFence);
        waitFence.waitFor();
    }

    @Override
    public void quit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5293, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5293, new Class[0], Void.TYPE);
            return;
        }
        // The Quit logs first and then stops the looper from inside the camera thread;
        // HandlerThread.quit drops pending messages and later posts are not delivered, so a fence
        // posted after this would never open and its caller would block.
        handler.post(new Quit() {
            public void run() {
                super.run();
                cameraThread.quit();
            }
        });
    }

    @Override
    public void openFlashLight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5294, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5294, new Class[0], Void.TYPE);
            return;
        }
        // FlashLight stores the on/off flag as a Boolean value.
        handler.post(new FlashLight(true));
    }

    @Override
    public void closeFlashLight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5295, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5295, new Class[0], Void.TYPE);
            return;
        }
        handler.post(new FlashLight(false));
    }

    /**
     * Base of every queued command: type names the operation and value holds its payload, such as
     * an Integer id, a Boolean flag, a Parameter key or a Pair. run only logs the class name under
     * the outer TAG, and each override shown calls super.run first.
     */
    static abstract class CameraCommand implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        CommandType type;
        Object value;

        /**
         * Tags each command kind; WaitFence is tagged StopFence.
         */
        enum CommandType {
            Quit,
            OpenCamera,
            CloseCamera,
            StartPreview,
            StopPreview,
            TakePicture,
            FocusAt,
            FlashEnable,
            GetParameter,
            SetParameter,
            GetInfo,
            Invalidate,
            UserOperation,
            StopFence,
            FlashFence
        }

        public CameraCommand(CommandType type) {
            this.type = type;
        }

        public CommandType getType() {
            return this.type;
        }

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5296, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5296, new Class[0], Void.TYPE);
            } else {
                Log.d(CameraCompat.TAG, toString());
            }
        }

        public String toString() {
            String simpleName;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5297, new Class[0], String.class)) {
                simpleName = (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5297, new Class[0], String.class);
            } else {
                simpleName = getClass().getSimpleName();
            }
            return simpleName;
        }

        /**
         * Unchecked cast: the caller's expected type must match what was stored, or a
         * ClassCastException surfaces where the result is assigned.
         */
        public <T> T getValue() {
            return (T) this.value;
        }

        public <T> void setValue(T value) {
            this.value = value;
        }
    }

    /**
     * Looper thread that builds the handler and camera; flashFence is non-null only while a
     * FlashFence message is being dispatched.
     */
    class CameraThread extends HandlerThread {
        public static ChangeQuickRedirect changeQuickRedirect;
        FlashFence flashFence;

        public CameraThread(String name) {
            super(name);
        }

        public void onLooperPrepared() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5298, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5298, new Class[0], Void.TYPE);
                // In the patched branch only the latch is released, so the constructor still
                // returns.
                CameraCompat.this.looperReady.open();
                return;
            }
            super.onLooperPrepared();
            // post and postDelayed end in sendMessageAtTime, so every post from this class passes
            // through the override below, and every message is delivered through dispatchMessage.
            CameraCompat.this.handler = new Handler(Looper.myLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void dispatchMessage(Message message) {
                    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 5300, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 5300, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    // Records a FlashFence just before it runs.
                    Runnable callback = message.getCallback();
                    if (callback != null && callback instanceof FlashFence) {
                        CameraThread.this.flashFence = (FlashFence) callback;
                    }
                    super.dispatchMessage(message);
                    // FlashFence.run sets its value to true, so the field is cleared straight
                    // after dispatch: post(FlashFence), field set, run stores true, field back to
                    // null. A runnable posted from another thread inside that window is queued at
                    // the front.
                    if (CameraThread.this.flashFence != null && ((Boolean) CameraThread.this.flashFence.getValue()).booleanValue()) {
                        CameraThread.this.flashFence = null;
                    }
                }

                public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                    if (PatchProxy.isSupport(new Object[]{msg, new Long(uptimeMillis)}, this, changeQuickRedirect, false, 5301, new Class[]{Message.class, Long.TYPE}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg, new Long(uptimeMillis)}, this, changeQuickRedirect, false, 5301, new Class[]{Message.class, Long.TYPE}, Boolean.TYPE)).booleanValue();
                    }
                    // Messages without a callback and every CameraCommand keep normal time
                    // ordering, so command and fence order is never changed.
                    Runnable callback = msg.getCallback();
                    // While a flash fence is pending, non-command runnables jump to the front of the queue
                    return (CameraThread.this.flashFence == null || callback == null || (callback instanceof CameraCommand)) ? super.sendMessageAtTime(msg, uptimeMillis) : super.sendMessageAtFrontOfQueue(msg);
                }
            };
            // API level 21 and above get CameraV2, older levels CameraV1; both receive the context
            // and this handler.
            if (Build.VERSION.SDK_INT >= 21) {
                CameraCompat.this.syncCamera = new CameraV2(CameraCompat.this.context, CameraCompat.this.handler);
            } else {
                CameraCompat.this.syncCamera = new CameraV1(CameraCompat.this.context, CameraCompat.this.handler);
            }
            // Opened only after handler and syncCamera are assigned, so the constructor sees both
            // once it wakes.
            CameraCompat.this.looperReady.open();
        }

        /**
         * Unpatched, this simply starts the thread, which then calls onLooperPrepared on itself.
         */
        public synchronized void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5299, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5299, new Class[0], Void.TYPE);
            } else {
                super.start();
            }
        }
    }

    static class CloseCamera extends CameraCommand {
        public CloseCamera() {
            super(CommandType.CloseCamera);
        }
    }

    /**
     * Marker command: running it sets its value to true, which lets dispatchMessage clear the
     * pending-fence field right afterward.
     */
    static class FlashFence extends CameraCommand {
        public static ChangeQuickRedirect changeQuickRedirect;

        public FlashFence() {
            super(CommandType.FlashFence);
        }

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5302, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5302, new Class[0], Void.TYPE);
                return;
            }
            super.run();
            setValue(true);
        }
    }

    /**
     * The flag is read back with getValue as a Boolean.
     */
    static class FlashLight extends CameraCommand {
        public FlashLight(boolean on) {
            super(CommandType.FlashEnable);
            setValue(Boolean.valueOf(on));
        }
    }

    /**
     * Holds the tap position and area size; the constructor's focusArea argument lands in
     * focusSize.
     */
    static class FocusAt extends CameraCommand {
        final FocusCallBack callback;
        int focusSize;
        int focusX;
        int focusY;

        public FocusAt(FocusCallBack callBack, int focusX, int focusY, int focusArea) {
            super(CommandType.FocusAt);
            this.callback = callBack;
            this.focusX = focusX;
            this.focusY = focusY;
            this.focusSize = focusArea;
        }
    }

    static class GetCameraInfo extends CameraCommand {
        public GetCameraInfo() {
            super(CommandType.GetInfo);
        }
    }

    static class GetParameter extends CameraCommand {
        public GetParameter(Parameter key) {
            super(CommandType.GetParameter);
            setValue(key);
        }
    }

    static class Invlidate extends CameraCommand {
        public Invlidate() {
            super(CommandType.Invalidate);
        }
    }

    static class OpenCamera extends CameraCommand {
        public OpenCamera(int id) {
            super(CommandType.OpenCamera);
            setValue(Integer.valueOf(id));
        }
    }

    static class Operation extends CameraCommand {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Operation(Runnable r) {
            super(CommandType.UserOperation);
        }

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5303, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5303, new Class[0], Void.TYPE);
            } else {
                super.run();
            }
        }
    }

    static class Quit extends CameraCommand {
        public Quit() {
            super(CommandType.Quit);
        }
    }

    /**
     * The value is a Pair of the Parameter key and its Boolean setting.
     */
    static class SetParameter extends CameraCommand {
        public SetParameter(Parameter key, boolean value) {
            super(CommandType.SetParameter);
            setValue(new Pair(key, Boolean.valueOf(value)));
        }
    }

    /**
     * The value is a Pair of the target SurfaceTexture and the ImageCallBack, in that order.
     */
    static class StartPreview extends CameraCommand {
        public StartPreview(SurfaceTexture surfaceTexture, ImageCallBack callBack) {
            super(CommandType.StartPreview);
            setValue(new Pair(surfaceTexture, callBack));
        }
    }

    static class StopPreview extends CameraCommand {
        public StopPreview() {
            super(CommandType.StopPreview);
        }
    }

    static class TakePicture extends CameraCommand {
        public TakePicture() {
            super(CommandType.TakePicture);
        }
    }

    /**
     * Barrier command: run opens condition after logging, and waitFor blocks the caller until
     * then. A ConditionVariable stays open, so waitFor on a fence that has already run returns at
     * once; each call site here uses a fresh fence.
     */
    static class WaitFence extends CameraCommand {
        public static ChangeQuickRedirect changeQuickRedirect;
        ConditionVariable condition = new ConditionVariable();

        public WaitFence() {
            super(CommandType.StopFence);
        }

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5304, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5304, new Class[0], Void.TYPE);
                return;
            }
            super.run();
            this.condition.open();
        }

        public void waitFor() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5305, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5305, new Class[0], Void.TYPE);
            } else {
                this.condition.block();
            }
        }
    }
}
