/*
 * Drives a protobuf-described 3D scene as one link in a chain of draw handlers. Each frame it
 * renders the scene with depth testing into a MaskJni canvas framebuffer, then passes the frame on
 * to the successor. Callers load the scene description and optional binary data with setScene,
 * then mark resources ready; the next handleDraw on the GL thread builds the scene, sizes it to
 * the screen and switches named elements off. A detected object rectangle supplied through
 * setSmoothObjectInfo triggers one show-up touch event per reset, posted to the view's thread and
 * guarded by a lock shared with that setter. Scene time can run ten times slower through clamDown
 * without jumping.
 */
package com.bellaza.glrender.refactor.handler;

import android.app.Activity;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.widget.Toast;

import com.TelvoLix.InScene.InScene;
import com.TelvoLix.InScene.Manager;
import com.TelvoLix.InScene.MathUtils;
import com.TelvoLix.gesture.TouchManager;
import com.googlecode.protobuf.format.JsonFormat;
import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.object.SmoothObjectInfo;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ARHandler2 extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Names of scene objects whose visibility is tracked in elementSwitchers; the same string is
     * used to look the object up with find.
     */
    public static final String PARTICLE_1 = "HongBaoRain";
    public static final String PARTICLE_3 = "chunlian1";
    public static final String PARTICLE_4 = "chunlian2";
    public static final String PARTICLE_5 = "logo";
    public static final String PARTICLE_6 = "Balloon";
    public static final String PARTICLE_7 = "Sky";
    public static final String PARTICLE_8 = "Lenflater";
    public static final String PARTICLE_9 = "Snow";
    public static final String PARTICLE_15 = "Firework";
    public static final String PARTICLE_19 = "Stars";
    public static final String PARTICLE_20 = "kmHongBao";
    public static final String PARTICLE_21 = "fuHongBao";
    public static final String PARTICLE_22 = "Sky1";
    public static final String PARTICLE_23 = "SkyBox";
    private InScene.Scene.Builder sceneBuilder;

    /**
     * GLSurfaceView引用
     */
    private GLSurfaceView glSurfaceView;

    private SmoothObjectInfo smoothObjectInfo;
    /**
     * Name of the model object that receives the show-up event and is hidden on reset.
     */
    public static final String MODEL_1 = "snowman";
    /**
     * Depth value sent as the third element of the show-up touch payload.
     */
    public static final float SNOWMAN_Z = 0.5f;

    /**
     * Event codes passed as the second argument of scene.touch; this class sends SHOW_UP with
     * object positions and SENSOR_CHANGED with rotations.
     */
    public static final int LUA_EVENT_UNKNOWN = -1;
    public static final int LUA_EVENT_TOUCH_DOWN = 0;
    public static final int LUA_EVENT_TOUCH_UP = 1;
    public static final int LUA_EVENT_TOUCH_MOVE = 2;
    public static final int LUA_EVENT_SHOW_UP = 1001;
    public static final int LUA_EVENT_SENSOR_CHANGED = 1002;

    /**
     * Live scene, null until createScene runs and again after releaseScene; changeScene and
     * initElements assume it is set, so they must run only after creation.
     */
    private Manager.JScene scene = null;

    /**
     * Wall-clock start of the current time segment in milliseconds; reset by createScene and by
     * each clamDown call.
     */
    private long startTime = 0L;

    /**
     * Guards smoothObjectInfo between the callers of setSmoothObjectInfo and reset and
     * sendTouchEvent, which runs on the view's thread.
     */
    private final Object lock = new Object();

    /**
     * When false, updateElementVisibility hides every element it touches and handleDraw posts no
     * touch event.
     */
    private boolean enabled = true;

    /**
     * Wanted visibility per element name; getElementSwitchers hands out this same map, and outside
     * edits reach the scene only when that element is next updated.
     */
    private Map<String, Boolean> elementSwitchers = new HashMap<>();

    /**
     * Camera update whose info Y receives the aspect ratio in changeScene; replaced by setScene.
     */
    private InScene.SceneUpdate.Builder sceneUpdateBuilder = InScene.SceneUpdate.newBuilder();
    private Manager.JScene.JObject snowmanObject;
    /**
     * Set once a show-up event has been posted, so each detection session sends at most one;
     * cleared by reset.
     */
    private boolean touchSent = false;
    /**
     * False makes the next ready frame build the scene; handleDraw sets it true even when building
     * fails, so a failed build is not retried.
     */
    private boolean initialized = false;
    /**
     * Must be true before handleDraw builds or renders anything.
     */
    private boolean resourceReady = false;
    /**
     * Divisor applied to elapsed milliseconds: 1 for normal speed, 10 while clamDown(true) is in
     * effect.
     */
    private float timeScale = 1f;
    /**
     * Scaled milliseconds accumulated from earlier time segments, so changing timeScale does not
     * make scene time jump.
     */
    private float elapsedOffset;
    /**
     * Device rotation last given to setRotate; sendTouchEvent converts it into eulerAngles.
     */
    private float[] rotation = new float[]{0, 0f, 0f, 1f};
    private float[] eulerAngles = new float[]{0f, 0f, 0f};

    /**
     * Raw bytes read from setScene's second stream, passed with the built proto to the JScene
     * constructor; stays null if no stream was given.
     */
    private byte[] sceneData = null;

    private IARHandlerAction actionCallback;

    /**
     * Supplies per-frame values from the host; handleDraw calls getOutputSize and expects at least
     * two entries, width then height.
     */
    public interface IARHandlerAction{
        int[] getOutputSize();
        int getCameraId();
        int getTextureId();
    }

    public ARHandler2(IARHandlerAction action) {
        this.actionCallback = action;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
    }

    /**
     * Passing false makes the next ready frame rebuild the scene from the current builder and
     * data.
     */
    public void resetInitialStatus(boolean isInitialized) {
        initialized = isInitialized;
    }

    public void setResourceReadyStatus(boolean readyStatus) {
        resourceReady = readyStatus;
    }

    /**
     * Stores the array reference, not a copy, and forwards it at once as a sensor-changed event
     * when a scene exists.
     */
    public void setRotate(float[] rotate) {
        if (PatchProxy.isSupport(new Object[]{rotate}, this, changeQuickRedirect, false, 4662, new Class[]{float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rotate}, this, changeQuickRedirect, false, 4662, new Class[]{float[].class}, Void.TYPE);
            return;
        }
        rotation = rotate;
        if (scene != null) {
            scene.touch(rotation, LUA_EVENT_SENSOR_CHANGED);
        }
    }

    /**
     * Only parses and buffers input; the scene is built later on the GL thread by createScene, so
     * this can be called before resources are ready.
     */
    public void setScene(InputStream sceneInputStream, InScene.SceneUpdate.Builder updates, InputStream inputStream) {
        if (PatchProxy.isSupport(new Object[]{sceneInputStream, updates, inputStream}, this, changeQuickRedirect, false, 4663, new Class[]{InputStream.class, InScene.SceneUpdate.Builder.class, InputStream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sceneInputStream, updates, inputStream}, this, changeQuickRedirect, false, 4663, new Class[]{InputStream.class, InScene.SceneUpdate.Builder.class, InputStream.class}, Void.TYPE);
            return;
        }
        // The updates builder is kept by reference and later modified in changeScene.
        sceneUpdateBuilder = updates;
        sceneBuilder = InScene.Scene.newBuilder();
        try {
            // Merges the JSON text into the proto builder; on IOException the error is printed and
            // the builder keeps whatever was merged before it.
            new JsonFormat().merge(sceneInputStream, sceneBuilder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (inputStream != null) {
            // Copies the whole second stream in 4 KB chunks; read returns -1 at end of stream,
            // which stops the loop.
            byte[] buf = new byte[1024 * 4];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len = 0;
            try {
                len = inputStream.read(buf);
                while (len > 0) {
                    baos.write(buf, 0, len);
                    len = inputStream.read(buf);
                }
                inputStream.close();
                // sceneData is replaced only when the full read succeeds; on IOException it keeps
                // its previous value.
                sceneData = baos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Boolean> getElementSwitchers() {
        return elementSwitchers;
    }

    /**
     * The argument must be a SmoothObjectInfo or null, or the cast throws ClassCastException; null
     * clears the stored object.
     */
    public void setSmoothObjectInfo(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 4664, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 4664, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        synchronized (lock) {
            smoothObjectInfo = ((SmoothObjectInfo) object);
            // Rectangles of 80000 square units or less are dropped: 300 by 300 gives 90000 and is
            // kept, 250 by 300 gives 75000 and is discarded.
            if (smoothObjectInfo != null && !isAreaLargeEnough(smoothObjectInfo.getmRect(), 80000)) {
                smoothObjectInfo = null;
            }
        }
    }

    public Manager.JScene getScene() {
        return scene;
    }

    /**
     * Closes the current time segment at the old scale before switching scale. Example: starting
     * at 0 with scale 1, a call at 5000 ms adds 5000 to elapsedOffset and restarts at 5000 with
     * scale 10; at 7000 ms handleDraw computes (2000 / 10 + 5000) / 1000 = 5.2 seconds.
     */
    public void clamDown(boolean down) {
        if (PatchProxy.isSupport(new Object[]{down ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 4665, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{down ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 4665, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        long currentTime = System.currentTimeMillis();
        elapsedOffset += (currentTime - startTime) / timeScale;
        startTime = currentTime;
        if (down) {
            timeScale = 10f;
        } else {
            timeScale = 1f;
        }
    }

    /**
     * Lets the next detection send a new show-up event, drops the stored detection under the lock,
     * and hides the snowman model.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4666, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4666, new Class[0], Void.TYPE);
            return;
        }
        touchSent = false;
        synchronized (lock) {
            smoothObjectInfo = null;
        }
        hideSnowman();
    }

    /**
     * Registers every element name above except Sky and Lenflater as off, applies that to the
     * scene, then caches the snowman object; getScene() must already be non-null.
     */
    private void initElements() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4667, new Class[0], Void.TYPE);
            return;
        }
        elementSwitchers.put(PARTICLE_1, false);
        elementSwitchers.put(PARTICLE_3, false);
        elementSwitchers.put(PARTICLE_4, false);
        elementSwitchers.put(PARTICLE_5, false);
        elementSwitchers.put(PARTICLE_6, false);
        elementSwitchers.put(PARTICLE_9, false);
        elementSwitchers.put(PARTICLE_15, false);
        elementSwitchers.put(PARTICLE_19, false);
        elementSwitchers.put(PARTICLE_20, false);
        elementSwitchers.put(PARTICLE_21, false);
        elementSwitchers.put(PARTICLE_22, false);
        elementSwitchers.put(PARTICLE_23, false);
        refreshElements();
        // Caches the model for hideSnowman; it is null when the scene has no object of that name.
        snowmanObject = getScene().find(MODEL_1);
    }

    /**
     * Builds a fresh scene, recycling any previous one first; with no earlier setScene call it
     * uses an empty Scene proto.
     */
    public void createScene() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4668, new Class[0], Void.TYPE);
            return;
        }
        if (sceneBuilder == null) {
            sceneBuilder = InScene.Scene.newBuilder();
        }
        releaseScene();
        scene = new Manager.JScene(sceneBuilder.build(), sceneData);
        // Scene time restarts from this moment; elapsedOffset and timeScale are left as they are.
        startTime = System.currentTimeMillis();
        initElements();
    }

    /**
     * Sets the camera aspect from the output size, then resizes the scene to the full screen width
     * and a fitted height. Example: an output of 720 by 1280 gives an aspect of 0.5625.
     */
    public void changeScene(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, 4669, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, 4669, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        sceneUpdateBuilder.getCameraBuilder().getInfoBuilder().setY((float) width / (float) height);
        int realHeight = DisplayUtil.getScreenHeight(ContextProvider.get());
        int realWidth = DisplayUtil.getScreenWidth(ContextProvider.get());
        // Scene height depends only on the screen size, not on the width and height arguments.
        int fitHeight = getFittedHeight(realWidth, realHeight);

        scene.resize(realWidth, fitHeight);
    }

    /**
     * Returns the larger of realHeight and realWidth × 16 / 9. Example: width 1080 gives 1920, so
     * an 1800 or 1920 high screen yields 1920 and a 2340 high screen yields 2340.
     */
    private int getFittedHeight(int realWidth, int realHeight) {
        final float RATIO_W_H = 9f / 16;
        int fitHeight = (int) (realWidth * (1f / RATIO_W_H));

        if (realHeight <= fitHeight) {
            return fitHeight;
        }
        else {
            return realHeight;
        }
    }

    /**
     * Frees the native scene through recycle and clears the field, so later calls do nothing.
     */
    public void releaseScene() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4670, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4670, new Class[0], Void.TYPE);
        } else if (scene != null) {
            scene.recycle();
            scene = null;
        }
    }

    /**
     * Surface create and change callbacks do nothing here; the scene is built and sized lazily in
     * handleDraw.
     */
    @Override
    public void createAction(GL10 gl10, EGLConfig eglConfig) {

    }

    @Override
    public void changeAction(GL10 gl10, int width, int height) {

    }

    @Override
    public void destroyAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4671, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4671, new Class[0], Void.TYPE);
        } else {
            // Leaves depth testing off when the surface is destroyed.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        }
    }

    /**
     * Runs on the GL thread once per frame; everything except forwarding to the successor depends
     * on resourceReady, and the forwarding always happens.
     */
    @Override
    public Void handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4672, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4672, new Class[]{GL10.class}, Void.class);
        }
        if (resourceReady) {
            if (!initialized) {
                try {
                    createScene();
                    // Output size is read twice from the callback, once for width and once for
                    // height.
                    changeScene(actionCallback.getOutputSize()[0], actionCallback.getOutputSize()[1]);
                } catch (Exception e) {
                    // Build errors are reported on the UI thread with a toast, and the hosting
                    // Activity is finished; glSurfaceView must be set and its context must be an
                    // Activity for the cast to succeed.
                    e.printStackTrace();
                    // 加入主线程提示log
                    ((Activity)glSurfaceView.getContext()).runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4680, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4680, new Class[0], Void.TYPE);
                                return;
                            }
                            Toast.makeText(glSurfaceView.getContext(), "ar resource error", Toast.LENGTH_LONG).show();
                            ((Activity)glSurfaceView.getContext()).finish();
                        }
                    });
                }
                // Set even after a failure, so the build is attempted only once until
                // resetInitialStatus(false).
                initialized = true;
            }
            // Frame time is sampled once, so render and setup receive the same value.
            long time = System.currentTimeMillis();
            MaskJni.bindCanvasFBO(1, 0);
            // Depth testing is enabled and the depth buffer cleared on the bound canvas
            // framebuffer for the 3D pass, then disabled at the end so later handlers in the chain
            // draw without it.
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
            if (enabled) {

                if (smoothObjectInfo == null) {
                } else {
                    // The show-up event is posted to the view's message queue rather than sent
                    // from this thread; touchSent is set only when posting happened, so with no
                    // view it is tried again each frame.
                    if (!touchSent) {
                        if (glSurfaceView != null) {
                            glSurfaceView.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;
                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4681, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4681, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    // sendTouchEvent rechecks the detection under the lock,
                                    // because it may have been cleared before this runnable runs.
                                    ARHandler2.this.sendTouchEvent();
                                }
                            });
                            touchSent = true;
                        }
                    }
                }
            }
            if (scene != null) {
                // Scene time in seconds is ((now − startTime) / timeScale + elapsedOffset) / 1000;
                // with timeScale 1 and no offset, 2500 ms after start gives 2.5.
                scene.render(((time - startTime)/timeScale + elapsedOffset) / 1000);
                scene.setup(((time - startTime)/timeScale + elapsedOffset) / 1000);
            }
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        }
        if (getSuccessor() != null) {
            getSuccessor().handleDraw(gl);
        }
        // 处理完成，self return null
        return null;
    }

    /**
     * Records the wanted visibility even without a scene and applies it now when the scene has an
     * object of that name; initElements resets registered names to false whenever a scene is
     * built.
     */
    public void setSpecialOpen(String name, boolean visible) {
        if (PatchProxy.isSupport(new Object[]{name, Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4673, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4673, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        elementSwitchers.put(name, visible);
        updateElementVisibility(name);
    }

    /**
     * Pushes every stored switch to the scene object of the same name.
     */
    private void refreshElements() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4674, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4674, new Class[0], Void.TYPE);
            return;
        }
        Set<Map.Entry<String, Boolean>> entrySet = elementSwitchers.entrySet();
        for (Map.Entry<String, Boolean> entry : entrySet) {
            updateElementVisibility(entry.getKey());
        }
    }

    /**
     * Turns off only elements that are currently on; replacing a value for an existing key is not
     * a structural change, so the HashMap iteration continues normally.
     */
    public void hideAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4675, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4675, new Class[0], Void.TYPE);
            return;
        }
        Set<Map.Entry<String, Boolean>> entrySet = elementSwitchers.entrySet();
        for (Map.Entry<String, Boolean> entry : entrySet) {
            if (entry.getValue()) {
                elementSwitchers.put(entry.getKey(), false);
                updateElementVisibility(entry.getKey());
            }
        }
    }

    /**
     * Does nothing without a scene or without an object of that name; otherwise writes the
     * visibility into the object's builder and calls update to apply it. When enabled is true the
     * name must be present in elementSwitchers, because the Boolean is unboxed.
     */
    private void updateElementVisibility(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 4676, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 4676, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (getScene() == null) {
            return;
        }
        Manager.JScene.JObject object = getScene().find(name);
        if (object != null) {
            if (enabled) {
                object.builder().setVisible(elementSwitchers.get(name));
            } else {
                object.builder().setVisible(false);
            }
            object.update();
        }
    }

    /**
     * True only for a non-empty rectangle whose width times height is strictly greater than area;
     * an area equal to the threshold fails.
     */
    private boolean isAreaLargeEnough(Rect rect, int area) {
        if (PatchProxy.isSupport(new Object[]{rect, Integer.valueOf(area)}, this, changeQuickRedirect, false, 4677, new Class[]{Rect.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{rect, Integer.valueOf(area)}, this, changeQuickRedirect, false, 4677, new Class[]{Rect.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return rect != null && !rect.isEmpty() && rect.width() * rect.height() > area;
    }

    /**
     * Does nothing before initElements has found the model.
     */
    private void hideSnowman() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4678, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4678, new Class[0], Void.TYPE);
            return;
        }
        if (snowmanObject != null) {
            snowmanObject.builder().setVisible(false);
            snowmanObject.update();
        }
    }

    /**
     * Converts the detected rectangle's centre into the scene's -1 to 1 coordinates and sends it,
     * together with a rotation about the Y axis, as a show-up event.
     */
    private void sendTouchEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4679, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4679, new Class[0], Void.TYPE);
            return;
        }
        synchronized (lock) {
            if (smoothObjectInfo == null || smoothObjectInfo.getmRect() == null) {
                return;
            }
            Manager.JScene.JObject modelObj = getScene() == null ? null : getScene().find(MODEL_1);
            if (modelObj == null) {
                return;
            }
            float x = smoothObjectInfo.getmRect().centerX();
            float y = smoothObjectInfo.getmRect().centerY();
            float fx = x / (float) smoothObjectInfo.getWidth();
            float fy = y / (float) smoothObjectInfo.getHeight();
            // Maps 0..1 to -1..1 and flips Y so the top of the image is +1. Example: centre (540,
            // 480) in a 1080 by 1920 frame gives fx 0.5 and fy 0.25, so ux is 0 and uy is 0.5.
            float ux = 2 * fx - 1;
            float uy = 1 - 2 * fy;
            // The third Euler angle from the latest rotation becomes the angle for
            // MathUtils.nSetRotate about axis (0, 1, 0).
            TouchManager.getEulerAngle(rotation, eulerAngles);
            float[] yRotMatrix = MathUtils.nSetRotate(0, 1, 0, eulerAngles[2]);
            if (scene != null) {
                // Payload is x, y, SNOWMAN_Z, 1, then the first four values returned by
                // nSetRotate.
                scene.touch(new float[]{ux, uy, SNOWMAN_Z, 1, yRotMatrix[0], yRotMatrix[1], yRotMatrix[2], yRotMatrix[3]}, LUA_EVENT_SHOW_UP);
            }
        }
    }

}
