/*
 * Draws the scanner overlay from CameraManager's framing rectangle, moved when needed to fit the
 * view's height. A mask covers everything outside it, corner marks sit at its edges, a line sweeps
 * down inside it, and an optional tip is drawn below it. Each onDraw schedules a redraw of the
 * frame area after 16 ms, so the sweep keeps moving while the view is attached. The setters store
 * a value and invalidate.
 */
package com.bellaza.lib.comm.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bellaza.lib.comm.qrcode.camera.CameraManager;

/**
 * Overlay of the camera preview: darkens everything outside the framing rectangle, marks its
 * corners, sweeps a scan line inside it and shows a tip under it.
 */
public final class ViewfinderView extends View {

    /**
     * About 60 redraws a second, drawing time aside.
     */
    private static final long ANIMATION_DELAY = 16L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maskColor = 0x60000000;
    private int cornerColor = 0xFF4DD0C8;
    private int scanStrokeColor = 0xFF4DD0C8;
    private int scanTipColor = 0xFFFFFFFF;
    private String text = "";
    private final float density;
    /**
     * Starts above any frame so that the first draw places the line at the frame's top.
     */
    private int scanLineTop = -1;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
        invalidate();
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    public void setScanStokeColor(int scanStrokeColor) {
        this.scanStrokeColor = scanStrokeColor;
        invalidate();
    }

    public void setScanTipColor(int scanTipColor) {
        this.scanTipColor = scanTipColor;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        // Draws nothing and schedules no redraw before CameraManager.init, so the animation only
        // starts on a later draw.
        if (manager == null) {
            return;
        }
        Rect frame = new Rect(manager.getFramingRect());
        int width = getWidth();
        int height = getHeight();
        // the framing rect is in screen pixels; keep it inside this view
        if (frame.bottom > height) {
            // Centers the frame vertically when it would run past the bottom. Example: view height
            // 1200 with frame top 742 and size 675 moves the frame to top 262, bottom 937.
            frame.offset(0, -(frame.top - Math.max(0, (height - frame.height()) / 2)));
        }

        // mask outside the frame
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The side and bottom bands start one pixel past the right and bottom edges, matching the
        // inclusive edge the top band leaves.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // corners
        int cornerLength = (int) (20 * density);
        int cornerWidth = (int) (4 * density);
        paint.setColor(cornerColor);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // scan line
        if (scanLineTop < frame.top || scanLineTop > frame.bottom - 2 * density) {
            scanLineTop = frame.top;
        } else {
            scanLineTop += (int) (3 * density);
        }
        paint.setColor(scanStrokeColor);
        canvas.drawRect(frame.left + cornerWidth, scanLineTop, frame.right - cornerWidth, scanLineTop + 2 * density, paint);

        // tip
        if (text.length() > 0) {
            paint.setColor(scanTipColor);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                    getResources().getDisplayMetrics()));
            paint.setTextAlign(Paint.Align.CENTER);
            // Baseline 30 dp below the frame, centered on the view's width.
            canvas.drawText(text, width / 2f, frame.bottom + 30 * density, paint);
        }

        // Only the frame area is invalidated, since only the line inside it changes between ticks.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
