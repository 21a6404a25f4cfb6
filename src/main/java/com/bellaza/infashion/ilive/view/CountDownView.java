/*
 * Draws a circular countdown with the remaining count centred as text, ticking on a background
 * HandlerThread. setTotalCount sets the start value and start launches a fresh thread that
 * decrements the count once per interval. The view is redrawn through postInvalidate, because
 * ticks run off the UI thread. The thread is quit when the count is spent or the view is detached
 * from the window.
 */
package com.bellaza.infashion.ilive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.app.ilive.R;

public class CountDownView extends View {

    private Handler mCountDownHandler;
    private static final int MSG_TICK = 100;
    private HandlerThread mHandlerThread;

    private int mStrokeColor;
    private int mTextColor;
    private float mTextSize;
    private float mStrokeWidth;
    private float mCircleRadius;

    //in millis
    private int mInterval = 1000;

    /**
     * Called on the countdown thread, not the UI thread, so it must post any view changes back to
     * the main thread.
     */
    private OnFinishListener mOnFinishListener;

    //total count and current count
    private int mTotalCount;
    private String mText = "0";

    private Paint mPaint = new Paint();
    private Rect mBoundsRect = new Rect();

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mTextSize = 12;

        init(attrs);

    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownView);

        mTextColor = a.getColor(R.styleable.CountDownView_countTextColor, Color.WHITE);
        mTextSize = a.getDimension(R.styleable.CountDownView_countTextSize, 15);

        mStrokeWidth = a.getDimension(R.styleable.CountDownView_countStrokeWidth, 1);
        mStrokeColor = a.getColor(R.styleable.CountDownView_countTextColor, Color.WHITE);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square view sized to the larger measured side; the radius is half of it,
        // rounded down by integer division.
        int measuresize = Math.max(getMeasuredWidth(), getMeasuredHeight());
        mCircleRadius = measuresize / 2;
        setMeasuredDimension(measuresize, measuresize);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mOnFinishListener = listener;
    }

    public void setTextSize(float size){
        mTextSize = size;
    }

    public void setInterval(int interval) {
        mInterval = interval;
    }

    public void setTotalCount(int count) {
        mTotalCount = count;
        mText = String.valueOf(mTotalCount);
    }

    public void start() {
        // A zero count does nothing, so no thread is started and the finish listener is never
        // called.
        if (mTotalCount == 0)
            return;
        // Stops any previous countdown before replacing the handler and thread, so two timers
        // never run at once.
        cancel();
        mHandlerThread = new HandlerThread("countdown");
        mHandlerThread.start();

        mCountDownHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                onTick();
            }
        };
        mCountDownHandler.sendEmptyMessageDelayed(MSG_TICK, mInterval);
    }

    /**
     * Tracing a count of 3 with a 1000 ms interval: ticks at 1s and 2s show 2 and 1, the tick at
     * 3s sets 0 without a redraw, and the tick at 4s quits the thread and calls the listener.
     */
    private void onTick() {

        // A negative count, set through setTotalCount, matches neither branch, so the thread keeps
        // running until cancel.
        if (mTotalCount > 0) {
            mTotalCount -= 1;
            mText = String.valueOf(mTotalCount);

            if (mTotalCount > 0) {
                postInvalidate();
            }

            mCountDownHandler.sendEmptyMessageDelayed(MSG_TICK, mInterval);
        } else if (mTotalCount == 0) {
            mHandlerThread.quit();
            if (mOnFinishListener != null) {
                mOnFinishListener.onFinish();
            }
        }

    }

    private void cancel() {
        if (mCountDownHandler != null) {
            mCountDownHandler.removeMessages(MSG_TICK);
        }

        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw circle
        getDrawingRect(mBoundsRect);

        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mStrokeColor);
        mPaint.setStyle(Paint.Style.STROKE);

        // Subtracts half the stroke width so the stroke stays fully inside the view bounds.
        canvas.drawCircle(mBoundsRect.centerX(), mBoundsRect.centerY(), mCircleRadius - mStrokeWidth / 2, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
        mPaint.setTextAlign(Paint.Align.CENTER);

        // Ascent is negative, so half of descent plus ascent is the offset from the centre to the
        // text middle; subtracting it puts the baseline where the text is vertically centred.
        float offsetY = (mPaint.descent() + mPaint.ascent()) / 2;
        float baseLine = mBoundsRect.centerY() - offsetY;

        canvas.drawText(mText, mBoundsRect.centerX(), baseLine, mPaint);
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
