/*
 * Draws a photo bitmap fitted into the band of this view between a top offset and a bottom Y,
 * either upright or turned by 90, 180 or -90 degrees. setViewSize supplies the band,
 * setPhotoBitmap supplies the bitmap and enables redraws, and setRotation picks the angle and
 * triggers onDraw. onDraw sizes a shared Rect with adjustBitmapDrawRect, rotates and translates
 * the canvas, and draws into that Rect. Draw errors are caught and logged.
 */
package com.bellaza.camera2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bellaza.infashion.lib.util.LogUtil;

@SuppressLint("AppCompatCustomView")
public class RotateImageView extends ImageView {

    private Bitmap bitmap;
    private int orientation;
    private int viewWidth;
    private int viewTop;
    private int bottomY;
    private int viewHeight;
    private int bottomHeight;

    private final String tag = "ROTATION";

    /**
     * Set by setCurrRotation and setRotation; only setRotation also copies it into orientation,
     * which is what onDraw reads.
     */
    private int currRotation;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPhotoBitmap(Bitmap bitmap) {
        setPhotoBitmap(bitmap, 0);
    }

    /**
     * The orientation argument is not stored; the angle comes only from setRotation. Setting
     * isStart lets later setRotation calls redraw.
     */
    public void setPhotoBitmap(Bitmap bitmap, int orientation) {
        this.bitmap = bitmap;
        invalidate();
        isStart = true;
    }

    public void stopRotation() {
        isStart = false;
    }

    /**
     * Maps 270 to 90 and 90 to -90, passing other values through, so callers reach the -90 and 90
     * branches of onDraw.
     */
    public void setCurrRotation(int currRotation) {
        if (currRotation == 270) {
            currRotation = 90;
        } else if (currRotation == 90) {
            currRotation = -90;
        }
        this.currRotation = currRotation;
        LogUtil.e(tag, "setCurrRotation currRotation =" + currRotation);
    }

    /**
     * smaerSize holds width then height; location holds the band's top offset then its bottom Y,
     * both used by onDraw.
     */
    public void setViewSize(int[] smaerSize, int[] location) {
        this.viewWidth = smaerSize[0];
        this.viewHeight = smaerSize[1];

        this.viewTop = location[0];
        this.bottomY = location[1];
        LogUtil.d(tag, "setViewSize mViewWidth =" + viewWidth + ", mViewHeight=" + viewHeight);
        LogUtil.d(tag, "setViewSize top =" + viewTop + ", mBottomY=" + bottomY);
    }

    public void updateViewSize(int[] smaerSize, int[] location) {
        setViewSize(smaerSize, location);
    }

    @Override
    public void setRotation(float rotation) {
        this.currRotation = (int) rotation;
        orientation = currRotation;
        LogUtil.d(tag, "setRotation orientation=" + orientation + ", mIsStart" + isStart);
        if (isStart) {
            invalidate();
        }
    }

    @Override
    public float getRotation() {
        return currRotation;
    }

    private boolean isStart = false;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        // The band height works out to bottomY - viewTop: with measured height 1000, viewTop 100
        // and bottomY 800, bottomHeight is 200 and height is 700.
        bottomHeight = getMeasuredHeight() - bottomY;
        int height = getMeasuredHeight() - viewTop - bottomHeight;
        try {
            if (orientation == 0) {
                adjustBitmapDrawRect(width, height, bitmap, drawRect);
                drawRect.top += viewTop;
                drawRect.bottom += viewTop;
                canvas.drawBitmap(bitmap, null, drawRect, null);
            } else if (orientation == 90) {
                // Width and height are swapped because the canvas is turned a quarter turn before
                // drawing.
                adjustBitmapDrawRect(height, width, bitmap, drawRect);
                // The rect is expressed in the frame of the rotate and translate that follow; the
                // same offsets are passed so the two agree.
                adjustRectForRotation(orientation, drawRect, viewTop, -width);
                canvas.save();
                canvas.rotate(90);
                canvas.translate(viewTop, -width);
                canvas.drawBitmap(bitmap, null, drawRect, null);
                canvas.restore();
            } else if (orientation == 180) {
                adjustBitmapDrawRect(width, height, bitmap, drawRect);
                canvas.save();
                canvas.rotate(180);
                // Rotating 180 about the origin puts content at negative coordinates; this
                // translate brings the fitted rect back inside the band below viewTop.
                canvas.translate(-width, -height - viewTop);
                canvas.drawBitmap(bitmap, null, drawRect, null);
                canvas.restore();
            } else if (orientation == -90) {
                adjustBitmapDrawRect(height, width, bitmap, drawRect);
                adjustRectForRotation(orientation, drawRect, -height - viewTop, 0);
                canvas.save();
                canvas.rotate(-90);
                canvas.translate(-height - viewTop, 0);
                canvas.drawBitmap(bitmap, null, drawRect, null);
                canvas.restore();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("InLog", "RotateImageView draw error");
        }
    }

