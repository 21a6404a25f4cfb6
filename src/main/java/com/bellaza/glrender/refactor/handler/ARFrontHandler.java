/*
 * Draws a 3D scene parsed from JSON as one step in a chain of draw handlers, then passes the frame
 * to the next handler. setScene loads the scene description and the camera update builder.
 * setResourceReadyStatus(true) lets the next handleDraw build the scene once and size it from the
 * capture parameters, and each later draw renders it at a scaled animation time. clamDown changes
 * that time scale, and a map of named switches decides which scene objects are visible. Each
 * method first hands the call to PatchProxy when it reports a redirect for that method's numeric
 * id, and skips its own body.
 */
package com.bellaza.glrender.refactor.handler;

import android.opengl.GLES20;

import com.TelvoLix.InScene.InScene;
import com.TelvoLix.InScene.Manager;
import com.googlecode.protobuf.format.JsonFormat;
import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ARFrontHandler extends DrawHandler<Void> implements ISurfaceAction<GL10,EGLConfig> {

    /**
     * Passed with each method's numeric id to the PatchProxy checks at the start of every guarded
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Manager.JScene scene = null;

    private long lastTimeMillis = 0;
    private boolean elementsVisible = true;
    /**
     * Maps scene object names to their wanted visibility; an entry takes effect only when
     * applySwitcher runs for it while a scene exists.
     */
    private Map<String, Boolean> elementSwitchers = new HashMap<>();

    private FrameCaptureHandler.IGetCaptureParamAction captureParamAction;

    private InScene.Scene.Builder sceneBuilder;
    /**
     * Animation milliseconds already elapsed, each earlier interval divided by the timeScale in
     * force then; handleDraw adds the still-open interval since lastTimeMillis.
     */
    private float accumulatedTime;
    private InScene.SceneUpdate.Builder sceneUpdateBuilder = InScene.SceneUpdate.newBuilder();
    /**
     * 1 for real time, 10 after clamDown(true), which makes the scene animate ten times slower.
     */
    private float timeScale = 1;

    private byte[] sceneData = null;

    private boolean initialized = false; // 标识3D场景是否已初始化
    private boolean resourceReady = false; // 标识资源是否就绪
    public static final String PARTICLE_9 = "Snow";


    public ARFrontHandler(FrameCaptureHandler.IGetCaptureParamAction captureParamAction) {
        this.captureParamAction = captureParamAction;
    }

    public void resetInitialStatus(boolean status){
        initialized = status;
    }

    public void setResourceReadyStatus(boolean status) {
        resourceReady = status;
    }

    public void setScene(InputStream is, InScene.SceneUpdate.Builder sceneUpdate) {
        if (PatchProxy.isSupport(new Object[]{is, sceneUpdate}, this, changeQuickRedirect, false, 4650, new Class[]{InputStream.class, InScene.SceneUpdate.Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{is, sceneUpdate}, this, changeQuickRedirect, false, 4650, new Class[]{InputStream.class, InScene.SceneUpdate.Builder.class}, Void.TYPE);
        } else {

            // The caller's builder is kept by reference, not copied, so the aspect ratio that
            // changeScene writes lands in the caller's object.
            sceneUpdateBuilder = sceneUpdate;
            sceneBuilder = InScene.Scene.newBuilder();
            try {
                // Merges the JSON stream into a fresh builder; on IOException the trace is printed
                // and whatever was merged so far stays, and createScene will still build it.
                new JsonFormat().merge(is, sceneBuilder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public Map<String, Boolean> getElementSwitchers() {
        return elementSwitchers;
    }




    public Manager.JScene getScene() {
        return scene;
    }

    public void clamDown(boolean clamDown) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clamDown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4651, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clamDown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4651, new Class[]{boolean.class}, Void.TYPE);
        } else {

            long currMillis = System.currentTimeMillis();
            // Folds the elapsed milliseconds, divided by the current timeScale, into accumulatedTime
            // and restarts the interval, so the new timeScale only affects time from this call on.
            accumulatedTime += (currMillis - lastTimeMillis) / timeScale;
            lastTimeMillis = currMillis;
            if (clamDown) {
                // Example: 500 ms after clamDown(true), the render time has grown by only 50 ms;
                // clamDown(false) restores a 1:1 rate from that call on.
                timeScale = 10;
            } else {
                timeScale = 1;
            }
        }
    }

    @Override
    public void createAction(GL10 gl, EGLConfig config) {

    }

    @Override
    public void changeAction(GL10 gl, int width, int height) {

    }

    @Override
    public void destroyAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4656, new Class[0], Void.TYPE);
        } else {

            // Leaves depth testing off for whatever draws after this handler is torn down.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        }
    }

    public void reset(){

    }

    /**
     * Runs only after the scene is created, because applySwitcher changes nothing while getScene()
     * is null; the Snow element starts hidden.
     */
    private void initSwitchers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4652, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4652, new Class[0], Void.TYPE);
        } else {

            //默认不显示的元素
            elementSwitchers.put(PARTICLE_9, false);

            //添加完成后对所有的开关进行一次应用
            applyAllSwitchers();
        }

    }

    /**
     * 释放Scene资源
     */

    public void release()
    {
        // Drops the references without recycling the scene, which only releaseScene does;
        // createScene then does nothing until setScene supplies a new builder.
        sceneUpdateBuilder = null;
        sceneBuilder = null;
        scene = null;
    }

    public void createScene() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4653, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4653, new Class[0], Void.TYPE);
        } else {

            if (sceneBuilder != null) {
                scene = new Manager.JScene(sceneBuilder.build(),sceneData);
                // Restarts the animation clock so the first rendered interval counts from creation
                // rather than from 0 or an earlier clamDown.
                lastTimeMillis = System.currentTimeMillis();
                initSwitchers();
                changeScene(captureParamAction.getOutputWidth(), captureParamAction.getOutputHeight());
            }
        }
    }

    public void changeScene(int width,int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4654, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4654, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }


        if (scene != null) {
            // Writes the output aspect ratio into the camera info, e.g. 720x1280 gives 0.5625; a
            // zero height gives Infinity or NaN from float division, not an exception.
            sceneUpdateBuilder.getCameraBuilder().getInfoBuilder().setY(((float) width / (float) height));
            // 宽高都使用屏幕高度
            scene.resize(DisplayUtil.getScreenHeight(ContextProvider.get()), DisplayUtil.getScreenHeight(ContextProvider.get()));
        }
    }

    public void releaseScene() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4655, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4655, new Class[0], Void.TYPE);
        } else {

            if (scene != null) {
                // Only the scene's resources are recycled; the reference stays until release()
                // clears it.
                scene.recycle();
            }
        }
    }


    @Override
    public Void handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4657, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4657, new Class[]{GL10.class}, Void.class);
        }


        if (resourceReady) {
            //资源就绪后首次绘制时创建场景
            if (!initialized)
            {
                // Builds and sizes the scene; any exception is only printed.
                try
                {
                    createScene();
                    changeScene(captureParamAction.getOutputWidth(),captureParamAction.getOutputHeight());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Set even when creation failed, so no new attempt happens until
                // resetInitialStatus(false) is called.
                initialized = true;
            }


            if (scene != null) {
                long currTimeMillis = System.currentTimeMillis();
                //设置canvas的绘制位置
                MaskJni.bindCanvasFBO(1,0);
                // Depth testing is enabled only around the scene render and disabled right after,
                // so later handlers in the chain draw without it.
                GLES20.glEnable(GLES20.GL_DEPTH_TEST);

                // Clears only the depth buffer, keeping the colour already in the target so the
                // scene draws over it.
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
                // Time in seconds: with accumulatedTime 2000, 300 ms since lastTimeMillis and
                // timeScale 1, render receives 2.3.
                scene.render((accumulatedTime + (((currTimeMillis - lastTimeMillis) / timeScale))) / 1000.0f);

                GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            }
        }
        // The successor is drawn even when resources are not ready or no scene exists.
        if (getSuccessor() != null) {
            getSuccessor().handleDraw(gl);
        }
        return null;
    }


    public void setSpecialOpen( String tag,boolean open) {
        if (PatchProxy.isSupport(new Object[]{ tag, new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4658, new Class[]{String.class,boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag,new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4658, new Class[]{String.class,boolean.class}, Void.TYPE);
            return;
        }

        // The wish is stored first so it survives a later applyAllSwitchers; with no scene yet,
        // applySwitcher skips it and the value is applied when the scene is created.
        elementSwitchers.put(tag, open);

        applySwitcher(tag);

    }

    private void applyAllSwitchers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4659, new Class[0], Void.TYPE);
        } else {

            for (Map.Entry<String, Boolean> entry : elementSwitchers.entrySet()) {
                applySwitcher(entry.getKey());
            }
        }
    }

    public void hideAll()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4660, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4660, new Class[0], Void.TYPE);
            return;
        }
        // Only entries that are currently true are changed; put on an existing key is not a
        // structural change to a HashMap, so this loop does not throw
        // ConcurrentModificationException.
        for (Map.Entry entry : this.elementSwitchers.entrySet())
        {
            if ((Boolean) entry.getValue())
            {
                this.elementSwitchers.put((String) entry.getKey(), false);
                applySwitcher((String) entry.getKey());
            }
        }
    }

    private void applySwitcher(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 4661, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 4661, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Names missing from the scene are ignored; every caller has already put the key into
        // elementSwitchers, so the get below never unboxes null.
        if (getScene() != null) {
            Manager.JScene.JObject o = getScene().find(key);
            if (o != null) {
                //总开关为false时隐藏所有物件,否则依据各自的开关决定是否显示
                if (elementsVisible) {
                    o.builder().setVisible(elementSwitchers.get(key));
                } else {
                    o.builder().setVisible(false);
                }
                o.update();
            }

        }
    }
}
