/*
 * Shows an image that darkens while pressed and, when given a positive count, paints a rounded
 * translucent badge in its lower-right corner with the count formatted through a string resource.
 * init builds the one Paint and a 2dp padding unit that all badge offsets in onDraw are multiples
 * of. Each method first asks PatchProxy.isSupport; when it returns true, the call goes to
 * accessDispatch and the body is skipped.
 */
package com.bellaza.infashion.lib.widget.InGridImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridImageView extends ImageView {

    private int mLeaverNumber = 0;
    private Paint mPaint;
    private String mLeaveImageColor = "#4d000000";

    private int mPadding;

    public GridImageView(Context context) {
        this(context, DisplayUtil.sp2px(context, 10.0F));
    }

    /**
     * The float goes straight to Paint.setTextSize, which works in pixels; the other constructors
     * convert 10sp to pixels before passing it here.
     */
    public GridImageView(Context context, float textSizeInSp) {
        super(context);
        init(context, textSizeInSp);
    }
    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, DisplayUtil.sp2px(context, 10.0F));
    }

    private void init(Context c, float textSizeInSp) {
        if(PatchProxy.isSupport(new Object[]{c, textSizeInSp}, this, changeQuickRedirect, false, 12930, new Class[]{Context.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{c, textSizeInSp}, this, changeQuickRedirect, false, 12930, new Class[]{Context.class, float.class}, void.class);
            return;
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(textSizeInSp);
        mPadding = DisplayUtil.dip2px(c, 2.0F);
    }

    /**
     * Zero or negative hides the badge; the value is only read by onDraw.
     */
    public void setLeverNumber(int number) {
        mLeaverNumber = number;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 12931, new Class[]{MotionEvent.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 12931, new Class[]{MotionEvent.class}, boolean.class);
        }
        // Tint on press, clear on release or cancel; super's result is still returned, so normal
        // click handling runs.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setColorFilter(Color.parseColor("#55000000"));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                clearColorFilter();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 12932, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 12932, new Class[]{Canvas.class}, void.class);
            return;
        }
        super.onDraw(canvas);
        if (mLeaverNumber > 0) {
            // Colors are set on every draw because the shared Paint is left white by the previous
            // pass's text.
            mPaint.setARGB(0x4d, 0x33, 0x33, 0x33);
            String text = String.format(getResources().getString(R.string.grid_image_display), mLeaverNumber + "");
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float textWith = mPaint.measureText(text);
            float textHeight = fontMetrics.bottom - fontMetrics.top;

            // The text box ends 9 padding units from the right and 6 from the bottom. With
            // mPadding 4px on a 300x300 canvas, rightX is 264 and bottomY 276; text 40px wide and
            // 26px tall gives left 224 and top 250.
            float rightX = canvas.getWidth() - 5 * mPadding - 4 * mPadding;
            float bottomY = canvas.getHeight() - 5 * mPadding - mPadding;
            float left = rightX - textWith;
            float top = bottomY - textHeight;

            // The radius is half the pill's height: in the example the rect is 208..280 by
            // 246..280, 34px high, and (26+8)/2 = 17, so both ends are fully round.
            float round = (textHeight + 2 * mPadding) / 2;
            canvas.drawRoundRect(new RectF(left - 4 * mPadding, top - mPadding, rightX + 4 * mPadding, bottomY + mPadding), round, round, mPaint);

            mPaint.setColor(Color.WHITE);
            // fontMetrics.top is negative, so top - top*0.98 places the baseline just below the
            // ascent, keeping the glyphs inside the pill.
            canvas.drawText(text, left, top - fontMetrics.top * 0.98f, mPaint);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12933, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12933, new Class[0], void.class);
            return;
        }
        super.onDetachedFromWindow();
        // The view holds no drawable once detached, so after reattaching it shows nothing until an
        // image is set again.
        setImageDrawable(null);
    }

	public static ChangeQuickRedirect changeQuickRedirect;
}
