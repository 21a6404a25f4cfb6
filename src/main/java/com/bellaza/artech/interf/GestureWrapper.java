/*
 * Turns raw touch events into a single horizontal-swipe callback. A caller forwards each
 * MotionEvent through setOnTouchEvent. The platform GestureDetector built in the constructor feeds
 * those events back to this object as its listener. Only onFling acts: it measures the drag from
 * the down event to the release, and if the drag is mostly horizontal and fast enough it reports
 * direction and distance to the registered OnFlingTriggeredListener. The other gesture callbacks
 * do nothing and return false.
 */
package com.bellaza.artech.interf;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GestureWrapper implements GestureDetector.OnGestureListener{
    public static ChangeQuickRedirect changeQuickRedirect;

    private GestureDetector gestureDetector;

    private OnFlingTriggeredListener flingListener;

    public GestureWrapper(Context context) {
        // The detector holds this object as its listener, so every gesture callback below comes
        // from events passed to setOnTouchEvent.
        gestureDetector = new GestureDetector(context, this);
    }

    public void setOnTouchEvent(MotionEvent e) {
        // When a patch is registered with PatchProxy, it runs in place of the body below; the same
        // guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 2615, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 2615, new Class[]{MotionEvent.class}, Void.TYPE);
        } else {
            gestureDetector.onTouchEvent(e);
        }
    }

    public void setOnFlingTriggeredListener(OnFlingTriggeredListener onFlingTriggeredListener) {
        // Only one listener is kept and a new call replaces it; with null, flings are still
        // detected and consumed but nobody is told.
        this.flingListener = onFlingTriggeredListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 2616, new Class[]{MotionEvent.class, MotionEvent.class, float.class, float.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 2616, new Class[]{MotionEvent.class, MotionEvent.class, float.class, float.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Any exception while measuring, such as from a null event, is printed and the fling
            // is reported as not handled.
            try {
                // Distances run from the initial down event e1 to the current event e2, so a
                // positive moveX means the finger moved right.
                float moveY = e2.getY() - e1.getY();//Y轴移动
                float moveX = e2.getX() - e1.getX();//X轴移动
                // A fling counts only if horizontal travel exceeds vertical travel, is over 80 px,
                // and horizontal speed is over 100 px/s. Example: moveX=120, moveY=30,
                // velocityX=500 calls back with isRight=true and 120; moveX=-60 fails the 80 px
                // test and returns false.
                if ((Math.abs(moveX) > Math.abs(moveY))
                        && ((Math.abs(moveX) > 80)) && ((Math.abs(velocityX) > 100))) {
                    if (flingListener != null) {
                        flingListener.onFlingTriggered(moveX > 0, moveX);
                    }
                    // true is returned even without a listener, telling the detector the fling was
                    // consumed.
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static interface OnFlingTriggeredListener {
        /**
         * distanceX keeps its sign, so a left swipe passes isRight=false with a negative distance.
         */
        void onFlingTriggered(boolean isRight, float distanceX);//向右滑动 moveX > 0
    }

}
