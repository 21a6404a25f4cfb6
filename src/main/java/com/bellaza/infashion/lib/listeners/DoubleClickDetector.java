/*
 * Turns the raw touches on one view into single-click and double-click callbacks. The constructor
 * registers the instance as the view's touch listener and builds a GestureDetector. onTouch feeds
 * every event into that detector, which calls onDoubleTap on a second tap and calls
 * onSingleTapConfirmed only when no second tap follows in time. Each of these forwards to
 * OnCustomClickListener. Because onTouch always returns true, the view's own click handling does
 * not receive these events.
 */
package com.bellaza.infashion.lib.listeners;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bellaza.infashion.lib.widget.splicelayout2.NinePicLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DoubleClickDetector implements View.OnTouchListener {

    /**
     * Read by PatchProxy in the first check of each method of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = DoubleClickDetector.class.getSimpleName();
    private GestureDetector mGestureDetector;
    private OnCustomClickListener mOnCustomClickListener;
    private View mView;

    /**
     * Delegates to the three-argument constructor with no NinePicLayout.
     */
    public DoubleClickDetector(View view, OnCustomClickListener listener) {
        this(view, listener, null);
    }

    /**
     * The view must be non-null. Building the detector replaces any touch listener already set on
     * the view.
     */
    public DoubleClickDetector(View view, OnCustomClickListener listener, NinePicLayout group) {
        mView = view;
        mOnCustomClickListener = listener;
        mView.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(mView.getContext(), new GestureDetector.SimpleOnGestureListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // If PatchProxy reports a replacement for this method, the call is forwarded to it
                // and its result returned, skipping the body below.
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 10597, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 10597, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                Log.d(TAG, "SimpleOnGestureListener onDoubleTap");
                if (mOnCustomClickListener != null) {
                    mOnCustomClickListener.onDoubleClick();
                }

                // The detector's onTouchEvent passes this value on, but onTouch ignores it.
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This runs only after the double-tap timeout passes with no second tap, so a
                // double tap never also produces a single click.
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 10598, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 10598, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                Log.d(TAG, "SimpleOnGestureListener onSingleTapConfirmed");
                if (mOnCustomClickListener != null) {
                    mOnCustomClickListener.onSingleClick();
                }

                return false;
            }
        });

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 10596, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 10596, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Returning true consumes the gesture, so the view keeps delivering the later MOVE and UP
        // events that the detector needs to recognise taps.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Both callbacks run from inside the GestureDetector's handling, on the thread that delivers
     * the view's touches.
     */
    public interface OnCustomClickListener {
        void onSingleClick();

        void onDoubleClick();
    }
}
