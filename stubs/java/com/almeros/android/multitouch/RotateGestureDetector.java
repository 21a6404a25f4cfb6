// Stand-in for android-gesture-detectors (com.almeros.android.multitouch.RotateGestureDetector): reports the
// rotation of the line between the first two fingers.
package com.almeros.android.multitouch;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        /** Called for each move while rotating; return true when the delta was used. */
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    private final Context context;
    private final OnRotateGestureListener listener;
    private boolean inProgress;
    /** Angle (radians) of the finger line at the last accepted event. */
    private double prevAngle;
    private double currAngle;
    private long eventTime;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public long getEventTime() {
        return eventTime;
    }

    /**
     * Degrees the finger line turned since the last accepted event; positive when it turned counter-clockwise on
     * screen.
     */
    public float getRotationDegreesDelta() {
        double d = prevAngle - currAngle;
        while (d > Math.PI) d -= 2 * Math.PI;
        while (d < -Math.PI) d += 2 * Math.PI;
        return (float) Math.toDegrees(d);
    }

    private static double angle(MotionEvent e) {
        return Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0));
    }

    public boolean onTouchEvent(MotionEvent event) {
        eventTime = event.getEventTime();
        int action = event.getActionMasked();
        if (!inProgress) {
            if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= 2) {
                prevAngle = currAngle = angle(event);
                inProgress = listener.onRotateBegin(this);
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    currAngle = angle(event);
                    if (listener.onRotate(this)) {
                        prevAngle = currAngle;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() <= 2) {
                    end();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                end();
                break;
            default:
                break;
        }
        return true;
    }

    private void end() {
        inProgress = false;
        listener.onRotateEnd(this);
    }
}
