/*
 * Extends RelativeLayout so a gesture is seen only by this layout, never by its children, and is
 * reported as down, distance from the press point, and up. Base View handling still runs for every
 * event, so a tap becomes performClick, which calls the custom listener before the standard one.
 */
package com.bellaza.infashion.story.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * This layout takes every touch from its children and reports vertical drag distance to
 * OnFingerMoveListener; a tap on it reaches its click listeners.
 */
public class TouchListenRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnFingerMoveListener mOnFingerMoveListener;
    private CustomOnClickListener mOnClickListener;
    /**
     * Raw screen Y of the press. It is not updated while moving, so move distances are measured
     * from the press point.
     */
    private float mLastY;
    /**
     * Signed distance from the press: down at 500 and a move to 620 gives 120, and moving back to
     * 560 gives 60. It is negative when the finger is above the press point.
     */
    private float mTotalMoveDownDis;

    public TouchListenRelativeLayout(Context context) {
        super(context);
    }

    public TouchListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchListenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setOnFingerMoveListener(OnFingerMoveListener onFingerMoveListener) {
        this.mOnFingerMoveListener = onFingerMoveListener;
    }

    /**
     * This is an overload taking CustomOnClickListener. View.setOnClickListener is separate and is
     * not replaced; a tap calls both.
     */
    public void setOnClickListener(CustomOnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // The custom listener runs first, then the base performClick invokes any standard
        // OnClickListener.
        if (mOnClickListener != null)
            mOnClickListener.onClick();
        return super.performClick();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event takes the gesture, ACTION_DOWN included, away from the
        // children before they see it.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20871, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20871, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getRawY();
                if (mOnFingerMoveListener != null)
                    mOnFingerMoveListener.onDown();
                break;
            case MotionEvent.ACTION_MOVE:
                mTotalMoveDownDis = event.getRawY() - mLastY;
                if (mOnFingerMoveListener != null)
                    mOnFingerMoveListener.onMove(mTotalMoveDownDis);
                break;
            // Cancel is treated like release, so the listener always gets onUp and the stored
            // position and distance go back to 0.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mLastY = 0;
                mTotalMoveDownDis = 0;
                if (mOnFingerMoveListener != null)
                    mOnFingerMoveListener.onUp();
                break;
        }
        // The view's own handling turns a tap into a click. Returning true keeps the rest of the
        // gesture coming here.
        super.onTouchEvent(event);
        return true;
    }


    public interface OnFingerMoveListener {
        void onDown();

        void onMove(float dis);

        void onUp();
    }

    public interface CustomOnClickListener {
        void onClick();
    }


}
