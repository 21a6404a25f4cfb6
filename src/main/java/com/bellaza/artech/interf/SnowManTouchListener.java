/*
 * Turns touches on a view into edits of the snowman in a PureRender scene. Dragging one finger
 * past the touch slop moves the snowman to the finger in GL coordinates, and pinching with two
 * fingers scales it. Holding still for the long-press timeout reports a long click. A short tap
 * plays the animation when the scene finds an object under it, or otherwise moves the snowman
 * there. touchMode, the down position and the moved flag carry state from ACTION_DOWN through the
 * moves to ACTION_UP or ACTION_CANCEL.
 */
package com.bellaza.artech.interf;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.TelvoLix.InScene.Manager;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.infashion.lib.util.DisplayUtil;

public class SnowManTouchListener implements View.OnTouchListener {
    private PureRender render;
    /**
     * Accumulated pinch factor; it starts at 1 and nothing resets it, so each pinch continues from
     * the last.
     */
    private float scale = 1.0f;
    private float rotate[] = {0.0f, 0.0f, 0.0f, 1.0f};
    private float position[] = {0, 0, 0};

    /**
     * Slop in pixels from the render's context, compared against raw screen movement.
     */
    private int touchSlop;
    private int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    private int currentRawX;
    private int currentRawY;
    private int downRawX;
    private int downRawY;

    private float pointerDistance;
    /**
     * Checked by the long-press runnable; cleared on ACTION_UP and ACTION_CANCEL.
     */
    private boolean moved;

    private PointF downPoint = new PointF();

    private int touchMode = 0;
    private static final int DOUBLE_TOUCH_MODE = 1;
    private static final int SINGLE_TOUCH_MODE = 2;

    private OnActionListener actionListener;
    /**
     * Posted on ACTION_DOWN. If it runs with no movement it sends message 0, which the handler
     * turns into onLongClick. Movement past the slop, ACTION_UP and ACTION_CANCEL remove it.
     */
    private Runnable longPressRunnable = new Runnable() {
        public void run() {
            if (!moved) {
                handler.removeCallbacks(longPressRunnable, null);
                handler.sendEmptyMessage(0);
            } else {
                handler.removeCallbacks(longPressRunnable, null);
            }
        }
    };

