/*
 * Turns raw touches on this view into pet touch events sent with sendData code 100. Each event
 * carries up to two pointer positions, normalized against the view size from onSizeChanged and
 * packed as x0, y0, x1, y1. A delayed handler message reports a long press as eventType 4 unless a
 * move beyond the touch slop arrives before the timeout. turnEventType maps the remaining actions
 * to 0 for down, 1 for up, 2 or 3 for moves and -1 otherwise. Small moves that would only jitter
 * are dropped.
 */
package com.bellaza.infashion.inpet.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bellaza.infashion.inpet.base.BaseViewComponent;
import com.bellaza.infashion.inpet.bean.BeanTouchEvent;
import com.bellaza.infashion.inpet.util.CommenUtil;

public class TouchComponent extends BaseViewComponent<Object> {

    private static final int MSG_LONG_PRESS = 11;
    /**
     * Set by onSizeChanged and used as the bounds for normalizing positions.
     */
    private int mWdith;
    private int mHeight;
    private Handler mUIHandler;
    private long mTouchTime;
    private int mLastX;
    private int mLastY;
    private int mDownX;
    private int mDownY;
    /**
     * inMoveMode marks a drag that began after the long-press timeout, and mMoved marks a gesture
     * that left the slop before it. Both reset on up or cancel.
     */
    private boolean inMoveMode = false;
    private boolean mMoved = false;
    private final int mLongClickSlop;
    private final int mTouchSlop;

    public TouchComponent(@NonNull Context context) {
        super(context);
        // The long-press message is posted after the platform long-press timeout. Moves before
        // that timeout take the first branch below.
        mLongClickSlop = ViewConfiguration.getLongPressTimeout();

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();

        mUIHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_LONG_PRESS) {
                    BeanTouchEvent event = new BeanTouchEvent();
                    event.eventType = 4;
                    event.data = (float[]) msg.obj;
                    sendData(100, event);
                }
                return true;
            }
        });
    }

    @Override
    protected void initView(Context context) {

    }

    @Override
    protected void firstBindData(Object data) {

    }

    @Override
    protected void onOpen() {

    }

    @Override
    public void handleData(int type, Object data) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWdith = w;
        mHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        // Only the first two pointers are kept, so the array has 2 entries for one pointer and 4
        // for two or more.
        pointerCount = pointerCount <= 2 ? pointerCount : 2;
        float[] touchPositions = new float[pointerCount * 2];
        for (int i = 0; i < pointerCount; i++) {

            float x = event.getX(i);
            float y = event.getY(i);
            float[] pos = CommenUtil.normalizedPosition(x, y, mWdith, mHeight);
            touchPositions[2 * i] = pos[0];
            touchPositions[2 * i + 1] = pos[1];


        }

        boolean send = true;
        // The slop and long-press checks use the first pointer only.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                mDownX = x;
                mDownY = y;
                mTouchTime = SystemClock.uptimeMillis();
                Message msgLong = mUIHandler.obtainMessage(MSG_LONG_PRESS);
                // The message carries the positions at press time, so the long-press event reports
                // where the finger went down.
                msgLong.obj = touchPositions;
                mUIHandler.sendMessageDelayed(msgLong, mLongClickSlop);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inMoveMode = false;
                mMoved = false;
                mUIHandler.removeMessages(MSG_LONG_PRESS);
                break;
            case MotionEvent.ACTION_MOVE:
                final long delta = SystemClock.uptimeMillis() - mTouchTime;
                // Before the timeout, the slop test is against the last position, so each step is
                // measured on its own. With a touch slop of 8 px, a move from 100 to 105 is
                // dropped, while a jump from there to 120 cancels the long press and is sent as
                // eventType 3.
                boolean outSlopX = Math.abs(x - mLastX) > mTouchSlop;
                boolean outSlopY = Math.abs(y - mLastY) > mTouchSlop;
                boolean outSlop = outSlopX || outSlopY;
                mLastX = x;
                mLastY = y;
                if (delta < mLongClickSlop) {
                    // 长按触发前移动超出范围则取消长按
                    if (outSlop) {
                        mMoved = true;
                        mUIHandler.removeMessages(MSG_LONG_PRESS);
                    } else {
                        send = false;
                    }
                } else {
                    //如果当前处于LongClick判断触发move模式
                    outSlopX = Math.abs(x - mDownX) > mTouchSlop;
                    outSlopY = Math.abs(y - mDownY) > mTouchSlop;
                    boolean downSlop = outSlopX || outSlopY;

                    // 长按delay后 移动未超出touchSlop距离
                    if (!downSlop) {
                        send = false;
                    }
                    //long click delay之后才会触发
                    if (!mMoved) {
                        inMoveMode = true;
                    }
                }
                break;
        }
        if (send) {
            int eventType = turnEventType(event, inMoveMode);
            BeanTouchEvent touchEvent = new BeanTouchEvent();
            touchEvent.eventType = eventType;
            touchEvent.data = touchPositions;
            sendData(100, touchEvent);
        }
        return true;
    }

    /**
     * A move is 2 whenever two or more pointers are down or move mode is on, and 3 for a plain
     * single-pointer move. Pointer up and cancel fall to -1 and are still sent.
     */
    private int turnEventType(MotionEvent event, boolean isMoving) {
        int eventType;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                eventType = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    eventType = 2;
                } else {
                    eventType = isMoving ? 2 : 3;
                }
                break;
            case MotionEvent.ACTION_UP:
                eventType = 1;
                break;
            default:
                eventType = -1;
                break;

        }
        return eventType;
    }
}
