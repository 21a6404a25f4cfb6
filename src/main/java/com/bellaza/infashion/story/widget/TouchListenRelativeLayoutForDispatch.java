/*
 * Reports vertical finger movement to an optional listener, then passes every touch event on to
 * the normal RelativeLayout dispatch, so child views still get the touches. On down it records the
 * raw screen Y. On each move it reports the distance from that Y, positive when the finger is
 * below it. On up or cancel it clears that state and reports the release.
 */
package com.bellaza.infashion.story.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TouchListenRelativeLayoutForDispatch extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw screen Y of the gesture start; 0 is treated as "no start recorded" by the move branch.
     */
    private float mLastY;
    private OnFingerMoveListener mOnFingerMoveListener;
    /**
     * Distance from the start point to the latest move, in raw pixels, reset to 0 on up or cancel.
     */
    private float mTotalMoveDownDis;
    private boolean mIsIntercept;
    private CustomOnClickListener mOnClickListener;

    public TouchListenRelativeLayoutForDispatch(Context context) {
        super(context);
    }

    public TouchListenRelativeLayoutForDispatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchListenRelativeLayoutForDispatch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFingerMoveListener(OnFingerMoveListener l) {
        mOnFingerMoveListener = l;
    }

    public void setOnClickListener(CustomOnClickListener l) {
        mOnClickListener = l;
    }

    public void setIsInterceptEvent(boolean isIntercept) {
        mIsIntercept = isIntercept;
    }

    public boolean isInterceptEvent() {
        return mIsIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When PatchProxy supports this method, the event goes to the patched version and its
        // result is returned instead of running the logic below.
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 20872, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 20872, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // Masking the action drops the pointer-index bits; pointer down/up actions of extra
            // fingers match no case and are only forwarded.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // getRawY is relative to the screen, so the distance stays correct even if
                    // this layout moves while the finger drags.
                    mLastY = ev.getRawY();
                    if (mOnFingerMoveListener != null) {
                        mOnFingerMoveListener.onDown();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = ev.getRawY();
                    // With no start recorded, the first move becomes the start and reports 0; a
                    // down exactly at raw Y 0 is handled the same way.
                    if (mLastY == 0) {
                        mLastY = y;
                    }
                    // Example: down at raw Y 300 and a move to 420 gives 120; a later move to 250
                    // gives -50, since the distance is always from the down point, not the
                    // previous move.
                    mTotalMoveDownDis = y - mLastY;
                    if (mOnFingerMoveListener != null) {
                        mOnFingerMoveListener.onMove(mTotalMoveDownDis);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Resetting to 0 marks the start as unset for the next gesture.
                    mLastY = 0;
                    mTotalMoveDownDis = 0;
                    if (mOnFingerMoveListener != null) {
                        mOnFingerMoveListener.onUp();
                    }
                    break;
            }
            // Forwarding every event means this layout only watches touches and never consumes
            // them itself.
            return super.dispatchTouchEvent(ev);
        }
    }

    public interface CustomOnClickListener {
        void onClick();
    }

    /**
     * Called from dispatchTouchEvent: onDown on press, onMove for each move, and onUp on release
     * or cancel.
     */
    public interface OnFingerMoveListener {
        void onMove(float distance);

        void onDown();

        void onUp();
    }
}
