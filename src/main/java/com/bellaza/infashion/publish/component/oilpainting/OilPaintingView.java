/*
 * Concrete painting view that fits the working bitmap into a rectangle of the view, turns touches
 * into native brush or eraser calls, and keeps undo and redo counters for the host. A touch that
 * starts inside mRect begins a stroke. View coordinates are shifted by the rect origin and
 * multiplied by mAdjustedRatio to reach bitmap pixels, and each operation is posted to the UI
 * thread's queue. Ending a begun stroke counts one step, and new strokes, undo and redo update the
 * counters and report availability through the callback. MAX caps both the counters and the native
 * undo depth.
 */
package com.bellaza.infashion.publish.component.oilpainting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bellaza.infashion.jni.InImgBrushing;
import com.bellaza.infashion.lib.util.BitmapUtil;

public class OilPaintingView extends OilPaintingAbsView {

    /**
     * Undo limit, passed to the native library and used to cap mTotalBrushCount.
     */
    private int MAX = 20;

    /**
     * Strokes that can still be undone, capped at MAX.
     */
    private int mTotalBrushCount = 0;
    /**
     * Undos in a row that can be redone; a new stroke resets it to 0.
     */
    private int mUndoCount = 0;

    private boolean mAdjusted = false;
    /**
     * Bitmap pixels per view pixel, from adjustBitmapDrawRect; it stays 1.0 until that succeeds.
     */
    private float mAdjustedRatio = 1.0f;

    /**
     * Where the painting is drawn, in view coordinates; touches outside it are ignored.
     */
    private Rect mRect = new Rect();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * True between touches; the eraser circle is drawn only while a finger is down.
     */
    private boolean mTouchUp = true;
    /**
     * True only when ACTION_DOWN landed inside mRect, so only such strokes send an end event and
     * count as a step.
     */
    private boolean mStrokeBegun = false;

    private int mLastX, mLastY;
    private int mCurrX, mCurrY;

    public OilPaintingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(mTouchListener);

        mPaint.setColor(0xffffffff);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void setPaintingBitmap(Bitmap bitmap, boolean isCopy) {
        super.setPaintingBitmap(bitmap, isCopy);
        // Tries to fit the bitmap as soon as it is set; if fitting fails, onDraw retries.
        adjustPaintingBitmap();
    }

    @Override
    protected void setNumOfStepsToUndo() {
        mNativeBrush.SetNumOfStepsToUndo(MAX);
    }

