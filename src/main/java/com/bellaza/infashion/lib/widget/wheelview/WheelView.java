/*
 * Shows the adapter's strings as a vertical column with the current item centred between two
 * lines; dragging or flinging moves the column and on release it snaps to the nearest item. Its
 * state is mCurrentItem plus mScrollingOffset, the pixels the column is shifted from centring that
 * item, and doScroll is where both change during any movement. A drag calls doScroll directly from
 * onScroll. A fling, or setCurrentItem with animation, starts the Scroller and posts
 * MESSAGE_SCROLL, and mAnimationHandler then feeds each Scroller step to doScroll. When that run
 * ends, justify starts a MESSAGE_JUSTIFY run to remove the leftover offset, and finishScrolling
 * zeroes it and notifies listeners.
 */
package com.bellaza.infashion.lib.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列adapter的条目，拖动/甩动选择，停下后对齐到最近的条目。
 * TEXT_SIZE、DEF_VISIBLE_ITEMS、ADDITIONAL_ITEMS_SPACE 在绘制和测量时读取，可在使用前修改。
 */
public class WheelView extends View {

    /** 条目文字大小(px) */
    public static int TEXT_SIZE = 24;
    /** 默认可见条目数 */
    public static int DEF_VISIBLE_ITEMS = 5;
    /** 条目上下额外的间距(px) */
    public static int ADDITIONAL_ITEMS_SPACE = 10;

    /**
     * Colours of the selected row's text, of the other rows' text and of the two separator lines.
     */
    private static final int VALUE_TEXT_COLOR = 0xF0000000;
    private static final int ITEMS_TEXT_COLOR = 0xFF999999;
    private static final int LINE_COLOR = 0xFFDDDDDD;
    /**
     * Gap in px between the right edge of the current item's text and the label, used the same way
     * in onMeasure and onDraw.
     */
    private static final int LABEL_OFFSET = 8;

    /**
     * Tolerance in px: justify treats an offset within it as already aligned, and the handler uses
     * it to decide that a fling has reached its end.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    private static final int SCROLLING_DURATION = 400;
    /**
     * Animation phase codes carried by msg.what: a finished MESSAGE_SCROLL run leads to justify, a
     * finished MESSAGE_JUSTIFY run to finishScrolling.
     */
    private static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;

    private WheelAdapter mAdapter;
    private int mCurrentItem = 0;
    /**
     * -1 means unset; getVisibleItems falls back to DEF_VISIBLE_ITEMS for any value of 0 or less.
     */
    private int mVisibleItems = -1;
    private String mLabel;

    private final Paint mItemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();

    /**
     * True from startScrolling to finishScrolling, so listeners get one started and one finished
     * call per movement; onDown also reads it to stop a running animation.
     */
    private boolean mIsScrollingPerformed;
    /**
     * Positive values draw the rows higher, toward later items, because onDraw subtracts it from
     * each row's y. After doScroll its magnitude is below one item height.
     */
    private int mScrollingOffset;

    private GestureDetector mGestureDetector;
    private Scroller mScroller;
    /**
     * Last Scroller Y seen by the handler; the difference to the next reading is the pixel step
     * given to doScroll.
     */
    private int mLastScrollY;

