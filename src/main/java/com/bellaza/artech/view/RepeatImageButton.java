package com.bellaza.artech.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drawn as the pulsing ring of RecordButtonView.
 */
public class RepeatImageButton extends RecordButtonView {

    /**
     * A callback to notify when a repeat has been accepted.
     *
     */
    public interface RepeatListener { //可以在ImageView或其他class中实现该接口
        /**
         * Called repeatedly while the View is held after a long press, and once more on release.
         *
         * @param view            the view that was clicked and held.
         * @param duration        the duration in milliseconds this view has been held.
         * @param repeatcount     the number of times the onRepeat method has been called
         *                        during this press, or -1 on release.
         */
        void onRepeat(View view, long duration, int repeatcount);
    }

    /**
     * A callback to notify when a Longpress has started/stopped.
     *
     */
    public interface LongPressedListener {
       //   ImageView监听长按开始和结束
        void onLongPressedStart(View view);

        void onLongPressedStop(View view);
    }

    /**
     * Milliseconds between repeats; setRepeatListener replaces it.
     */
    private long repeatInterval = 500L;//重复执行时间间隔
    /**
     * Once a repeat sees the press held this long, onLongPressedStop is called and longPressStopped
     * is set, so release does not call it again.
     */
    private long repeatTimeout = 15000L;// 超过该时间后标记长按结束
    private LongPressedListener longPressedListener;
    private RepeatListener repeatListener;
    private long pressStartTime; //按下的初始时间
    private long pressDuration; //按下的持续时间
    private int repeatCount;
    private boolean longPressStopped;

    /**
     * Reposts itself only while the view is pressed; ACTION_UP also removes it.
     */
    private Runnable repeatRunnable = new Runnable() { //不停调用自身的Runnable

        @Override
        public void run() {
            dispatchRepeat(false);
            if (isPressed()) {
                postDelayed(this, repeatInterval); //隔一段时间重复执行
            }
        }
    };

    public RepeatImageButton(Context context) {
        this(context, null);
    }

    public RepeatImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepeatImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setLongClickable(true);
    }

    public void setRepeatListener(RepeatListener listener, long interval) {
        repeatListener = listener;
        repeatInterval = interval;
    }


    public void setLongPressedListener(LongPressedListener listener) {
        this.longPressedListener = listener;
    }

    /**
     * <p/>
     * This is called when the button is long-pressed. Starts the repeat action.
     *
     * @return true
     */
    @Override
    public boolean performLongClick() {
        // A nonzero pressStartTime marks an active long press that ACTION_UP must finish.
        // elapsedRealtime keeps durations unaffected by wall-clock changes.
        pressStartTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        longPressStopped = false;
        // Posted rather than run here, so the first repeat, with count 0, comes through the
        // message queue.
        post(repeatRunnable); //Runnable对象将放入消息队列中
        if (longPressedListener != null) {
            longPressedListener.onLongPressedStart(this);
        }
        // Returning true consumes the long click, so release does not also fire a click.
        return true;
    }

    /**
     * <p/>
     * When the button is released, stops the repeat action and the long press if it's happening.
     *
     * @param event The motion event.
     * @return the result of the superclass handling
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) { //抬起,执行耗时操作取消
            // Removed first so no repeat fires after release.
            removeCallbacks(repeatRunnable);
            pressDuration = SystemClock.elapsedRealtime() - pressStartTime; //计算按下的持续时间
            // Zero means no long press was started, e.g. a short tap, or it was already finished,
            // so no callbacks run.
            if (pressStartTime != 0) { // 计算按下和抬起的时间差,执行RepeatListener也即ImageView方法
                if (repeatListener != null) {
                    dispatchRepeat(true);
                }
                if (longPressedListener != null) {
                    if (!longPressStopped) {
                        longPressedListener.onLongPressedStop(this);
                    }
                }
                longPressStopped = true;
                // Cleared so a later ACTION_UP without a new long press sends nothing.
                pressStartTime = 0;
            }
        }
        // The superclass still handles every event so the pressed state and clicks keep working.
        return super.onTouchEvent(event);
    }


    /**
     * Dispatch the repeat action to the caller.
     */
    private void dispatchRepeat(boolean force) {
        // Duration is measured from pressStartTime. Repeats get counts 0, 1, 2 and so on; the
        // forced call on release gets -1 and does not advance the count.
        final long now = SystemClock.elapsedRealtime();
        if (repeatListener != null) {
            repeatListener.onRepeat(this, now - pressStartTime, force ? -1 : repeatCount++);
        }
        if (now - pressStartTime >= repeatTimeout) {
            if (longPressedListener != null && !longPressStopped) {
                longPressedListener.onLongPressedStop(this);
            }
            longPressStopped = true;
        }
    }


}
