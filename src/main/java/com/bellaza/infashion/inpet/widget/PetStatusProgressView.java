/*
 * Shows a pet status bar built from two bitmaps given as styleable attributes, with a thin
 * translucent strip and a short-lived text tip drawn over it. The view measures itself to the
 * background bitmap, which onSizeChanged scales to the view size; setProgress then crops the
 * foreground bitmap to a width computed from that stored size. processTipData posts a task that
 * shows the tip's change_value and schedules a second task that clears it after the tip's
 * duration. Each new tip cancels any pending tasks from the one before.
 */
package com.bellaza.infashion.inpet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.app.inpet.R;
import com.bellaza.infashion.inpet.bean.BeanActionTip;
import com.bellaza.infashion.lib.util.DisplayUtil;

public class PetStatusProgressView extends View {

    /**
     * Bound to the constructing thread's looper, so the show and hide tasks run there.
     */
    private Handler mHandler = new Handler();
    private Runnable mShowTipTask;
    private Runnable mHideTask;

    private Bitmap progressDrawable;
    private Bitmap progressBgDrawable;

    private Rect progressRect;
    private Rect progressRectDst;
    private int viewWidth;
    private int viewHeight;
    private Paint mTextPaint;
    private Paint mTranslucentPaint;
    private RectF translucentRect;
    private String mChangeText;
    private Rect mTextBoundRect;
    private RectF progressBgRect;

    public PetStatusProgressView(Context context) {
        this(context, null);
    }

    public PetStatusProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PetStatusProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PetStatusProgress);
        int progressDrawableId = typedArray.getResourceId(R.styleable.PetStatusProgress_progressDrawable, -1);
        int bgProgressDrawableId = typedArray.getResourceId(R.styleable.PetStatusProgress_bgProgressDrawable, -1);
        progressDrawable = BitmapFactory.decodeResource(getResources(), progressDrawableId);
        progressBgDrawable = BitmapFactory.decodeResource(getResources(), bgProgressDrawableId);
        typedArray.recycle();

        init();
    }

    private void init() {
        mTranslucentPaint = new Paint();
        mTranslucentPaint.setColor(0xFFFFFFFF);
        mTranslucentPaint.setAlpha(40);

        mTextPaint = new Paint();
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(DisplayUtil.sp2px(getContext(), 12));

        translucentRect = new RectF();

        progressRect = new Rect();
        progressRectDst = new Rect();
        progressBgRect = new RectF();
        mTextBoundRect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (progressBgDrawable != null) {
            // Overrides the size the layout asked for, so the view takes the background bitmap's
            // pixel size whenever one was decoded.
            setMeasuredDimension(progressBgDrawable.getWidth(), progressBgDrawable.getHeight());
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // Replaces the bitmap with a copy scaled to the new size, so drawing it at 0,0 fills the
        // view exactly.
        progressBgDrawable = Bitmap.createScaledBitmap(progressBgDrawable, w, h, true);
        progressBgRect.set(0, 0, w, h);

        // The strip is 15dp shorter than the view and 6dp tall; draw shifts it 14dp down from the
        // top.
        translucentRect.set(0, 0, w - DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 6));

    }

    public void setProgress(int progress) {
        progress = Math.min(100, Math.max(0, progress));

        // Keeps at least 26dp of the bar visible even at zero progress.
        int subWidth = DisplayUtil.dip2px(getContext(), 26);
        int progressWidth = viewWidth - subWidth;
        // A 200-pixel view where 26dp equals 52 pixels, at progress 50, gives 148 * 0.5 + 52 = 126
        // pixels.
        progressWidth = (int) ((progressWidth * progress * 1.0f / 100) + subWidth);

        // Rescales the current bitmap on each call, which relies on viewWidth and viewHeight
        // having been set by onSizeChanged.
        progressDrawable = Bitmap.createScaledBitmap(progressDrawable, viewWidth, viewHeight, true);
        // Takes the right-most progressWidth pixels of the bitmap and draws them at the left edge,
        // so the image's right end stays intact as the bar grows.
        progressRect.set(viewWidth - progressWidth, 0, viewWidth, viewHeight);
        progressRectDst.set(0, 0, progressWidth, viewHeight);

        invalidate();
    }

    private void resetCallback() {
        if (mShowTipTask != null) {
            mHandler.removeCallbacks(mShowTipTask);
        }

        if (mHideTask != null) {
            mHandler.removeCallbacks(mHideTask);
        }
    }

    public void processTipData(BeanActionTip actionTip) {
        // Cancels pending show and hide tasks so that an earlier tip cannot overwrite or clear
        // this one.
        resetCallback();
        final String change_value = actionTip.change_value;
        // Measured here and read by draw to center the text.
        mTextPaint.getTextBounds(change_value, 0, change_value.length(), mTextBoundRect);

        // duration is in seconds, so 3 gives a display time of 3000 ms.
        final int delayMillis = actionTip.duration * 1000;

        mShowTipTask = new Runnable() {
            @Override
            public void run() {
                mChangeText = change_value;

                invalidate();

                // The hide timer starts only once the tip is actually shown.
                hideTip(delayMillis);
            }
        };

        // Even with zero delay, the show is deferred to a later pass of the Handler's message
        // loop.
        mHandler.postDelayed(mShowTipTask, 0);
    }

    private void hideTip(long delayMillis) {
        mHideTask = new Runnable() {
            @Override
            public void run() {
                mChangeText = "";

                invalidate();
            }
        };

        mHandler.postDelayed(mHideTask, delayMillis);
    }

    @Override
    public void draw(Canvas canvas) {
        // Overriding draw and calling super first paints these layers over everything the base
        // View drew.
        super.draw(canvas);

        canvas.clipRect(0, 0, viewWidth, viewHeight);

        canvas.drawBitmap(progressBgDrawable, 0, 0, null);
        canvas.drawBitmap(progressDrawable, progressRect, progressRectDst, null);

        canvas.save();
        canvas.translate(0, DisplayUtil.dip2px(getContext(), 14));
        // A corner radius of 200 far exceeds half the strip height, so the ends come out fully
        // rounded.
        canvas.drawRoundRect(translucentRect, 200, 200, mTranslucentPaint);
        canvas.restore();

        if (!TextUtils.isEmpty(mChangeText)) {
            // Centered horizontally with the bounds from processTipData; the y value is the text
            // baseline, placed so the text box sits roughly at mid-height.
            canvas.drawText(mChangeText, 0, mChangeText.length(),
                    (viewWidth - mTextBoundRect.width()) * 1.0f / 2,
                    (viewHeight + mTextBoundRect.height()) * 1.0f / 2,
                    mTextPaint);
        }
    }
}
