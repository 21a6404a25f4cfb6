/*
 * Shows a painting bitmap scaled into a view rectangle and turns touches into brush or erase
 * strokes for a native brush engine, while tracking undo and redo counts that drive the callback's
 * buttons. The touch listener hands view coordinates to updateBrushOil, which keeps only points
 * inside mRect, scales them into bitmap pixels with mAdjustedRatio and posts doBrushOp or
 * doEraseOp. mRect and mAdjustedRatio come from BitmapUtil.adjustBitmapDrawRect when a bitmap is
 * set, on size change or on the first draw, and both drawing and touch mapping read them. Each
 * stroke that reached the image ends in brushOnceDone, and the undo and redo overrides move the
 * same two counters, which are capped at MAX. Every method first asks PatchProxy whether
 * changeQuickRedirect handles the call; if it does, the call is dispatched there and the body is
 * skipped.
 */
package com.bellaza.infashion.publish2.component.function.oilpainting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bellaza.infashion.jni.InImgBrushing.BrushTouchNotifyType;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OilPaintingView extends OilPaintingAbsView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Centre of the erase circle drawn in onDraw, in view coordinates.
     */
    private int mCurrX;
    private int mCurrY;
    /**
     * Previous point, where erase interpolation starts; only DOWN, UP and erase-mode MOVE update
     * it.
     */
    private int mLastX;
    private int mLastY;
    /**
     * Caps both counters and is also passed to the native brush as its undo depth, so the two
     * limits stay equal.
     */
    private int    MAX             = 20;

    /**
     * Strokes that can still be undone; mUndoCount counts undos that can still be redone.
     */
    private int mTotalBrushCount = 0;
    private int mUndoCount       = 0;

    /**
     * Set once the draw rectangle has been computed successfully; only resetAdjust clears it.
     */
    private boolean mAdjusted      = false;
    /**
     * Bitmap pixels per view pixel: view offsets are multiplied by it to reach bitmap coordinates,
     * and the erase radius is divided by it to reach view size.
     */
    private float   mAdjustedRatio = 1.0f;
    /**
     * View-space rectangle the bitmap is drawn into; touches outside it never reach the native
     * brush.
     */
    private Rect    mRect = new Rect();

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * While false the erase circle is drawn.
     */
    private boolean mTouchUp = true;
    /**
     * Set by updateBrushOil when any point of the current stroke fell inside mRect; decides both
     * end clamping and whether the stroke counts.
     */
    private boolean mStrokeHasPoint = false;

    public OilPaintingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view consumes its own touches through this listener instead of overriding
        // onTouchEvent.
        setOnTouchListener(mTouchListener);

        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 19144, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 19144, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            // Masking keeps only the action code, so pointer-index bits do not hide DOWN, MOVE or
            // UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                int downX = (int) event.getX();
                int downY = (int) event.getY();

                mCurrX = mLastX = downX;
                mCurrY = mLastY = downY;

                // TouchBegin is only sent when the press lands on the bitmap. TouchEnd is moved
                // onto mRect when the finger lifts outside it after touching the image.
                mStrokeHasPoint = false;
                if (mRect.contains(downX, downY)) {
                    updateBrushOil(downX, downY, BrushTouchNotifyType.NotifyTouchBegin);
                }

                // Clearing this makes onDraw show the erase circle until the finger lifts.
                mTouchUp = false;
                if (mCallback != null) {
                    mCallback.onTouchDown();
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();

                if (isEraseMode()) {
                    // interpolate intermediate points so the erase path has no gaps
                    int step = (int) Math.ceil((int) Math.sqrt((moveX - mLastX) * (moveX - mLastX) + (moveY - mLastY) * (moveY - mLastY))
                            / (mEraseRadius / 3.0f) + 0.5f);
                    // Example with an erase radius of 30: from (0,0) to (30,40) the distance is
                    // 50, 50 / 10 + 0.5 = 5.5, rounded up to 6 points, the first at (5,6) and the
                    // last exactly at (30,40). A zero-length move still gives one point, so step
                    // is never zero here.
                    for (int i = 0; i < step; ++i) {
                        int x = mLastX + (i + 1) * (moveX - mLastX) / step;
                        int y = mLastY + (i + 1) * (moveY - mLastY) / step;
                        mCurrX = x;
                        mCurrY = y;
                        updateBrushOil(x, y, BrushTouchNotifyType.NotifyTouchMove);
                    }

                    // The next move interpolates from where this one ended.
                    mLastX = moveX;
                    mLastY = moveY;
                }
                else if (isBrushMode()) {
                    // Brush mode sends one raw point per event and leaves mLastX, mLastY and the
                    // circle centre unchanged.
                    updateBrushOil(moveX, moveY, BrushTouchNotifyType.NotifyTouchMove);
                }
            }
            break;

            // CANCEL is handled like UP so a stroke that touched the image is always ended and counted.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                mCurrX = upX;
                mCurrY = upY;
                mLastX = upX;
                mLastY = upY;
                if (mStrokeHasPoint) {
                    // Rect.contains excludes the right and bottom edges, hence the minus one.
                    // Example: mRect (0,0,100,200) and a lift at (150,-10) becomes (99,0), so the
                    // end event passes updateBrushOil's check.
                    upX = Math.max(mRect.left, Math.min(upX, mRect.right - 1));
                    upY = Math.max(mRect.top, Math.min(upY, mRect.bottom - 1));
                }
                // Always sent; when no earlier point was inside and the lift is outside mRect,
                // updateBrushOil drops it.
                updateBrushOil(upX, upY, BrushTouchNotifyType.NotifyTouchEnd);
                // An UP or CANCEL counts as one stroke for undo bookkeeping only if some point
                // fell inside mRect.
                if (mStrokeHasPoint) {
                    // The flag is read after the end event, so a stroke whose only inside point is
                    // the lift point also counts.
                    brushOnceDone();
                }
                mTouchUp = true;
                if (mCallback != null) {
                    mCallback.onTouchUp();
                }
                break;
            }

            // Redraws after every event so the bitmap and the circle follow the finger; returning
            // true keeps MOVE and UP coming to this listener.
            postInvalidate();

            return true;
        }
    };

    @Override
    public boolean performClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19127, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19127, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return super.performClick();
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19128, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19128, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
    }

    @Override
    public void setPaintingBitmap(Bitmap bmp, boolean remove) {
        if (PatchProxy.isSupport(new Object[]{bmp, Byte.valueOf(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19129, new Class[]{Bitmap.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bmp, Byte.valueOf(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19129, new Class[]{Bitmap.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The parent stores the bitmap before adjustPaintingBitmap reads mPaintingBitmap. Once
        // mAdjusted is set the rectangle is not refitted, so resetAdjust must come first when a
        // new bitmap has different proportions.
        super.setPaintingBitmap(bmp, remove);
        adjustPaintingBitmap();
    }

    @Override
    public void setNumOfStepsToUndo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19130, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19130, new Class[0], Void.TYPE);
            return;
        }
        // Keeps the native history depth equal to the cap on mTotalBrushCount.
        mNativeBrush.SetNumOfStepsToUndo(MAX);
    }

    private void adjustPaintingBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19131, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19131, new Class[0], Void.TYPE);
            return;
        }
        if (!mAdjusted) {
            // Float.MIN_VALUE is treated as failure: mAdjusted stays false, so preparePainting
            // retries on each later draw.
            float scale = BitmapUtil.adjustBitmapDrawRect(this, mPaintingBitmap, mRect);
            if (scale != Float.MIN_VALUE) {
                mAdjusted = true;
                mAdjustedRatio = scale;
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)}, this, changeQuickRedirect, false, 19132, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)}, this, changeQuickRedirect, false, 19132, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);

        // Refits on every size change whether or not mAdjusted is set, and leaves mAdjusted
        // unchanged.
        float tmp = BitmapUtil.adjustBitmapDrawRect(this, mPaintingBitmap, mRect);
        if (tmp != Float.MIN_VALUE) {
            mAdjustedRatio = tmp;
        }
    }

    /**
     * Computes the draw rectangle lazily, so a bitmap set before layout is fitted on the first
     * draw.
     */
    private void preparePainting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19133, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19133, new Class[0], Void.TYPE);
            return;
        }
        if (!mAdjusted) {
            adjustPaintingBitmap();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 19134, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 19134, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);

        // The bitmap is drawn before the circle so the circle stays on top.
        preparePainting();
        drawPainting(canvas);

        drawEraseCircle(canvas);
    }

    private void drawEraseCircle(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 19135, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 19135, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // mode 2 is erase mode
        if (this.mMode == 2 && !mTouchUp) {
            // Example: an erase radius of 30 bitmap pixels at a ratio of 2 gives a 15-pixel circle
            // on screen.
            canvas.drawCircle(mCurrX, mCurrY, mEraseRadius / mAdjustedRatio, mPaint);
        }
    }

    private void drawPainting(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 19136, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 19136, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        if (BitmapUtil.checkBitmapValid(mPaintingBitmap)) {
            // A null source rectangle draws the whole bitmap, scaled into mRect.
            canvas.drawBitmap(mPaintingBitmap, null, mRect, null);
        }
    }

    private void updateBrushOil(int x, int y, final BrushTouchNotifyType type) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(x), Integer.valueOf(y), type}, this, changeQuickRedirect, false, 19137, new Class[]{Integer.TYPE, Integer.TYPE, BrushTouchNotifyType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(x), Integer.valueOf(y), type}, this, changeQuickRedirect, false, 19137, new Class[]{Integer.TYPE, Integer.TYPE, BrushTouchNotifyType.class}, Void.TYPE);
            return;
        }
        if (mRect.contains(x, y)) {
            mStrokeHasPoint = true;
            int tx = x - mRect.left;
            int ty = y - mRect.top;
            // Example: mRect left 40 and top 100, a touch at (140,150) and a ratio of 2 give
            // bitmap point (200,100).
            final int fx = (int) (tx * mAdjustedRatio);
            final int fy = (int) (ty * mAdjustedRatio);

            if (isBrushMode()) {

                // The operation runs later from the view's message queue; fx, fy and type are
                // captured now, so later touches cannot change them. In neither mode nothing is
                // posted, but mStrokeHasPoint is still set.
                post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19142, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19142, new Class[0], Void.TYPE);
                        } else {
                            doBrushOp(fx, fy, type);

                        }

                    }
                });

            } else if (isEraseMode()) {

                post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19143, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19143, new Class[0], Void.TYPE);
                        } else {
                            doEraseOp(fx, fy, type);

                        }

                    }
                });

            }
        }
    }

    private void brushOnceDone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19138, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19138, new Class[0], Void.TYPE);
            return;
        }
        // A new stroke makes earlier undos impossible to redo, so the redo count goes back to
        // zero.
        ++mTotalBrushCount;
        mUndoCount = 0;

        // Example with MAX 20: a 21st stroke leaves the count at 20, matching the native history
        // depth.
        if (mTotalBrushCount > MAX) {
            mTotalBrushCount = MAX;
        }

        if (mCallback != null) {
            mCallback.onRedoEnabled(false);
            mCallback.onUndoEnabled(mTotalBrushCount > 0);
        }
    }

    @Override
    public void onRedoOnce() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19139, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19139, new Class[0], Void.TYPE);
            return;
        }
        super.onRedoOnce();

        // Moves one step from the redo side back to the undo side.
        --mUndoCount;
        ++mTotalBrushCount;

        if (mTotalBrushCount > MAX) {
            mTotalBrushCount = MAX;
        }

        if (mCallback != null) {
            // Undo stays enabled while fewer than MAX undos are pending and some stroke is left to
            // undo.
            if (mUndoCount < MAX && mTotalBrushCount > 0) {
                mCallback.onUndoEnabled(true);
            }
            else {
                mCallback.onUndoEnabled(false);
            }

            mCallback.onRedoEnabled(mUndoCount > 0);
        }
    }

    @Override
    public void onUndoOnce() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19140, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19140, new Class[0], Void.TYPE);
            return;
        }
        super.onUndoOnce();

        // Example with three strokes: one undo gives undo count 1 and total 2, so both buttons are
        // enabled; after the third undo the total is 0 and undo is disabled.
        ++mUndoCount;
        --mTotalBrushCount;

        if (mCallback != null) {
            if (mUndoCount < MAX && mTotalBrushCount > 0) {
                mCallback.onUndoEnabled(true);
            }
            else {
                mCallback.onUndoEnabled(false);
            }

            mCallback.onRedoEnabled(mUndoCount > 0);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19141, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19141, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Counters are cleared after the parent's teardown, so a reused view starts with empty
        // history.
        mTotalBrushCount = 0;
        mUndoCount = 0;
    }

    public void resetAdjust() {
        // The next setPaintingBitmap or draw then refits mRect and the ratio.
        mAdjusted = false;
    }
}