    /**
     * Bound to the main looper, so onLongClick runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (actionListener != null) {
                        actionListener.onLongClick();
                    }
                    break;
            }
        }
    };

    public interface OnActionListener {
        public void onMove();

        public void onLongClick();

        public void onUp();
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private PointF snowManStartPos = new PointF();

    public SnowManTouchListener(PureRender render) {
        this.render = render;
        // Requires a non-null render, whose context supplies the touch slop.
        touchSlop = ViewConfiguration.get(render.getContext()).getScaledTouchSlop();
    }

    public void setRotate(float[] rotate) {
        this.rotate = rotate;
    }

    private static float calcDistance(float fromX, float fromY, float toX, float toY) {
        return (float) Math.sqrt((fromX - toX) * (fromX - toX) + (fromY - toY) * (fromY - toY));
    }

    // Converts view coordinates to normalized GL coordinates in [-1, 1]
    private static PointF toGlPoint(float x, float y, View view) {
        // For example, a 1080 by 1920 view touched at (810, 480) gives x = 0.75*2-1 = 0.5 and y =
        // -2*0.25+1 = 0.5; y is flipped so the top edge maps to 1. A zero width or height yields
        // infinite or NaN floats.
        int width = view.getWidth();
        int height = view.getHeight();
        float x1 = x / width;
        float y1 = -2.0f * (y / height) + 1.0f;
        return new PointF(x1 * 2.0f - 1.0f, y1);
    }

    private OnSnowmanTouchListener snowmanTouchListener;

    public interface OnSnowmanTouchListener {
        public void onSnowmanTouch();
    }

    public void setSnowmanTouchListener(
            OnSnowmanTouchListener snowmanTouchListener) {
        this.snowmanTouchListener = snowmanTouchListener;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a render, events are not consumed and nothing is tracked.
        if (render == null) {
            return false;
        }
        boolean handle = false;
        // Masking drops the pointer index bits, so a second finger's down and up events match the
        // pointer cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                handle = true;
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                this.currentRawX = (int) event.getRawX();
                this.currentRawY = (int) event.getRawY();
                // Starts the long-press timer.
                handler.postDelayed(longPressRunnable, longPressTimeout);

                touchMode = SINGLE_TOUCH_MODE;

                downPoint.x = event.getX();
                downPoint.y = event.getY();
                // When the scene holds a snowman object, its position at touch start is copied.
                Manager.JScene.JObject jobject = render.getSnowMan();
                if (jobject != null) {
                    snowManStartPos.x = (float) jobject.builder().getPositionBuilder().getX();
                    snowManStartPos.y = (float) jobject.builder().getPositionBuilder().getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                handle = true;
                touchMode = DOUBLE_TOUCH_MODE;
                // Starting finger distance for the pinch. If it is 0, scaling stays off until the
                // next second-finger down, because it is only updated inside the non-zero branch.
                pointerDistance = calcDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                break;
            case MotionEvent.ACTION_MOVE:
                handle = true;
                this.currentRawX = (int) event.getRawX();
                this.currentRawY = (int) event.getRawY();
                // Slop is measured on the primary pointer's raw screen position against the down
                // point, per axis; the move is ignored only while both offsets are inside it.
                int ox = Math.abs(downRawX - currentRawX);
                int oy = Math.abs(downRawY - currentRawY);
                boolean overSlop;
                if (ox < touchSlop && oy < touchSlop) {
                    overSlop = false;
                } else {
                    overSlop = true;
                    // moved stays true until ACTION_UP or ACTION_CANCEL, so a long press cannot fire after the
                    // finger returns inside the slop.
                    moved = true;
                    if (actionListener != null) {
                        actionListener.onMove();
                    }
                    handler.removeCallbacks(longPressRunnable, null);
                }

                if (!overSlop) {
                    break;
                }
                // Only moves past the slop reach here, in either mode.
                switch (touchMode) {
                    case DOUBLE_TOUCH_MODE:
                        if (event.getPointerCount() > 1) {
                            float dist = calcDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                            if (pointerDistance != 0) {
                                // The ratio is taken against the previous move's distance, so each
                                // step multiplies in: fingers going from 200 to 300 px apart
                                // multiply scale by 1.5.
                                scale *= (dist / pointerDistance);
                                pointerDistance = dist;
                                if (render != null) {
                                    render.getARHandler().setSnowManScale(scale);
                                }
                            }
                        }
                        break;
                    case SINGLE_TOUCH_MODE:
                        // The snowman follows the finger's absolute position, not an offset from
                        // where the touch started.
                        PointF currentPoint = toGlPoint(event.getX(), event.getY(), v);
                        if (render != null) {
                            render.getARHandler().setSnowManPosition(currentPoint.x, currentPoint.y);
                        }
                        break;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // touchMode is left unchanged, so after one of two fingers lifts, the remaining
                // finger does not drag until a new ACTION_DOWN.
                handle = true;
                break;
            case MotionEvent.ACTION_UP:
                handle = true;
                this.currentRawX = (int) event.getRawX();
                this.currentRawY = (int) event.getRawY();
                handler.removeCallbacks(longPressRunnable, null);
                // Reset so the next gesture can long-press again.
                moved = false;
                if (actionListener != null) {
                    actionListener.onUp();
                }

                // A tap is a touch that ends within this distance of where it went down. The value
                // 5 is a dip value converted to pixels before the comparison.
                if (((int) calcDistance(downPoint.x, downPoint.y, event.getX(), event.getY())) < DisplayUtil.dip2px(render.getContext(), 5.0f)) {
                    // The tap point goes through the same GL conversion as drags before the hit
                    // test.
                    PointF p = toGlPoint(event.getX(), event.getY(), v);
                    if (render.getScene() != null) {
                        // A hit reports the touch, plays the animation and returns at once; a miss
                        // moves the snowman to the tap point.
                        if (render.getScene().find(p.x, p.y) != null) {
                            if (snowmanTouchListener != null) {
                                snowmanTouchListener.onSnowmanTouch();
                            }
                            render.getARHandler().playAnimation();
                            return true;
                        } else {
                            render.getARHandler().setSnowManPosition(p.x, p.y);
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handle = true;
                handler.removeCallbacks(longPressRunnable, null);
                moved = false;
                break;
            default:
                // Any other action is also reported as handled.
                handle = true;
                break;
        }
        return handle;
    }

}
