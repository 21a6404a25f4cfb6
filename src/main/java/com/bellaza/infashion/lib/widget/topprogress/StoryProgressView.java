/*
 * Draws a horizontal progress bar whose length scales with a value from 0 to 100, plus a white
 * percentage label ending just inside the bar's right end. init builds the paints and the
 * pixels-per-percent factor once, onSizeChanged makes the stroke as thick as the view, and
 * setProgress stores a new value and triggers onDraw. Bar length comes from the screen width, not
 * the view's own width, so 100% spans a screen-wide view.
 */
package com.bellaza.infashion.lib.widget.topprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StoryProgressView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint mProgressPaint;
    private int mProgressBarHeight;
    private Paint mTextPaint;
    private int mTextSize;
    private int mScreenWidth;
    private int mScreenHeight;
    private Context mContext;
    private int mProgressColor;
    /**
     * Pixels per percent, so on a 1080px-wide screen 50% draws a 540px bar.
     */
    private float mWidthPerPoint;
    /**
     * Only assigned in setProgress after its range check, so it stays within 0 to 100 and starts
     * at 0.
     */
    private int mCurProgress;
    private int mTextHeight;
    private final String TAG = StoryProgressView.class.getSimpleName();

    public StoryProgressView(Context context) {
        super(context);
        init();
    }

    public StoryProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StoryProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Measures a fixed sample with the same digit count as the progress ("0%", "10%" or "100%")
     * rather than the real text, so the label's offset changes only when the digit count changes.
     */
    private int getTextWidth(int progress) {
        if(PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 14135, new Class[]{Integer.TYPE}, Integer.TYPE)){
            return (int) PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 14135, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        Rect rect = new Rect();
        if(progress >= 0 && progress < 10){
            mTextPaint.getTextBounds("0%", 0, 2, rect);
        }else if(progress >= 10 && progress < 100){
            mTextPaint.getTextBounds("10%", 0, 3, rect);
        }else{
            mTextPaint.getTextBounds("100%", 0, 4, rect);
        }
        return rect.width();
    }

    private void init() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14136, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14136, new Class[0], Void.TYPE);
            return;
        }
        mContext = getContext();
        mScreenWidth = DisplayUtil.getScreenWidth(mContext);
        mScreenHeight = DisplayUtil.getScreenHeight(mContext);
        // Float division keeps the fraction, so 1080 gives 10.8 rather than 10.
        mWidthPerPoint = mScreenWidth / 100f;

        mProgressColor = Color.parseColor("#FF51B8F0");
        mProgressPaint = new Paint();
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeCap(Paint.Cap.SQUARE);
        // With the stroke width set to the view height in onSizeChanged, drawLine paints a solid
        // band instead of a hairline.
        mProgressPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextSize = DisplayUtil.dip2px(mContext, 13);
        mTextPaint.setTextSize(mTextSize);
        Rect rect = new Rect();
        mTextPaint.getTextBounds("0", 0, 1, rect);
        mTextHeight = rect.height();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 14137, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 14137, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke is centred on the line drawn at half this height, so the band covers the full
        // view height.
        mProgressBarHeight = h;
        mProgressPaint.setStrokeWidth(mProgressBarHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 14138, new Class[]{Canvas.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 14138, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        LogUtil.d(TAG, "view width: " + getWidth());
        LogUtil.d(TAG, "view height: " + getHeight());
        // Integer division happens before the float conversion, so a height of 9 gives 4.
        float startY = mProgressBarHeight / 2;
        float curWidth =  mCurProgress * mWidthPerPoint;
        canvas.drawLine(0, startY, curWidth, startY, mProgressPaint);
        // The label's left edge sits 5dp plus the text width left of the bar's end. At 3% on a
        // 1080px screen, curWidth is 32.4, so x is negative and the label starts left of the view.
        float x = curWidth - getTextWidth(mCurProgress) - DisplayUtil.dip2px(mContext, 5);
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        LogUtil.d(TAG, "font metrics: " + fontMetricsInt.toString());
        // Shifts the baseline so the text box is vertically centred on the bar. With ascent -30
        // and descent 8 this gives startY - 8 + 19, that is 11px below centre.
        float y = startY - fontMetricsInt.descent + (fontMetricsInt.descent - fontMetricsInt.ascent) / 2;
        canvas.drawText(mCurProgress + "%", x, y, mTextPaint);
    }

    public void setProgress(int progress){
        if(PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 14139, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 14139, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Out-of-range values are ignored and the previous progress stays drawn.
        if(progress < 0 || progress > 100){
            return;
        }
        mCurProgress = progress;
        // Schedules onDraw so the new length and label appear.
        invalidate();
    }
}
