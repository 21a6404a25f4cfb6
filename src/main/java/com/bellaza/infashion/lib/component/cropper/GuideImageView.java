/*
 * Full-screen guide overlay that decodes one guide bitmap when it is built, then draws it centered
 * over a translucent black fill and hides itself on the first touch. All three constructors run
 * init, so the bitmap is decoded before the first draw. onDraw returns without drawing anything,
 * not even the ImageView's own content, when decoding returned null or the bitmap has been
 * recycled. setClickable(true) lets the view receive every touch, so the first touch reaches
 * onTouchEvent.
 */
package com.bellaza.infashion.lib.component.cropper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bellaza.infashion.lib.R;

public class GuideImageView extends ImageView {
    private int mResId = R.drawable.bussiness_icon_cropper_guide_image;
    private Rect mRect = new Rect();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mGuideBitmap;

    public GuideImageView(Context context) {
        this(context, null);
    }

    public GuideImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        mGuideBitmap = BitmapFactory.decodeResource(getResources(), mResId);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch, including the first ACTION_DOWN, sets GONE before normal click handling runs,
        // so a single tap dismisses the guide.
        setVisibility(GONE);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mGuideBitmap == null || mGuideBitmap.isRecycled())
            return;
        int width = mGuideBitmap.getWidth();
        int height = mGuideBitmap.getHeight();
        super.onDraw(canvas);
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(Color.BLACK);
        // Alpha 150 out of 255 dims the content underneath to roughly 59% black behind the guide
        // image.
        mPaint.setAlpha(150);
        mPaint.setAntiAlias(true);
        canvas.drawRect(mRect, mPaint);
        // Integer division centers the bitmap; for example, a 1080-wide view and a 400-wide bitmap
        // give a left edge of 340. A bitmap larger than the view gets a negative offset and is
        // clipped evenly on both sides.
        canvas.drawBitmap(mGuideBitmap, (getWidth() - width) /2, (getHeight() - height)/2, null);
    }
}
