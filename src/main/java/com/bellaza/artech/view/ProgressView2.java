/*
 * A TextView that paints a circular progress indicator behind its own text: an outer disc, a
 * smaller inner disc and a pie wedge swept clockwise from the top by the current progress (0 to
 * 1). setProgress sets a target, and a runnable posted on the view's Handler moves the shown value
 * toward it in small timed steps; setReset jumps straight to a value and drops pending steps.
 * onSizeChanged fills the radius, centre and arc bounds that onDraw reads.
 */
package com.bellaza.artech.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProgressView2 extends TextView {


    private Paint outerPaint, innerPaint, progressPaint;
    private RectF arcBounds;
    private int radius;

    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // Each pass adds 0.01 and reposts itself 30 ms later, so 0.5 to 0.52 takes about two
            // steps. Once the value is no longer below the target, the else branch snaps it to the
            // target. This also means a lower target is shown at once rather than animated down.
            if (currentProgress < targetProgress) {
                currentProgress += 0.01f;
                // At full progress the value is clamped and every pending callback on the handler
                // is dropped, ending the chain.
                if (currentProgress >= 1) {
                    currentProgress = 1;
                    handler.removeCallbacksAndMessages(null);
                } else {
                    handler.postDelayed(this, 30);
                }
                invalidate();
            } else {
                currentProgress = targetProgress;
                invalidate();
            }
        }
    };


    private Handler handler;
    private float currentProgress, targetProgress;
    private int viewWidth, viewHeight;

    public ProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressView2(Context context) {
        super(context);
        init();
    }

    private void init() {
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(0xffFFFFFF);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(0xffFF4646);

        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(0xffFF9999);

        handler = new Handler();
    }

    public void setTime(int time) {
        setText(time + "");
    }

    public void setTime(String time) {
        setText(time);
    }

    public void setProgress(float progress) {
        this.targetProgress = progress;
        // Removing before posting keeps a single step chain, so repeated calls do not stack chains
        // and speed up the animation.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        invalidate();
    }

    public void setReset(float progress) {
        handler.removeCallbacksAndMessages(null);
        currentProgress = progress;
        targetProgress = progress;
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the shorter side keeps the outer disc inside the view; 200 by 100 gives 50.
        if (w < h) {
            radius = w / 2;
        } else {
            radius = h / 2;
        }
        viewWidth = w;
        viewHeight = h;

        // Inset 10 px from the whole view, so on a square view the wedge matches the inner disc
        // (radius - 10); on a non-square view it becomes oval.
        arcBounds = new RectF(10, 10, w - 10, h - 10);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 画外圈
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, outerPaint);
        // 画内圈
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius - 10, innerPaint);
        // 画弧形
        canvas.drawArc(arcBounds, -90, 360 * currentProgress, true, progressPaint);

        // Called last so the text is drawn over the circles.
        super.onDraw(canvas);
    }

    public void clear() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
