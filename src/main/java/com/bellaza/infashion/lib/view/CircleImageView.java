/*
 * Draws the image as a circle: the drawable is turned into a bitmap, wrapped in a clamped
 * BitmapShader scaled like centerCrop, and painted with drawCircle, with an optional stroked ring
 * around it and the content description drawn as centered white text. Every image setter and both
 * constructors call initializeBitmap, which rebuilds mBitmap and then calls setup. setup
 * recomputes the circle geometry and the shader matrix, but it does nothing until the view has a
 * size, so onSizeChanged runs it again once layout gives one. onDraw relies on the rectangles,
 * radii and shader that setup leaves behind.
 */
package com.bellaza.infashion.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按centerCrop缩放后裁成圆形，可带一圈描边；a content description (a control whose
 * picture is a placeholder) is written over the circle, as WordImageView does
 */
public class CircleImageView extends ImageView {

    /**
     * Side length in pixels of the bitmap made for color drawables and for drawables with no
     * intrinsic size.
     */
    private static final int COLORDRAWABLE_DIMENSION = 2;

    private final RectF mDrawableRect = new RectF();
    private final RectF mBorderRect = new RectF();
    private final Matrix mShaderMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final Paint mWordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mBorderColor = Color.BLACK;
    private int mBorderWidth = 0;

    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private float mDrawableRadius;
    private float mBorderRadius;
    private ColorFilter mColorFilter;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setScaleType(ScaleType.CENTER_CROP);
        mBitmapPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mWordPaint.setColor(Color.WHITE);
        mWordPaint.setTextAlign(Paint.Align.CENTER);
        mWordPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mWordPaint.setShadowLayer(2, 0, 0, Color.BLACK);
        // Reads any drawable already set while the superclass was being built; at this point the
        // view has no size, so setup returns early.
        initializeBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ImageView's own drawing is skipped entirely; with no bitmap the view stays blank, and
        // the content description is drawn only when a bitmap exists.
        if (mBitmap == null) {
            return;
        }
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), mDrawableRadius, mBitmapPaint);
        if (mBorderWidth > 0) {
            canvas.drawCircle(mBorderRect.centerX(), mBorderRect.centerY(), mBorderRadius, mBorderPaint);
        }
        CharSequence word = getContentDescription();
        if (word != null) {
            // The baseline centers the text vertically: with height 100, ascent -11 and descent 3
            // it is (100 + 11 - 3) / 2 = 54.
            canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - mWordPaint.ascent() - mWordPaint.descent()) / 2f, mWordPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first call with a real size; earlier setup calls returned before computing anything.
        setup();
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(int borderColor) {
        // An unchanged color returns early, with no redraw.
        if (borderColor == mBorderColor) {
            return;
        }
        mBorderColor = borderColor;
        mBorderPaint.setColor(mBorderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == mBorderWidth) {
            return;
        }
        mBorderWidth = borderWidth;
        // The width changes both the ring and the inset picture, so the geometry is rebuilt rather
        // than just redrawn.
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initializeBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initializeBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initializeBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initializeBitmap();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Reference comparison: only a different filter object is applied to the bitmap paint.
        if (cf == mColorFilter) {
            return;
        }
        mColorFilter = cf;
        mBitmapPaint.setColorFilter(mColorFilter);
        invalidate();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A bitmap drawable hands back its own bitmap, with no rendering step.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            // Color drawables and drawables with no intrinsic size are rendered into a 2×2 bitmap,
            // which the shader then stretches over the circle.
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(COLORDRAWABLE_DIMENSION, COLORDRAWABLE_DIMENSION, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private void initializeBitmap() {
        mBitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    private void setup() {
        // Before the first layout both sizes are 0 and there is nothing to fit.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        if (mBitmap == null) {
            invalidate();
            return;
        }
        // CLAMP repeats the edge pixels wherever the scaled bitmap falls short of the circle.
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapPaint.setShader(mBitmapShader);

        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);

        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle fits the largest square centered in the padded area: a 100×80 view with no
        // padding gives an 80 square at left 10, top 0.
        int sideLength = Math.min(availableWidth, availableHeight);
        float left = getPaddingLeft() + (availableWidth - sideLength) / 2f;
        float top = getPaddingTop() + (availableHeight - sideLength) / 2f;
        mBorderRect.set(left, top, left + sideLength, top + sideLength);
        // The stroke is centered on the path, so half the border width comes off each side: with
        // border 4 the ring radius is (80 - 4) / 2 = 38, and its inner edge sits at 36.
        mBorderRadius = Math.min((mBorderRect.height() - mBorderWidth) / 2f, (mBorderRect.width() - mBorderWidth) / 2f);

        mDrawableRect.set(mBorderRect);
        if (mBorderWidth > 0) {
            // Insetting by one pixel less than the border turns the 80 square into 74 with radius
            // 37, which is one pixel past the ring's inner edge, so no gap shows between the
            // picture and the border.
            mDrawableRect.inset(mBorderWidth - 1.0f, mBorderWidth - 1.0f);
        }
        mDrawableRadius = Math.min(mDrawableRect.height() / 2f, mDrawableRect.width() / 2f);

        updateShaderMatrix();
        invalidate();
    }

    /**
     * Scales the bitmap so it covers mDrawableRect on both axes, centers it, then offsets it to
     * the rectangle's corner; it needs mBitmapShader, which setup creates just before calling
     * this.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        mShaderMatrix.set(null);
        // Compares aspect ratios without dividing: a 200×100 bitmap in a 74 square is relatively
        // wider, so scale = 74 / 100 = 0.74, the width becomes 148 and dx = (74 - 148) / 2 = -37,
        // cropping equal parts from the left and right.
        if (bitmapWidth * mDrawableRect.height() > mDrawableRect.width() * bitmapHeight) {
            scale = mDrawableRect.height() / (float) bitmapHeight;
            dx = (mDrawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = mDrawableRect.width() / (float) bitmapWidth;
            dy = (mDrawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        mShaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels before the rectangle's position is added.
        mShaderMatrix.postTranslate((int) (dx + 0.5f) + mDrawableRect.left, (int) (dy + 0.5f) + mDrawableRect.top);
        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }
}
