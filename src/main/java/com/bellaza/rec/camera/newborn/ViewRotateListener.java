/*
 * Turns device orientation readings into one of four rotations (0, 90, 180, 270) and
 * counter-rotates a registered list of views to match. onOrientationChanged filters readings
 * through a 10-degree threshold and a 200 ms gap, picks a bucket, and calls doRotate only when the
 * bucket changes. doRotate replaces any running animation with a new 200 ms set and snaps the
 * preview view without animation. Callers add views, call register to start listening when a
 * sensor is available, and unregister to stop and drop the views.
 */
package com.bellaza.rec.camera.newborn;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;

import com.bellaza.app.camera.R;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ViewRotateListener extends OrientationEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final List<View> rotatableViews = new ArrayList<>();//需要旋转的view
    /**
     * Holds the device bucket, not the angle applied to the views: bucket 90 turns the views to
     * -90.
     */
    private int currentRotation = 0;//当前旋转角度
    /**
     * Starts at -100 so the first real reading, 0..359, always differs by more than 10 and is
     * handled.
     */
    private int lastOrientation = -100;
    private long lastRotateTime;//上次处理方向变化的时间
    private AnimatorSet rotateAnimator = new AnimatorSet();

    public ViewRotateListener(Context context) {
        super(context);
    }

    public ViewRotateListener(Context context, int rate) {
        super(context, rate);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 25601, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 25601, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (orientation != ORIENTATION_UNKNOWN) {
            // ORIENTATION_UNKNOWN readings, reported when the device is near flat, are skipped and
            // change no field.
            LogUtil.i("onOrientationChanged", "" + orientation);

            // The difference is not wrapped: 355 then 5 counts as 350 degrees and passes, while 40
            // then 48 does not.
            if (Math.abs(lastOrientation - orientation) > 10) {//滞后
                long curTime = new Date().getTime();
                if (curTime - lastRotateTime >= 200) {//防抖动，两次处理至少间隔200ms
                    // Both baselines update only when a reading passes both filters, so rejected
                    // readings never shift them.
                    lastRotateTime = curTime;
                    lastOrientation = orientation;
                    // Buckets: 45..134 gives 90, 135..224 gives 180, 225..315 gives 270, below 45
                    // or above 315 gives 0; e.g. 100 gives 90 and rotates the views to -90.
                    if (orientation >= 45 && orientation <= 315) {
                        if (orientation < 135) {
                            if (currentRotation != 90) {
                                currentRotation = 90;
                                doRotate(-90);
                            }

                        } else if (orientation < 225) {
                            if (currentRotation != 180) {
                                currentRotation = 180;
                                doRotate(180);
                            }

                        } else {
                            if (currentRotation != 270) {
                                currentRotation = 270;
                                // The 270 bucket turns the views to +90, opposite to the -90 of
                                // the 90 bucket.
                                doRotate(90);
                            }
                        }
                    } else {
                        if (currentRotation != 0) {
                            currentRotation = 0;
                            doRotate(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * 给view添加旋转动画
     *
     * @param targetDegree
     */
    public void doRotate(int targetDegree) {
        if (PatchProxy.isSupport(new Object[]{new Integer(targetDegree)}, this, changeQuickRedirect, false, 25602, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(targetDegree)}, this, changeQuickRedirect, false, 25602, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Any exception while building or starting the animation is swallowed and not
            // reported.
            try {
                // Cancelling leaves views at whatever angle the old animation reached; the new
                // animators start from that angle.
                rotateAnimator.cancel();
                rotateAnimator = new AnimatorSet();
                List<Animator> aniList = new ArrayList<>();
                for (View view : rotatableViews) {
                    if (view.getRotation() != targetDegree) {
                        if (view.getId() == R.id.live_camera_preview) {
                            view.setRotation(targetDegree);// 无动画
                        } else {
                            // Animates from the view's present angle, so a view at -90 heading to
                            // 180 sweeps through 270 degrees.
                            aniList.add(ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), targetDegree));
                        }
                    }
                }
                rotateAnimator.playTogether(aniList);
                rotateAnimator.setDuration(200);
                rotateAnimator.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Enables the Orientation Listener when it can detect the device orientation.
     */
    public void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25603, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25603, new Class[0], Void.TYPE);
        } else if (canDetectOrientation()) {
            // Listening starts only when canDetectOrientation reports a usable sensor; otherwise
            // the listener stays disabled.
            enable();
        } else {
            disable();
        }
    }

    public void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25604, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25604, new Class[0], Void.TYPE);
        } else {
            // Drops the views as well, so they must be added again before a later register.
            rotatableViews.clear();
            disable();
        }
    }

    public void add(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 25605, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 25605, new Class[]{View.class}, Void.TYPE);
        } else {
            rotatableViews.add(view);
        }
    }

    public void add(List<View> views) {
        if (PatchProxy.isSupport(new Object[]{views}, this, changeQuickRedirect, false, 25606, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{views}, this, changeQuickRedirect, false, 25606, new Class[]{List.class}, Void.TYPE);
        } else {
            // Appends without removing duplicates; a view added twice gets two animators in the
            // same set.
            rotatableViews.addAll(views);
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25607, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25607, new Class[0], Void.TYPE);
        } else {
            rotatableViews.clear();
        }
    }

    public int getCurrentRotation() {
        return currentRotation;
    }
}
