package com.bellaza.infashion.module.paster.custom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Image view whose whole content, including what a subclass draws after super.onDraw, is zoomed
 * and moved by suppMatrix. zoomOnTouchListener lets one finger move the content and two fingers
 * pinch-zoom it between MIN_SCALE and MAX_SCALE; a subclass maps a touch back to content
 * coordinates with (x - translation) / getScale().
 */
public class ZoomImageView extends ImageView {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 4.0f;

    /** The user's zoom and move, applied to the canvas before anything is drawn. */
    protected final Matrix suppMatrix = new Matrix();
    private final float[] mValues = new float[9];

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The current zoom, 1 when not zoomed.
     */
    public float getScale() {
        suppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.concat(suppMatrix);
        super.onDraw(canvas);
    }

    /**
     * Keeps the zoomed content covering the view: no empty band at any edge.
     */
    private void checkBounds() {
        suppMatrix.getValues(mValues);
        float scale = mValues[Matrix.MSCALE_X];
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        float dx = 0;
        float dy = 0;
        if (mValues[Matrix.MTRANS_X] > 0) {
            dx = -mValues[Matrix.MTRANS_X];
        } else if (mValues[Matrix.MTRANS_X] < minX) {
            dx = minX - mValues[Matrix.MTRANS_X];
        }
        if (mValues[Matrix.MTRANS_Y] > 0) {
            dy = -mValues[Matrix.MTRANS_Y];
        } else if (mValues[Matrix.MTRANS_Y] < minY) {
            dy = minY - mValues[Matrix.MTRANS_Y];
        }
        suppMatrix.postTranslate(dx, dy);
    }

    /**
     * Moves (one finger) and pinch-zooms (two fingers) the content.
     */
    protected OnTouchListener zoomOnTouchListener = new OnTouchListener() {
        private float mLastX;
        private float mLastY;
        private float mLastDistance;
        private boolean mScaling;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getX();
                    mLastY = event.getY();
                    mScaling = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (event.getPointerCount() >= 2) {
                        mLastDistance = distance(event);
                        mScaling = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mScaling && event.getPointerCount() >= 2) {
                        float distance = distance(event);
                        if (mLastDistance > 0 && distance > 0) {
                            float factor = distance / mLastDistance;
                            float scale = getScale();
                            if (scale * factor < MIN_SCALE) {
                                factor = MIN_SCALE / scale;
                            } else if (scale * factor > MAX_SCALE) {
                                factor = MAX_SCALE / scale;
                            }
                            float focusX = (event.getX(0) + event.getX(1)) / 2f;
                            float focusY = (event.getY(0) + event.getY(1)) / 2f;
                            suppMatrix.postScale(factor, factor, focusX, focusY);
                            checkBounds();
                            invalidate();
                        }
                        mLastDistance = distance;
                    } else if (!mScaling) {
                        suppMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                        checkBounds();
                        invalidate();
                        mLastX = event.getX();
                        mLastY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The remaining finger does not move the content until it goes down again.
                    mLastDistance = 0;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mScaling = false;
                    break;
                default:
                    break;
            }
            return true;
        }

        private float distance(MotionEvent event) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(dx * dx + dy * dy);
        }
    };
}
