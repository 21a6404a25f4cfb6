package com.bellaza.infashion.module.paster.custom.widget.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The free cropper of the custom paster screen: the photo moves and zooms freely under a fixed
 * frame (all gesture work is the lib cropper's). This one takes the frame colour as a colour int
 * and lets the screen choose the colour of the mask around the frame and of the frame's own area
 * behind the photo.
 */
public class PhotoCropViewFreedom extends com.bellaza.infashion.lib.component.cropper.PhotoCropViewFreedom {

    private int mFrameStrokeWidth = 2;
    private int mFrameColor = Color.parseColor("#FFE7513D");
    private int mMaskColor = Color.parseColor("#80000000");
    private int mFrameForegroundColor = Color.WHITE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PhotoCropViewFreedom(Context context) {
        super(context);
    }

    public PhotoCropViewFreedom(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public PhotoCropViewFreedom(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * Frame size and border in pixels, border colour as a colour int.
     */
    public void setFrameSize(int width, int height, int strokeWidth, int color) {
        mFrameStrokeWidth = strokeWidth;
        mFrameColor = color;
        super.setFrameSize(width, height, strokeWidth, String.format("#%08X", color));
    }

    /**
     * Colour laid over the photo outside the frame.
     */
    public void setMaskColor(int color) {
        mMaskColor = color;
        invalidate();
    }

    /**
     * Colour of the frame area where the photo does not cover it.
     */
    public void setFrameForegroundColor(int color) {
        mFrameForegroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        Rect frame = getFrameRect();
        int inset = (mFrameStrokeWidth + 1) / 2;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mFrameForegroundColor);
        canvas.drawRect(frame.left + inset, frame.top + inset, frame.right - inset, frame.bottom - inset, mPaint);

        // The photo, placed by the image matrix the gestures keep up to date.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int saveCount = canvas.save();
            canvas.concat(getImageMatrix());
            drawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }

        // Mask around the frame: above, below, left and right of it.
        mPaint.setColor(mMaskColor);
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mFrameStrokeWidth);
        mPaint.setColor(mFrameColor);
        canvas.drawRect(frame.left + inset, frame.top + inset, frame.right - inset, frame.bottom - inset, mPaint);
    }
}