    private final List<OnWheelScrollListener> mScrollingListeners = new LinkedList<OnWheelScrollListener>();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mGestureDetector = new GestureDetector(context, mGestureListener);
        mGestureDetector.setIsLongpressEnabled(false);
        mScroller = new Scroller(context);
        mItemsPaint.setColor(ITEMS_TEXT_COLOR);
        mItemsPaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setColor(VALUE_TEXT_COLOR);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setFakeBoldText(true);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(1);
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // Pulls the index back into range when the new adapter is shorter; an empty adapter gives
        // 0.
        if (mAdapter != null && mCurrentItem >= mAdapter.getItemsCount()) {
            mCurrentItem = Math.max(0, mAdapter.getItemsCount() - 1);
        }
        mScrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return mVisibleItems > 0 ? mVisibleItems : DEF_VISIBLE_ITEMS;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * @param animated true时滚动到目标条目，false时直接跳过去
     */
    public void setCurrentItem(int index, boolean animated) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range, missing-adapter and unchanged indexes are ignored without any change or
        // notification.
        if (index < 0 || index >= mAdapter.getItemsCount()) {
            return;
        }
        if (index == mCurrentItem) {
            return;
        }
        if (animated) {
            // The item difference becomes a pixel scroll, and mCurrentItem changes step by step
            // inside doScroll as item boundaries are crossed.
            scroll(index - mCurrentItem, SCROLLING_DURATION);
        } else {
            mScrollingOffset = 0;
            mCurrentItem = index;
            invalidate();
        }
    }

    private int getItemHeight() {
        // With the defaults, 24 + 2 * 10 = 44 px per row.
        return TEXT_SIZE + 2 * ADDITIONAL_ITEMS_SPACE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Measures with the bold selected-row paint at TEXT_SIZE, because the widest text may
            // be drawn with it.
            mValuePaint.setTextSize(TEXT_SIZE);
            float maxText = 0;
            if (mAdapter != null) {
                for (int i = 0; i < mAdapter.getItemsCount(); i++) {
                    String item = mAdapter.getItem(i);
                    if (item != null) {
                        maxText = Math.max(maxText, mValuePaint.measureText(item));
                    }
                }
            }
            if (mLabel != null) {
                // The label's width is added twice so that the centred item text still leaves room
                // for the label drawn to its right.
                maxText += LABEL_OFFSET + mValuePaint.measureText(mLabel) * 2;
            }
            // Example: widest item 100 px, no label and no padding gives 100 + 20 = 120.
            width = (int) maxText + getPaddingLeft() + getPaddingRight() + 2 * ADDITIONAL_ITEMS_SPACE;
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        int height;
        // Example with defaults: 44 * 5 = 220 px plus vertical padding.
        int desired = getItemHeight() * getVisibleItems() + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(desired, heightSize);
        } else {
            height = desired;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        // lines around the selected row
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);

        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        mItemsPaint.setTextSize(TEXT_SIZE);
        mValuePaint.setTextSize(TEXT_SIZE);
        Paint.FontMetrics fm = mValuePaint.getFontMetrics();
        // Ascent is negative, so this shift moves the baseline enough to put the text's vertical
        // middle on the row's y.
        float baselineShift = -(fm.ascent + fm.descent) / 2;

        // One extra row on each side draws items partly scrolled into view; 5 visible items give
        // half = 3, so rows -3 to 3 are drawn.
        int half = getVisibleItems() / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= mAdapter.getItemsCount()) {
                continue;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Example: offset 10, row i = 1, item height 44 gives y = centerY + 34.
            float y = centerY + i * itemHeight - mScrollingOffset;
            // The bold paint follows the row nearest the centre, which mid-scroll can be a
            // neighbour of mCurrentItem: offset 30 puts row 1 at +14 and row 0 at -30.
            boolean isCurrent = Math.abs(y - centerY) < itemHeight / 2f;
            canvas.drawText(text, centerX, y + baselineShift, isCurrent ? mValuePaint : mItemsPaint);
        }

        if (mLabel != null) {
            String current = mAdapter.getItem(mCurrentItem);
            float textWidth = current == null ? 0 : mValuePaint.measureText(current);
            // The value paint is centre-aligned, so adding half the label's width starts the label
            // LABEL_OFFSET px right of the current text.
            float labelX = centerX + textWidth / 2 + LABEL_OFFSET + mValuePaint.measureText(mLabel) / 2;
            canvas.drawText(mLabel, labelX, centerY + baselineShift, mValuePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return true;
        }
        // An up that the detector does not consume (not a fling) snaps to the nearest item; a
        // fling reaches justify through the handler instead.
        if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    /**
     * 按像素滚动，跨过整条时换当前条目
     */
    private void doScroll(int delta) {
        mScrollingOffset += delta;
        int itemHeight = getItemHeight();
        int itemsCount = mAdapter.getItemsCount();
        // Integer division truncates toward zero, so with height 44 an offset of 100 gives count 2
        // and leaves 12, and -50 gives -1 and leaves -6.
        int count = mScrollingOffset / itemHeight;
        int pos = mCurrentItem + count;
        // Past either end the item stops at the first or last index and the whole remainder stays
        // in the offset, which the clamps below then limit.
        if (pos < 0) {
            count = -mCurrentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            count = itemsCount - 1 - mCurrentItem;
            pos = itemsCount - 1;
        }
        mScrollingOffset -= count * itemHeight;
        mCurrentItem = pos;
        // At either end at most half an item can be pulled past.
        if (mCurrentItem == 0 && mScrollingOffset < -itemHeight / 2) {
            mScrollingOffset = -itemHeight / 2;
        }
        if (mCurrentItem == itemsCount - 1 && mScrollingOffset > itemHeight / 2) {
            mScrollingOffset = itemHeight / 2;
        }
        invalidate();
    }

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Touching during an animation stops the Scroller and drops pending handler messages;
            // true is returned only in that case.
            if (mIsScrollingPerformed) {
                mScroller.forceFinished(true);
                clearMessages();
                return true;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous minus the current finger y, so moving the finger up gives
            // a positive step toward later items.
            doScroll((int) distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int itemHeight = getItemHeight();
            // Absolute position in px, e.g. item 3 with offset 12 and height 44 gives 144.
            mLastScrollY = mCurrentItem * itemHeight + mScrollingOffset;
            int maxY = (mAdapter.getItemsCount() - 1) * itemHeight;
            // Velocity is negated so an upward fling raises the position, halved to shorten the
            // fling, and bounded to 0..maxY so it stays within the list.
            mScroller.fling(0, mLastScrollY, 0, (int) -velocityY / 2, 0, 0, 0, maxY);
            setNextMessage(MESSAGE_SCROLL);
            return true;
        }
    };

    /**
     * Clearing first keeps a single animation loop message pending.
     */
    private void setNextMessage(int message) {
        clearMessages();
        mAnimationHandler.sendEmptyMessage(message);
    }

    private void clearMessages() {
        mAnimationHandler.removeMessages(MESSAGE_SCROLL);
        mAnimationHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    /**
     * Runs on the main looper; each message advances the Scroller by elapsed time, applies the
     * step and reposts the same code until the run finishes.
     */
    private final Handler mAnimationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mScroller.computeScrollOffset();
            int currY = mScroller.getCurrY();
            // Example: last 144, now 160 gives delta -16, so doScroll(16).
            int delta = mLastScrollY - currY;
            mLastScrollY = currY;
            if (delta != 0) {
                doScroll(-delta);
            }
            // Stop near the end of a fling so justify can take over.
            if (Math.abs(currY - mScroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                mScroller.forceFinished(true);
            }
            if (!mScroller.isFinished()) {
                mAnimationHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == MESSAGE_SCROLL) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    /**
     * Example, height 44: offset 30 with a next item exceeds 22, becomes 30 - 45 = -15, and the
     * scroll of +15 reaches 45, crossing into the next item with 1 left over. Offset 10 simply
     * scrolls back by 10.
     */
    private void justify() {
        if (mAdapter == null) {
            return;
        }
        // The justify run starts at Scroller y 0, so the handler's last reading must match.
        mLastScrollY = 0;
        int offset = mScrollingOffset;
        int itemHeight = getItemHeight();
        // Moving to the neighbour in the offset's direction is allowed only if that neighbour
        // exists; otherwise the offset is scrolled back to the current item.
        boolean needToIncrease = offset > 0 ? mCurrentItem < mAdapter.getItemsCount() - 1 : mCurrentItem > 0;
        if (needToIncrease && Math.abs((float) offset) > itemHeight / 2f) {
            if (offset < 0) {
                offset += itemHeight + MIN_DELTA_FOR_SCROLLING;
            } else {
                offset -= itemHeight + MIN_DELTA_FOR_SCROLLING;
            }
        }
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            mScroller.startScroll(0, 0, 0, -offset, SCROLLING_DURATION);
            setNextMessage(MESSAGE_JUSTIFY);
        } else {
            finishScrolling();
        }
    }

    private void startScrolling() {
        if (!mIsScrollingPerformed) {
            mIsScrollingPerformed = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * The offset is zeroed even when no scrolling was flagged, so a pixel left by justify is
     * dropped and the current item is centred.
     */
    private void finishScrolling() {
        if (mIsScrollingPerformed) {
            mIsScrollingPerformed = false;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        mScrollingOffset = 0;
        invalidate();
    }

    /**
     * 滚动itemsToScroll条
     */
    private void scroll(int itemsToScroll, int time) {
        // The run goes from the present offset to itemsToScroll item heights, e.g. from item 2 to
        // 5 with offset 0 scrolls 0 to 132; justify aligns the result afterwards.
        mScroller.forceFinished(true);
        mLastScrollY = mScrollingOffset;
        int offset = itemsToScroll * getItemHeight();
        mScroller.startScroll(0, mLastScrollY, 0, offset - mLastScrollY, time);
        setNextMessage(MESSAGE_SCROLL);
        startScrolling();
    }
}