    @SuppressLint("ClickableViewAccessibility")
    View.OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    mCurrX = mLastX = x;
                    mCurrY = mLastY = y;
                    mStrokeBegun = mRect.contains(x, y);
                    if (mStrokeBegun) {
                        updateBrushOil(x, y, InImgBrushing.BrushTouchNotifyType.NotifyTouchBegin);
                    }
                    mTouchUp = false;
                    if (mCallback != null) {
                        mCallback.onTouchDown();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = (int) event.getX();
                    y = (int) event.getY();
                    // Erase moves are filled in with evenly spaced points about a third of the
                    // radius apart. With radius 30, a move from (0,0) to (30,40) has delta 50 and
                    // count ceil(50/10+0.5) = 6, giving points (5,6), (10,13) … (30,40). A
                    // zero-length move still sends one point.
                    if (isEraseMode()) {
                        int deltaX = x - mLastX;
                        int deltaY = y - mLastY;
                        int delta = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                        int count = (int) Math.ceil(delta / (mEraseRadius / 3.0f) + 0.5f);
                        for (int i = 0; i < count; i++) {
                            int tx = mLastX + (i + 1) * deltaX / count;
                            int ty = mLastY + (i + 1) * deltaY / count;
                            mCurrX = tx;
                            mCurrY = ty;
                            updateBrushOil(tx, ty, InImgBrushing.BrushTouchNotifyType.NotifyTouchMove);
                        }
                        mLastX = x;
                        mLastY = y;
                    } else if (isBrushMode()) {
                        updateBrushOil(x, y, InImgBrushing.BrushTouchNotifyType.NotifyTouchMove);
                    }
                    break;
                // Up and cancel both end a begun stroke and count it as one undoable step.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    x = (int) event.getX();
                    y = (int) event.getY();
                    mCurrX = x;
                    mCurrY = y;
                    mLastX = x;
                    mLastY = y;
                    if (mStrokeBegun) {
                        // The end point is clamped into mRect so the contains check in
                        // updateBrushOil passes and the library always gets NotifyTouchEnd; right
                        // and bottom are exclusive, hence the -1. With mRect (0,100,1080,1500),
                        // lifting at (1200,50) ends at (1079,100).
                        updateBrushOil(Math.max(mRect.left, Math.min(x, mRect.right - 1)),
                                Math.max(mRect.top, Math.min(y, mRect.bottom - 1)),
                                InImgBrushing.BrushTouchNotifyType.NotifyTouchEnd);
                        brushOnceDone();
                        mStrokeBegun = false;
                    }
                    mTouchUp = true;
                    if (mCallback != null) {
                        mCallback.onTouchUp();
                    }
                    break;
            }
            // Redraws after every event so the eraser circle follows the finger; returning true
            // keeps the rest of the gesture coming to this listener.
            postInvalidate();
            return true;
        }
    };

    private void adjustPaintingBitmap() {
        if (!mAdjusted) {
            // Fills mRect and returns the ratio. Float.MIN_VALUE means it failed, so mAdjusted
            // stays false and preparePainting retries on later draws; once it succeeds, later
            // bitmaps keep the same rect and ratio.
            float f = BitmapUtil.adjustBitmapDrawRect(this, mPaintingBitmap, mRect);
            if (f != Float.MIN_VALUE) {
                mAdjusted = true;
                mAdjustedRatio = f;
            }
        }
    }

    private void preparePainting() {
        if (!mAdjusted) {
            adjustPaintingBitmap();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        preparePainting();
        drawPainting(canvas);
        drawEraseCircle(canvas);
    }

    private void drawEraseCircle(Canvas canvas) {
        if (mMode == MODE_ERASE && !mTouchUp) {
            // mEraseRadius is in bitmap pixels, so dividing by the ratio gives the on-screen size:
            // radius 60 at ratio 2 draws 30.
            canvas.drawCircle(mCurrX, mCurrY, mEraseRadius / mAdjustedRatio, mPaint);
        }
    }

    private void drawPainting(Canvas canvas) {
        if (BitmapUtil.checkBitmapValid(mPaintingBitmap)) {
            // Scales the whole bitmap into mRect.
            canvas.drawBitmap(mPaintingBitmap, null, mRect, null);
        }
    }

    /**
     * Points outside mRect are dropped. For example, with ratio 2 and mRect at left 0 and top 100,
     * a touch at (100,150) becomes bitmap pixel (200,100).
     */
    private void updateBrushOil(int x, int y, final InImgBrushing.BrushTouchNotifyType type) {
        if (mRect.contains(x, y)) {
            int tx = x, ty = y;
            tx -= mRect.left;
            ty -= mRect.top;

            final int fx = (int) (tx * mAdjustedRatio), fy = (int) (ty * mAdjustedRatio);

            if (isBrushMode()) {
                // Posting defers the native call to a later turn of the UI thread's queue, while
                // the mode is checked now, when the touch arrives.
                post(new Runnable() {
                    @Override
                    public void run() {
                        doBrushOp(fx, fy, type);
                    }
                });
            } else if (isEraseMode()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        doEraseOp(fx, fy, type);
                    }
                });
            }
        }
    }

    private void brushOnceDone() {
        mTotalBrushCount++;
        mUndoCount = 0;
        // Keeps the count in line with the native undo depth: after 25 strokes it is 20.
        if (mTotalBrushCount > MAX) {
            mTotalBrushCount = MAX;
        }
        if (mCallback != null) {
            // A new stroke discards redo, and undo is available once any stroke is counted.
            mCallback.onRedoEnabled(false);
            mCallback.onUndoEnabled(mTotalBrushCount > 0);
        }
    }

    @Override
    public void onRedoOnce() {
        super.onRedoOnce();
        // Reverses onUndoOnce: one less redo and one more undoable stroke, capped at MAX.
        mUndoCount--;
        mTotalBrushCount++;
        if (mTotalBrushCount > MAX) {
            mTotalBrushCount = MAX;
        }
        if (mCallback != null) {
            // Undo stays on while fewer than MAX undos are pending and strokes remain; redo stays
            // on while undos remain.
            if (mUndoCount < MAX && mTotalBrushCount > 0) {
                mCallback.onUndoEnabled(true);
            } else {
                mCallback.onUndoEnabled(false);
            }
            mCallback.onRedoEnabled(mUndoCount > 0);
        }
    }

    @Override
    public void onUndoOnce() {
        super.onUndoOnce();
        // After 3 strokes, three undos bring the total to 0 and the undo count to 3, so undo turns
        // off and redo stays on.
        mUndoCount++;
        mTotalBrushCount--;
        if (mCallback != null) {
            if (mUndoCount < MAX && mTotalBrushCount > 0) {
                mCallback.onUndoEnabled(true);
            } else {
                mCallback.onUndoEnabled(false);
            }
            mCallback.onRedoEnabled(mUndoCount > 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counters are reset after the base class has released the library and bitmaps.
        mTotalBrushCount = 0;
        mUndoCount = 0;
    }

}
