/*
 * Turns taps and flings on this frame layout into OnDoubleClickListener callbacks, optionally only
 * inside a given rect. Every constructor ends in setupGestures, which builds a GestureDetector
 * around gestureListener and sets touchListener on the layout itself. Each touch reaching the
 * layout passes through touchListener first, which decides whether the detector sees it. The
 * detector then calls onSingleTapConfirmed, onDoubleTap or onFling. The rect, the limit flag and
 * the double-tap switch are read on each event, so changes take effect at once.
 */
package com.bellaza.camera2.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DoubleTouchFrameLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for building the GestureDetector in setupGestures.
     */
    private Context context;
    private OnDoubleClickListener doubleClickListener;
    /**
     * When true, double taps are still consumed but not forwarded; single taps and flings are
     * unaffected.
     */
    private boolean disableDoubleTap;
    /**
     * Rect in this layout's coordinates, read only while limitToTouchRect is true.
     */
    private Rect touchRect;
    private boolean limitToTouchRect;
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 3956, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 3956, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            LogUtil.i("GestureDetector", "DoubleTouchFrameLayout onDoubleTap click");
            if (!disableDoubleTap) {
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick();
                }
                LogUtil.i("GestureDetector", "DoubleTouchFrameLayout onDoubleTap click switchCamera()");
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 3957, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 3957, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            LogUtil.i("GestureDetector", "DoubleTouchFrameLayout onSingleTapConfirmed ");
            if (doubleClickListener != null) {
                doubleClickListener.onSingleClick();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 3958, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 3958, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
            }
            // The super call runs only for the log and returns false from SimpleOnGestureListener;
            // the velocities are in pixels per second as GestureDetector reports them.
            LogUtil.i("GestureDetector", "DoubleTouchFrameLayout onFling " + super.onFling(e1, e2, velocityX, velocityY));
            if (doubleClickListener != null) {
                doubleClickListener.onFling(velocityX, velocityY);
            }
            return true;
        }
    };
    private OnTouchListener touchListener = new OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 3959, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 3959, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            boolean flag = false;
            // With the limit on and no rect set, no event reaches the detector and false is
            // returned.
            if (limitToTouchRect) {
                if (touchRect != null) {
                    // The test runs per event, so a gesture that leaves the rect feeds the
                    // detector only its in-rect events. Example: rect (0,0,500,500) passes a touch
                    // at (499,10) but not (500,10), because contains excludes the right and bottom
                    // edges.
                    if (touchRect.contains((int) event.getX(), (int) event.getY())) {
                        gestureDetector.onTouchEvent(event);
                        flag = true;
                    }
                }
            } else {
                gestureDetector.onTouchEvent(event);
                flag = true;
            }
            // Returning false lets the layout's own onTouchEvent handle the event instead.
            return flag;
        }
    };

    public DoubleTouchFrameLayout(Context context) {
        this(context, null);
    }

    public DoubleTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                  @AttrRes int defStyleAttr) {
        // Both shorter constructors chain here, so setupGestures runs once per instance.
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupGestures();
    }

    private void setupGestures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3955, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3955, new Class[0], Void.TYPE);
            return;
        }
        gestureDetector = new GestureDetector(context, gestureListener);
        setOnTouchListener(touchListener);
    }

    public void setDisableDoubleTap(boolean disableDoubleTap) {
        this.disableDoubleTap = disableDoubleTap;
    }

    public void setDoubleClickListener(OnDoubleClickListener l) {
        doubleClickListener = l;
    }

    /**
     * The Rect reference is stored, not copied, so later changes to the passed Rect also change
     * the filter.
     */
    public void setTouchRect(Rect touchRect, boolean limitToTouchRect) {
        this.touchRect = touchRect;
        this.limitToTouchRect = limitToTouchRect;
    }

    /**
     * onDoubleClick is skipped while double taps are disabled; onSingleClick and onFling are
     * always forwarded when a listener is set.
     */
    public interface OnDoubleClickListener {

        void onSingleClick();

        void onDoubleClick();

        void onFling(float velocityX, float velocityY);
    }
}