    /**
     * When a quarter-turn fit leaves the rect shorter than the view width, it is replaced by one
     * that, after onDraw's rotate and translate, covers the whole measured view. For 90 a local x
     * of -top lands on screen y 0; for -90 top is -height - viewTop.
     */
    private void adjustRectForRotation(int orientation, Rect rect, int top, int left) {
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        if (rect.height() < viewWidth && Math.abs(orientation) == 90) {
            if (orientation == 90) {
                rect.set(-top, 0, viewHeight - top, viewWidth);
            } else {
                rect.set(-top - viewHeight, 0, -top, viewWidth);
            }
        }
    }

    /**
     * Shared by every draw and overwritten by adjustBitmapDrawRect each time.
     */
    private Rect drawRect = new Rect();

    /**
     * Fits the bitmap inside the display area, preserving aspect, centred on the axis with spare
     * room. Returns the larger of the width and height scale ratios, or Float.MIN_VALUE with
     * drawRect untouched when drawRect is null. Example: bitmap 1000x500 in 500x500 gives ratios 2
     * and 1, rect (0,125,500,375), returning 2.
     */
    public static final float adjustBitmapDrawRect(int displayWidth, int displayHeight, Bitmap bitmap, Rect drawRect) {
        float originBitmapRatio = Float.MIN_VALUE;
        if (drawRect == null) {
            return originBitmapRatio;
        }
        if (bitmap != null) {
            if (displayWidth > 0 && displayHeight > 0) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeigth = bitmap.getHeight();
                originBitmapRatio = (float) bitmapWidth / displayWidth;
                float bitmapRatio = (float) bitmapHeigth / displayHeight;
                if (originBitmapRatio >= bitmapRatio) { //bitmap的宽高比大于控件的宽高比，此时缩放bitmap的高度，放大bitmap的宽度
                    int bitmapTop = (int) (bitmapHeigth / originBitmapRatio);
                    int bitmapLeft = (displayWidth - displayWidth) / 2;
                    int h = (displayHeight - bitmapTop);
                    int top = h / 2;
                    drawRect.left = bitmapLeft;
                    drawRect.right = bitmapLeft + displayWidth;
                    drawRect.top = top;
                    drawRect.bottom = bitmapTop + top;
                    // An odd leftover h cannot be split evenly, so bottom grows by one: display
                    // 500x501 with that bitmap gives h 251, top 125, bottom 376.
                    if (h % 2 != 0) {
                        drawRect.bottom++;
                    }
                } else {
                    // Height-limited case: bitmap 500x1000 in 500x500 gives w 250, left 250, rect
                    // (125,0,375,500).
                    int w = (int) (bitmapWidth / bitmapRatio);
                    int left = (displayWidth - w);
                    int bitmapLeft = left / 2;
                    int bitmapTop = (displayHeight - displayHeight) / 2;
                    drawRect.left = bitmapLeft;
                    drawRect.right = bitmapLeft + w;
                    if (left % 2 != 0) {
                        drawRect.right++;
                    }
                    drawRect.top = bitmapTop;
                    drawRect.bottom = bitmapTop + displayHeight;
                }
                if (Float.compare(originBitmapRatio, bitmapRatio) < 0) {
                    originBitmapRatio = bitmapRatio;
                }
            }
        }
        return originBitmapRatio;
    }
}
