/*
 * Turns view touches into normalized touch input for the render's scene and into long-click, move
 * and up callbacks. onTouch maps up to two pointers to −1..1 coordinates and sends them, with a
 * type code from getTouchType, to the scene. It then probes the scene at the first pointer, hands
 * the event to the optional GestureWrapper, and routes the action to handleDown, handleMove or
 * handleUp. Long clicks come from a delayed runnable on a main-looper handler: handleDown posts
 * it, and a move past touchSlop, an up or a cancel removes it. If it runs unmoved, it sends
 * message 0, whose handler calls onLongClick.
 */
package com.bellaza.artech.interf;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.imageprocess.manager.StickerShifter;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TouchListenerWrapper implements View.OnTouchListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private PureRender render;
    /**
     * Raw screen coordinates. The down values are the origin for the slop test in handleMove, and
     * the last values are updated on each down, move and up.
     */
    private int downRawX, downRawY, lastRawX, lastRawY;
    /**
     * Delay before the long-press runnable fires, taken from the system default.
     */
    private int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * Set once a move passes touchSlop, which makes a pending long-press runnable do nothing; it
     * is cleared on up and on cancel.
     */
    private boolean moved;
    /**
     * Scaled touch slop in pixels, read in the constructor from the render's context.
     */
    private int touchSlop;
    private OnActionListener actionListener;
    private StickerShifter stickerShifter;
    private GestureWrapper mGestureWrapper;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 2620, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 2620, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        }else{
            // Without a render, nothing is handled and the event is reported as not consumed
            // (false).
            if (render != null) {
                int pointerCount = event.getPointerCount();
                // Only the first two pointers are sent to the scene.
                if (pointerCount > 2) {
                    pointerCount = 2;
                }

                float[] touchPoints = new float[2 * pointerCount];
                for (int i = 0; i < pointerCount; i++) {
                    float fx = event.getX(i);
                    fx = fx / v.getWidth();
                    float fy = event.getY(i);
                    // Each point maps to −1..1, with y flipped so the top of the view is 1.
                    // Example: in a 1080×1920 view, (810, 480) becomes (0.5, 0.5).
                    fy = 1.0f - (fy / v.getHeight()) * 2.0f;

                    touchPoints[2 * i + 0] = fx * 2.0f - 1.0f;
                    touchPoints[2 * i + 1] = fy;
                }

                // Type −1, which covers pointer up, cancel and other actions, is still sent to the
                // scene after being logged.
                int type = getTouchType(event);
                if (type == -1) {
                    Log.d("JXt", "touch type = " + event.getAction() + ", point's number = " + pointerCount); //TODO:验证touch类型
                }

                if (render.getScene() != null) {

                    render.getScene().touch(touchPoints, type);

                    LogUtil.d("InAr", "mRender.getScene()  type = " + type);//TODO:验证touch类型
                }

                // Uses the first pointer only, and the lookup result is only logged.
                PointF normal_xy = toNormalizedPoint(event.getX(), event.getY(), v);
                if (render.getScene() != null) {
                    Object theNode = render.getScene().find(normal_xy.x, normal_xy.y);
                    if (theNode == null) {
                        LogUtil.i("InAr", "mGestureWrapper object == null " + type);
                    }else{
                        LogUtil.i("InAr", "mGestureWrapper object != null " + type);
                    }

                }

                // The gesture wrapper sees every event before the action switch.
                if (mGestureWrapper != null) {
                    mGestureWrapper.setOnTouchEvent(event);
                }

                // Every branch of this switch returns true. ACTION_DOWN falls through into the
                // pointer-down case, and ACTION_MOVE falls through to return true whether or not
                // handleMove reports a move.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        handleDown(event);
                        if (stickerShifter != null) {
                            stickerShifter.touchToSwitch();
                        }
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        handleUp(event);
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (handleMove(event)) {
                            return true;
                        }
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        // A cancel drops any pending long press and clears moved, like an up but
                        // without calling onUp.
                        handler.removeCallbacks(longPressRunnable, null);
                        moved = false;
                        return true;
                    }
                    default: {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * render must be non-null, because its context supplies the touch slop. handler and
     * longPressRunnable are field initializers, so they exist before this body runs.
     */
    public TouchListenerWrapper(PureRender render, StickerShifter shifter) {
        super();
        this.render = render;
        this.stickerShifter = shifter;
        ViewConfiguration vc = ViewConfiguration.get(this.render.getContext());
        touchSlop = vc.getScaledTouchSlop();
    }

    /**
     * Runs on the main looper, so onLongClick is delivered on the main thread whichever thread
     * sent the message; only message 0 is acted on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void handleMessage(Message msg) {
            if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2626, new Class[]{Message.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2626, new Class[]{Message.class}, Void.TYPE);
            }else{
                switch (msg.what) {
                    case 0: {
                        if (actionListener != null) {
                            actionListener.onLongClick();
                        }
                        break;
                    }
                }
            }
        }
    };

    public void setRotate(float[] rotate) {
    }

    /**
     * Runs after longPressTimeout and removes any of its own pending copies. If no move has passed
     * the slop, it sends message 0 so the handler calls onLongClick.
     */
    private Runnable longPressRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2625, new Class[0], Void.TYPE)){
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2625, new Class[0], Void.TYPE);
            }else{
                if (!moved) {
                    handler.removeCallbacks(longPressRunnable, null);
                    handler.sendEmptyMessage(0);
                } else {
                    handler.removeCallbacks(longPressRunnable, null);
                }
            }
        }
    };

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    public void setGestureWrapper(GestureWrapper wrapper) {
        this.mGestureWrapper = wrapper;
    }

    public interface OnActionListener {
        public void onLongClick();

        public void onMove();

        public void onUp();
    }

    /**
     * Maps actions to the scene's touch codes: down and pointer down give 0, up gives 1, move
     * gives 2, and anything else gives −1.
     */
    private int getTouchType(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 2621, new Class[]{MotionEvent.class}, Integer.TYPE)){
            return (int)PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 2621, new Class[]{MotionEvent.class}, Integer.TYPE);
        }else{
            switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    return 0;
                case MotionEvent.ACTION_POINTER_DOWN:
                    return 0;
                case MotionEvent.ACTION_UP:
                    return 1;
                case MotionEvent.ACTION_MOVE:
                    return 2;
                default:
                    return -1;
            }
        }
    }

    private void handleDown(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2622, new Class[]{MotionEvent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2622, new Class[]{MotionEvent.class}, Void.TYPE);
        }else{
            this.downRawX = (int) event.getRawX();
            this.downRawY = (int) event.getRawY();
            this.lastRawX = (int) event.getRawX();
            this.lastRawY = (int) event.getRawY();
            // Schedules the long press; only handleMove past the slop, handleUp or a cancel removes it.
            handler.postDelayed(longPressRunnable, longPressTimeout);
        }
    }

    private boolean handleMove(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2623, new Class[]{MotionEvent.class}, Boolean.TYPE)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2623, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }else{
            this.lastRawX = (int) event.getRawX();
            this.lastRawY = (int) event.getRawY();
            // Slop is measured from the down position on each axis separately, and reaching
            // touchSlop on either axis counts. Example: with touchSlop 16, a drift of (10, 16)
            // counts as a move.
            if (Math.abs(this.downRawX - this.lastRawX) >= touchSlop
                    || Math.abs(this.downRawY - this.lastRawY) >= touchSlop) {
                this.moved = true;
                if (actionListener != null) {
                    actionListener.onMove();
                }
                // Every move event past the slop calls onMove again, not just the first.
                handler.removeCallbacks(longPressRunnable, null);
                return true;
            }
            return false;
        }
    }

    private void handleUp(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2624, new Class[]{MotionEvent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2624, new Class[]{MotionEvent.class}, Void.TYPE);
        }else{
            this.lastRawX = (int) event.getRawX();
            this.lastRawY = (int) event.getRawY();
            // Cancels a long press that has not fired yet, so a short tap produces only onUp.
            handler.removeCallbacks(longPressRunnable, null);
            // moved is reset here and on cancel, so the next gesture starts unmoved.
            moved = false;
            if (actionListener != null) {
                actionListener.onUp();
            }
        }
    }

    /**
     * Same mapping as the loop in onTouch, applied to a single point.
     */
    private PointF toNormalizedPoint(float x, float y, View view) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), view}, this, changeQuickRedirect, false, 2619, new Class[]{float.class, float.class, View.class}, PointF.class)){
            return (PointF) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), view}, this, changeQuickRedirect, false, 2619, new Class[]{float.class, float.class, View.class}, PointF.class);
        }else{
            float normalizedX = x / view.getWidth();
            float normalizedY = 1.0f - (y / view.getHeight()) * 2.0f;
            return new PointF(normalizedX * 2.0f - 1.0f, normalizedY);
        }
    }

}
