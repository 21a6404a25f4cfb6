/*
 * Turns rotation-vector sensor events into AR camera updates for the render's scene and lays out
 * named scene objects. Each event enters onSensorChanged, which calls updateRotation only when the
 * render and its scene exist. updateRotation caches objects found by name, tracks whether the
 * device has held still, builds a device rotation, and writes camera target and up vectors into
 * the shared sceneUpdate builder. It then shows or hides sky and flare objects by camera side,
 * repositions the chunlian and logo objects when Accelerometer.getDirection changes, and pushes
 * the update to the scene. setSceneUpdate must be called before events arrive, and setCameraId
 * resets cached objects, flags and layout whenever the camera changes.
 */
package com.bellaza.artech.interf;

import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.TelvoLix.InScene.InScene;
import com.TelvoLix.InScene.Manager;
import com.TelvoLix.InScene.MathUtils;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SnowManSensorListener implements SensorEventListener{
    /**
     * Checked by PatchProxy at the top of each dispatching method; when it reports support, the
     * call is forwarded and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //传感器坐标
    private float [] lastValues = new float[3];
    /**
     * The rotated target's y value from the latest event, returned by isUpping and passed to the
     * degree listener.
     */
    private float upDegree;
    /**
     * True once more than 150 consecutive events have each moved every component by less than
     * 0.005; any bigger change clears it.
     */
    private boolean stable;
    /**
     * Count of consecutive still events behind stable; it is reset to 0 on the first larger
     * change.
     */
    private int stillFrames;

    private PureRender render;
    /**
     * Scene objects cached after lookup by name in updateRotation. They are null until found, and
     * setCameraId clears them so they are looked up again.
     */
    private Manager.JScene.JObject skyObject;
    private Manager.JScene.JObject sky1Object;
    private Manager.JScene.JObject lenflaterObject;
    private Manager.JScene.JObject chunlian1Object;
    private Manager.JScene.JObject chunlian2Object;
    private Manager.JScene.JObject logoObject;

    /**
     * These are pending-action flags, not current visibility. On the back camera, true means the
     * object still has to be made visible; on the front camera, false means it still has to be
     * hidden. For sky and lenflater, the flag is flipped after its update, so the change is sent
     * once per camera switch.
     */
    private boolean skyShown;
    private boolean sky1Shown;
    private boolean lenflaterShown;

    /**
     * Compared with CAMERA_FACING_BACK; any other value takes the front-camera path.
     */
    private int cameraId;
    /**
     * The direction from Accelerometer.getDirection at the last chunlian and logo layout. -1 means
     * no layout yet and forces one on the next event, unless getDirection itself returns -1.
     */
    private int lastDirection = -1;
    /**
     * Viewport height divided by width, used to scale the vertical offsets of the chunlian and
     * logo objects. It starts at 16/9 and keeps its old value when a zero width is given.
     */
    private double aspectRatio = 16.0 / 9.0;

    private float[] rotationMatrix = new float[16];
    private float[] orientationValues = new float[3];

    private TouchListenerWrapper touchListener;
    /**
     * Camera update builder that updateRotation writes into and builds for the main scene on each
     * event. It must be set before events arrive; otherwise the exception is caught in
     * onSensorChanged and the rest of that event is skipped.
     */
    private InScene.SceneUpdate.Builder sceneUpdate;
    /**
     * Optional builder for the front scene. When it is set, only its up vector is written here,
     * and this class never builds it.
     */
    private InScene.SceneUpdate.Builder sceneUpdateFront;
    /**
     * Optional; when it is null, no up flag is reported.
     */
    private DeviceDegreeChangeListener degreeListener;

    /**
     * When true, front-camera events stop pushing sceneUpdate to the scene, so the scene keeps its
     * last camera; back-camera events still push.
     */
    private boolean steadyScene = false;

    /**
     * Scene objects are not looked up here; that happens in updateRotation. touchListener must be
     * non-null, because every handled event calls its setRotate. Example: width 1080 and height
     * 1920 give aspectRatio 1920/1080 ≈ 1.78.
     */
    public SnowManSensorListener(PureRender render, int width, int height, TouchListenerWrapper touchListener, DeviceDegreeChangeListener degreeListener) {
        this.render = render;
        // A zero width would give an infinite or NaN ratio, so the previous value is kept.
        if (width != 0) {
            aspectRatio = (double)height / (double)width;
        }

        this.touchListener = touchListener;
        this.degreeListener = degreeListener;
    }

    /**
     * The new ratio takes effect only at the next chunlian and logo layout, which runs when the
     * direction changes or lastDirection is reset.
     */
    public void setViewportSize(int width, int height) {
        if (width != 0) {
            aspectRatio = (double)height / (double)width;
        }
    }

    public void setSteadyScene(boolean steadyScene) {
        this.steadyScene = steadyScene;
    }

    /**
     * Clearing the cached objects makes updateRotation look them up again by name. Setting the
     * flags schedules the show or hide for the new camera side, and resetting lastDirection forces
     * a fresh layout on the next event.
     */
    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
        skyObject = null;
        lenflaterObject = null;
        chunlian1Object = null;
        chunlian2Object = null;
        logoObject = null;
        sky1Object = null;
        if (this.cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            skyShown = true;
            sky1Shown = true;
            lenflaterShown = true;
        }else {
            skyShown = false;
            sky1Shown = false;
            lenflaterShown = false;
        }
        lastDirection = -1;
    }
    public void setSceneUpdate(InScene.SceneUpdate.Builder sceneUpdate){
        this.sceneUpdate = sceneUpdate;
    }


    public void setSceneUpdateFront(InScene.SceneUpdate.Builder sceneUpdateFront) {
        this.sceneUpdateFront = sceneUpdateFront;
    }

    /**
     * True once more than 150 consecutive events have held still; see updateRotation.
     */
    public boolean isStable() {
        return stable;
    }

    /**
     * Returns upDegree, a float y value from the last event, rather than a flag.
     */
    public float isUpping() {
        return upDegree;
    }



    /**
     * Only rotation-vector events are handled; others are ignored. Any exception from
     * updateRotation, such as one caused by a missing sceneUpdate, is printed and swallowed, so
     * later events are still processed.
     */
    public void onSensorChanged(SensorEvent sensorEvent) {
        // When PatchProxy reports a replacement for this method, the call is forwarded to it and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{sensorEvent}, this, changeQuickRedirect, false, 2617, new Class[]{SensorEvent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{sensorEvent}, this, changeQuickRedirect, false, 2617, new Class[]{SensorEvent.class}, Void.TYPE);
        }else{
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {

                if (render != null && render.getScene() != null) {
                    try {
                        updateRotation(sensorEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    public void onAccuracyChanged(android.hardware.Sensor sensor, int i) {
    }

    private void updateRotation(SensorEvent sensorEvent) {
        if (PatchProxy.isSupport(new Object[]{sensorEvent}, this, changeQuickRedirect, false, 2618, new Class[]{SensorEvent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{sensorEvent}, this, changeQuickRedirect, false, 2618, new Class[]{SensorEvent.class}, Void.TYPE);
        }else {

            // Each object is looked up by name only while its cache is null, so a missing object
            // is searched for again on every event.
            if (skyObject == null) {
                skyObject = render.getScene().find("Sky");
            }
            if (sky1Object == null) {
                sky1Object = render.getScene().find("Sky1");
            }
            if (lenflaterObject == null) {
                lenflaterObject = render.getScene().find("Lenflater");
            }
            if (chunlian1Object == null) {
                chunlian1Object = render.getScene().find("chunlian1");
            }
            if (chunlian2Object == null) {
                chunlian2Object = render.getScene().find("chunlian2");
            }

            if (logoObject == null) {
                logoObject = render.getScene().find("logo");
            }
            // For a rotation-vector sensor, values 0 to 2 are the x, y and z parts of the device's
            // unit rotation quaternion.
            float v1 = sensorEvent.values[0];
            float v2 = sensorEvent.values[1];
            float v3 = sensorEvent.values[2];


            //稳定判断
            if (Math.abs(v1 - lastValues[0]) < 0.005f &&
                    Math.abs(v2 - lastValues[1]) < 0.005f &&
                    Math.abs(v3 - lastValues[2]) < 0.005f) {

                // Each component must differ from the previous event's by less than 0.005, and
                // stable turns true on the 151st such event in a row. The first event is compared
                // with zeros, so it counts as still only if all three values are smaller than
                // 0.005 in magnitude.
                stillFrames++;
                if (stillFrames > 150) {
                    stable = true;
                }
            } else {
                stillFrames = 0;
                stable = false;
            }

            // Stored after the comparison, so the next event is compared with this one.
            lastValues[0] = v1;
            lastValues[1] = v2;
            lastValues[2] = v3;

            // Recovers the scalar part of the unit quaternion as sqrt(1 − v1² − v2² − v3²).
            // Example: values (0, 0, 0.6) give w = 0.64 and a scalar part of 0.8. Rounding can
            // make w negative; the scalar then stays 0 instead of becoming the NaN root of a
            // negative number.
            float w = 1.0f - v1 * v1 - v2 * v2 - v3 * v3;

            float z = 0.0f;
            if (w > 0.0f) {
                z = (float) Math.sqrt(w);
            }

            // The quaternion is laid out as x, y, z, with the scalar part last.
            float[] rotation = {v1, v2, v3, z};

            // target is a point 100 units along −z, and up is the +y axis. Both are rotated in
            // place by nRotate below.
            float[] target = {0.0f, 0.0f, -100.0f, 1.0f};
            float[] up = {0.0f, 1.0f, 0.0f, 1.0f};



            // The device rotation is combined with a fixed rotation built from (1, 0, 0, 3π/2), in
            // the order nRotationMulti(baseRot, rotation).
            float[] baseRot = MathUtils.nSetRotate(1.0f, 0.0f, 0.0f, (float) Math.PI * 3.0f / 2.0f);
            float[] localRotation = MathUtils.nRotationMulti(baseRot, rotation);

            MathUtils.nRotate(target, localRotation);


            // The combined rotation goes to the touch listener and the render before any camera
            // vector is written, so these two calls run even when a later write fails.
            touchListener.setRotate(localRotation);
            render.setARSnowManRotate(localRotation);

            target[2] = target[2];
            MathUtils.nRotate(up, localRotation);

            // upDegree is the rotated target's y value. The listener gets true only when it
            // exceeds 20 while stable is set, and false on every other event.
            upDegree = target[1];

            if (degreeListener != null) {
                if (target[1] > 20 && stable){
                    degreeListener.isUpping(true, upDegree);
                } else {
                    degreeListener.isUpping(false, upDegree);
                }
            }

            // The same builder is reused across events, and each event overwrites all four
            // components of its target and up vectors.
            InScene.Vec4.Builder targetBuilder = sceneUpdate.getCameraBuilder().getTargetBuilder();

            // Back camera: target and up pass through unchanged, and pending sky and flare objects
            // are made visible.
            if (isBackCamera()) {
                targetBuilder.setX(target[0]);
                targetBuilder.setY(target[1]);
                targetBuilder.setZ(target[2]);
                targetBuilder.setW(target[3]);

                sceneUpdate.getCameraBuilder().getUpBuilder().setX(up[0]);
                sceneUpdate.getCameraBuilder().getUpBuilder().setY(up[1]);
                sceneUpdate.getCameraBuilder().getUpBuilder().setZ(up[2]);
                sceneUpdate.getCameraBuilder().getUpBuilder().setW(up[3]);

                // The front scene gets the up vector but not the target.
                if (null != sceneUpdateFront) {

                    sceneUpdateFront.getCameraBuilder().getUpBuilder().setX(up[0]);
                    sceneUpdateFront.getCameraBuilder().getUpBuilder().setY(up[1]);
                    sceneUpdateFront.getCameraBuilder().getUpBuilder().setZ(up[2]);
                    sceneUpdateFront.getCameraBuilder().getUpBuilder().setW(up[3]);
                }

                if (skyShown && skyObject != null) {
                    skyObject.builder().setVisible(true);
                    skyObject.update();
                    skyShown = false;
                }
                if (sky1Shown && sky1Object != null) {
                    sky1Object.builder().setVisible(true);
                    sky1Object.update();
                    sky1Shown = false;
                }
                if (lenflaterShown && lenflaterObject != null) {
                    lenflaterObject.builder().setVisible(true);
                    lenflaterObject.update();
                    lenflaterShown = false;
                }
            } else {
                // Front camera: target x and y and up z are negated, mirroring the view, and
                // pending sky and flare objects are hidden.
                targetBuilder.setX(-target[0]);
                targetBuilder.setY(-target[1]);
                targetBuilder.setZ(target[2]);
                targetBuilder.setW(target[3]);

                sceneUpdate.getCameraBuilder().getUpBuilder().setX(up[0]);
                sceneUpdate.getCameraBuilder().getUpBuilder().setY(up[1]);
                sceneUpdate.getCameraBuilder().getUpBuilder().setZ(-up[2]);
                sceneUpdate.getCameraBuilder().getUpBuilder().setW(up[3]);

                if (null != sceneUpdateFront) {

                    sceneUpdateFront.getCameraBuilder().getUpBuilder().setX(up[0]);
                    sceneUpdateFront.getCameraBuilder().getUpBuilder().setY(up[1]);
                    sceneUpdateFront.getCameraBuilder().getUpBuilder().setZ(-up[2]);
                    sceneUpdateFront.getCameraBuilder().getUpBuilder().setW(up[3]);
                }

                if (!skyShown && skyObject != null) {
                    skyObject.builder().setVisible(false);
                    skyObject.update();
                    skyShown = true;
                }
                if (sky1Object != null) {
                    sky1Object.builder().setVisible(false);
                    sky1Object.update();
                    sky1Shown = true;
                }
                if (!lenflaterShown && lenflaterObject != null) {
                    lenflaterObject.builder().setVisible(false);
                    lenflaterObject.update();
                    lenflaterShown = true;
                }
            }


            // The chunlian and logo objects are repositioned and rotated about z only when the
            // current direction differs from the one at the last layout.
            int cur = Accelerometer.getDirection();
            if (this.logoObject != null) {
                InScene.Vec4.Builder logoPosB = this.logoObject.builder().getPositionBuilder();
                double originX = logoPosB.getX();
                double originY = logoPosB.getY();

                // A logo at x or y exactly 0 is treated as not yet laid out, so the layout below
                // runs again on this event.
                if (originX == 0.0 || originY == 0.0) {
                    lastDirection = -1;
                }
            }

            if (lastDirection != cur) {
                lastDirection = cur;
                // angle scales each object's position z value into its offset along the layout
                // axis.
                double angle = Math.tan(60.0);
                if (chunlian1Object != null) {
                    InScene.Vec4.Builder posB = chunlian1Object.builder().getPositionBuilder();
                    InScene.Vec4.Builder rotB = chunlian1Object.builder().getRotationBuilder();
                    // The position's z value is read as a scale; projected is that value times
                    // angle, and offset is 0.5 more.
                    double scaleX = posB.getZ();
                    double scaleY = posB.getW();
                    double projected = scaleX * angle;
                    double offset = 0.5 + projected;
                    float[] quaternionChunlian1 = null;
                    // Direction 1 puts chunlian1 on the +x side with no rotation, 2 on the +y side
                    // turned π/2, and 3 on the −x side turned π. Any other value puts it on the −y
                    // side turned −π/2. Vertical offsets are multiplied by aspectRatio; for
                    // example, projected 1 and aspectRatio 1.78 put it at y = 2.28 for direction
                    // 2.
                    switch (cur) {
                        case 1: {
                            quaternionChunlian1 = MathUtils.nSetRotate(0.0f, 0.0f, 1.0f, 0.0f);
                            posB.setX(offset);
                            posB.setY(0.0f);
                            break;
                        }
                        case 2: {
                            quaternionChunlian1 = MathUtils.nSetRotate(0.0f, 0.0f, 1.0f, (float) Math.PI / 2.0f);
                            posB.setX(0.0f);
                            posB.setY(projected * aspectRatio + 0.5f);
                            break;
                        }
                        case 3: {
                            quaternionChunlian1 = MathUtils.nSetRotate(0.0f, 0.0f, 1.0f, (float) Math.PI);
                            posB.setX(-offset);
                            posB.setY(0.0f);
                            break;
                        }
                        default: {
                            quaternionChunlian1 = MathUtils.nSetRotate(0.0f, 0.0f, 1.0f, -(float) Math.PI / 2.0f);
                            posB.setX(0.0f);
                            posB.setY(-projected * aspectRatio - 0.5f);
                            break;
                        }
                    }
                    // The quaternion is copied component by component into the object's rotation;
                    // the object is then made visible, and update() applies the change.
                    rotB.setX(quaternionChunlian1[0]);
                    rotB.setY(quaternionChunlian1[1]);
                    rotB.setZ(quaternionChunlian1[2]);
                    rotB.setW(quaternionChunlian1[3]);

                    chunlian1Object.builder().setVisible(true);
                    chunlian1Object.update();
                }
                // chunlian2 mirrors chunlian1: for each direction it takes the opposite side with
                // the same rotation.
                if (chunlian2Object != null) {
                    InScene.Vec4.Builder posB = chunlian2Object.builder().getPositionBuilder();
                    InScene.Vec4.Builder rotB = chunlian2Object.builder().getRotationBuilder();
                    double scaleX = posB.getZ();
                    double scaleY = posB.getW();
                    double projected = scaleX * angle;
                    double offset = 0.5 + projected;
                    float[] quaternionChunlian2 = null;
                    switch (Accelerometer.getDirection()) {
                        case 1: {
                            quaternionChunlian2 = MathUtils.nSetRotate(0.0f, 0.0f, 1.0f, 0.0f);
                            posB.setX(-offset);
                            posB.setY(0.0f);
                            break;
                        }
                        case 2: {
                            quaternionChunlian2 = MathUtils.nSetRotate(0.0f, 0.0f, 1.0f, (float) Math.PI / 2.0f);
                            posB.setX(0.0f);
                            posB.setY(-projected * aspectRatio - 0.5f);
                            break;
                        }
                        case 3: {
                            quaternionChunlian2 = MathUtils.nSetRotate(0.0f, 0.0f, 1.0f, (float) Math.PI);
                            posB.setX(offset);
                            posB.setY(0.0f);
                            break;
                        }
                        default: {
                            quaternionChunlian2 = MathUtils.nSetRotate(0.0f, 0.0f, 1.0f, -(float) Math.PI / 2.0f);
                            posB.setX(0.0f);
                            posB.setY(projected * aspectRatio + 0.5f);
                            break;
                        }
                    }
                    rotB.setX(quaternionChunlian2[0]);
                    rotB.setY(quaternionChunlian2[1]);
                    rotB.setZ(quaternionChunlian2[2]);
                    rotB.setW(quaternionChunlian2[3]);

                    chunlian2Object.builder().setVisible(true);
                    chunlian2Object.update();
                }
                // The logo follows the same per-direction rotations with fixed extra offsets. For
                // direction 1, its position is (−offsetX − 5.5, aspectRatio × offsetX + 6.8).
                if (this.logoObject != null) {
                    double angleLogo = Math.tan(60.0);
                    InScene.Vec4.Builder logoPosB = this.logoObject.builder().getPositionBuilder();
                    InScene.Vec4.Builder logoRotB = this.logoObject.builder().getRotationBuilder();
                    double scaleX = logoPosB.getZ();
                    double scaleY = logoPosB.getW();
                    double offsetX = scaleX * angleLogo;

                    float[] quaternionLogo = null;
                    // Worked case for direction 2: offsetX 1 and aspectRatio 1.78 give the
                    // position (−5.0, −8.28).
                    switch (cur) {
                        case 1: {
                            quaternionLogo = MathUtils.nSetRotate(0.0f, 0.0f, 1.0f, 0.0f);
                            logoPosB.setX(-offsetX - 2.0 - 3.5);
                            logoPosB.setY(aspectRatio * offsetX + 6.8);
                            break;
                        }
                        case 2: {
                            quaternionLogo = MathUtils.nSetRotate(0.0f, 0.0f, 1.0f, (float) Math.PI / 2.0f);
                            logoPosB.setX(-offsetX - 0.5 - 3.5);
                            logoPosB.setY(-offsetX * aspectRatio - 1.0 - 5.5);
                            break;
                        }
                        case 3: {
                            quaternionLogo = MathUtils.nSetRotate(0.0f, 0.0f, 1.0f, (float) Math.PI);
                            logoPosB.setX(2.0 + offsetX + 0.5 + 3.5);
                            logoPosB.setY(-offsetX * aspectRatio + 0.5 - 6.8);
                            break;
                        }
                        default: {
                            quaternionLogo = MathUtils.nSetRotate(0.0f, 0.0f, 1.0f, -(float) Math.PI / 2.0f);
                            logoPosB.setX(offsetX + 0.5 + 3.5);
                            logoPosB.setY(aspectRatio * offsetX + 1.0 + 5.5);
                            break;
                        }
                    }
                    logoRotB.setX(quaternionLogo[0]);
                    logoRotB.setY(quaternionLogo[1]);
                    logoRotB.setZ(quaternionLogo[2]);
                    logoRotB.setW(quaternionLogo[3]);

                    this.logoObject.builder().setVisible(true);
                    this.logoObject.update();
                }
            }

            // The built update is pushed unless steadyScene is set on the front camera. In that
            // case the builder still changes, but the scene keeps its camera.
            if (isBackCamera() || !steadyScene) {
                render.getScene().update(sceneUpdate.build());
            }

            // When a front builder is set, the front scene is resized to the screen size on every
            // event; its builder is not built here.
            if (null != sceneUpdateFront) {
                if (null != render.getSceneFront()) {
                    render.getSceneFront().resize(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
                }
            }
        }
    }

    /**
     * Any id other than CAMERA_FACING_BACK counts as the front camera.
     */
    private boolean isBackCamera() {
        return cameraId == Camera.CameraInfo.CAMERA_FACING_BACK;
    }
}
