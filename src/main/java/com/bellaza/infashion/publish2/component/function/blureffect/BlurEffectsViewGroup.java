/*
 * Hosts a list of BaseBlurEffect layers on a RelativeLayout and passes each draw pass and touch
 * event to all of them in insertion order. Callers register effects with addEffect and may install
 * scale, tap/scroll and rotate listeners; each setter builds a fresh detector that replaces any
 * earlier one. onTouchEvent feeds every event to whichever detectors exist, then forwards the
 * handled action types to every effect and requests a redraw, so the effects draw from state they
 * have just updated. Its local touch handling returns true.
 */
package com.bellaza.infashion.publish2.component.function.blureffect;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

import com.almeros.android.multitouch.RotateGestureDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BlurEffectsViewGroup extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Effects in the order they were added; drawing and event dispatch walk this order, so a later
     * effect draws on top of an earlier one.
     */
    private List<BaseBlurEffect> mEffects = new ArrayList<>();
    /**
     * Each detector stays null until its matching set...Listener call, and onTouchEvent skips any
     * detector that is still null.
     */
    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetector mGestureDetector;
    private RotateGestureDetector mRotateGestureDetector;

    public BlurEffectsViewGroup(Context context) {
        super(context);
        init(context);
    }

    public BlurEffectsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // This PatchProxy guard, repeated in each method, hands the call to accessDispatch when
        // isSupport reports a replacement, and the local body is then skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18769, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18769, new Class[]{Context.class}, Void.TYPE);
        } else {
            // ViewGroups skip onDraw by default; clearing this flag is what lets the effects'
            // onDraw below run at all.
            setWillNotDraw(false);
        }
    }

    public void addEffect(BaseBlurEffect effect) {
        if (PatchProxy.isSupport(new Object[]{effect}, this, changeQuickRedirect, false, 18770, new Class[]{BaseBlurEffect.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect}, this, changeQuickRedirect, false, 18770, new Class[]{BaseBlurEffect.class}, Void.TYPE);
        } else {
            // No duplicate check: adding the same effect twice makes it receive each draw and each
            // event twice.
            mEffects.add(effect);
        }
    }

    public void setScaleGestureListener(@NonNull ScaleGestureDetector.OnScaleGestureListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 18771, new Class[]{ScaleGestureDetector.OnScaleGestureListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 18771, new Class[]{ScaleGestureDetector.OnScaleGestureListener.class}, Void.TYPE);
        } else {
            // Replaces any earlier detector, so only the latest listener gets scale callbacks.
            mScaleGestureDetector = new ScaleGestureDetector(getContext(), l);
            // Quick scale (double tap then drag) is configurable from API 19; turning it off keeps
            // that gesture from being read as a zoom.
            if (Build.VERSION.SDK_INT >= 19) {
                mScaleGestureDetector.setQuickScaleEnabled(false);
            }
        }
    }

    public void setGestureDetectorListener(GestureDetector.OnGestureListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 18772, new Class[]{GestureDetector.OnGestureListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 18772, new Class[]{GestureDetector.OnGestureListener.class}, Void.TYPE);
        } else {
            mGestureDetector = new GestureDetector(getContext(), l);
            // With long press off, holding a finger still and then moving keeps producing scroll
            // callbacks instead of ending in onLongPress.
            mGestureDetector.setIsLongpressEnabled(false);
        }
    }

    public void setRotateDetectorListener(RotateGestureDetector.OnRotateGestureListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 18773, new Class[]{RotateGestureDetector.OnRotateGestureListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 18773, new Class[]{RotateGestureDetector.OnRotateGestureListener.class}, Void.TYPE);
        } else {
            mRotateGestureDetector = new RotateGestureDetector(getContext(), l);
        }
    }

    public void setDrawCircle(boolean drawCircle) {
        if (PatchProxy.isSupport(new Object[]{drawCircle ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 18774, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawCircle ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 18774, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Applies the flag only to effects already registered; an effect added afterwards does
            // not receive it.
            for (BaseBlurEffect baseBlurEffect : mEffects) {
                baseBlurEffect.setDrawCircle(drawCircle);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18775, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            // A dispatched replacement supplies the boolean result instead of the local true.
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18775, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // Detectors see the event before the effects, so listener callbacks run before any
            // effect handles the same event.
            if (mScaleGestureDetector != null) {
                mScaleGestureDetector.onTouchEvent(event);
            }
            if (mGestureDetector != null) {
                mGestureDetector.onTouchEvent(event);
            }
            if (mRotateGestureDetector != null) {
                mRotateGestureDetector.onTouchEvent(event);
            }
            // ACTION_MASK drops the pointer-index bits so multi-touch events match their cases;
            // for example, a second finger going down at index 1 arrives as 0x0105 and masks to 5,
            // ACTION_POINTER_DOWN. Every listed action gets the same forward-and-redraw, and any
            // other action is neither forwarded nor redrawn.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    for (BaseBlurEffect baseBlurEffect : mEffects) {
                        baseBlurEffect.onMotionEvent(event);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    for (BaseBlurEffect baseBlurEffect : mEffects) {
                        baseBlurEffect.onMotionEvent(event);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    for (BaseBlurEffect baseBlurEffect : mEffects) {
                        baseBlurEffect.onMotionEvent(event);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    for (BaseBlurEffect baseBlurEffect : mEffects) {
                        baseBlurEffect.onMotionEvent(event);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    for (BaseBlurEffect baseBlurEffect : mEffects) {
                        baseBlurEffect.onMotionEvent(event);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    for (BaseBlurEffect baseBlurEffect : mEffects) {
                        baseBlurEffect.onMotionEvent(event);
                    }
                    invalidate();
                    break;
            }
            // Returning true claims the gesture, so the MOVE and UP events of the same stream keep
            // arriving here.
            return true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 18776, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 18776, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            // The layout's own drawing runs first, then each effect paints over it in list order.
            super.onDraw(canvas);
            for (BaseBlurEffect baseBlurEffect : mEffects) {
                baseBlurEffect.onDraw(canvas);
            }
        }
    }
}
