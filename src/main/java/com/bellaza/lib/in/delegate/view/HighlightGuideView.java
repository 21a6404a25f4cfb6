/*
 * Draws a translucent dark layer over the activity's decor view and cuts holes where the target
 * views sit, optionally blurred and outlined in white. builder() and the chained setters only
 * store values: show() attaches the view, and onDraw reads the stored settings on each draw.
 * getTargetRect maps each target's screen position into this view's coordinates, grown by the
 * padding, and both drawing and hit testing use it. A touch down on a target sets hitDismiss and
 * passes the gesture on; a touch down anywhere else just removes the mask.
 */
package com.bellaza.lib.in.delegate.view;

import android.app.Activity;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide mask laid over the whole activity: everything is dimmed except the highlighted views. A tap
 * inside a highlighted area dismisses the mask and goes on to the view below (isHitDismiss() then
 * answers true); a tap elsewhere only dismisses it.
 */
public class HighlightGuideView extends View {

    public static final int STYLE_RECT = 0;
    public static final int STYLE_CIRCLE = 1;
    public static final int STYLE_OVAL = 2;

    /**
     * Black at about 70% alpha (0xB2 is 178 of 255).
     */
    private static final int MASK_COLOR = 0xB2000000;

    private final Activity activity;
    private final List<View> targets = new ArrayList<>();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int borderWidth = 0;
    private int blurRadius = 0;
    private int highLightStyle = STYLE_RECT;
    private boolean hitDismiss;
    private boolean showing;

    public static HighlightGuideView builder(Activity activity) {
        return new HighlightGuideView(activity);
    }

    private HighlightGuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        // BlurMaskFilter is not supported by hardware-accelerated drawing on many API levels. On a
        // software layer, CLEAR erases the mask to transparent, so the activity shows through the
        // holes.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maskPaint.setColor(MASK_COLOR);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public HighlightGuideView addHighLightGuidView(View view) {
        if (view != null) {
            targets.add(view);
        }
        return this;
    }

    public HighlightGuideView setHighLightPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        return this;
    }

    public HighlightGuideView setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public HighlightGuideView setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
        return this;
    }

    public HighlightGuideView setHighLightStyle(int style) {
        this.highLightStyle = style;
        return this;
    }

    public boolean isHitDismiss() {
        return hitDismiss;
    }

    public void show() {
        // Prevents adding the view to the decor twice and attaching it to an activity that is
        // finishing.
        if (showing || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Reset so that a reused instance reports only the latest dismissal.
        hitDismiss = false;
        showing = true;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    private RectF getTargetRect(View target) {
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        int[] self = new int[2];
        getLocationOnScreen(self);
        // Both locations are on screen, so subtracting this view's own location maps the target
        // into local coordinates. For example, a target at (100, 300), the mask at (0, 75) and
        // padding 10 give left 90 and top 215.
        float left = location[0] - self[0] - paddingLeft;
        float top = location[1] - self[1] - paddingTop;
        return new RectF(left, top, left + target.getWidth() + paddingLeft + paddingRight,
                top + target.getHeight() + paddingTop + paddingBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        // The filter is rebuilt on each draw, so a radius set after show() still applies. SOLID
        // keeps the hole fully cleared inside and blurs only outward from its edge.
        clearPaint.setMaskFilter(blurRadius > 0 ? new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID) : null);
        borderPaint.setStrokeWidth(borderWidth);
        for (View target : targets) {
            RectF rect = getTargetRect(target);
            drawShape(canvas, rect, clearPaint);
            if (borderWidth > 0) {
                drawShape(canvas, rect, borderPaint);
            }
        }
    }

    private void drawShape(Canvas canvas, RectF rect, Paint paint) {
        if (highLightStyle == STYLE_CIRCLE) {
            // Uses half the longer side. A 200×80 rect gets radius 100, so the circle reaches past
            // the short sides.
            float radius = Math.max(rect.width(), rect.height()) / 2f;
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
        } else if (highLightStyle == STYLE_OVAL) {
            canvas.drawOval(rect, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event other than a down is consumed while the mask is attached.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        for (View target : targets) {
            if (getTargetRect(target).contains(event.getX(), event.getY())) {
                hitDismiss = true;
                dismiss();
                // let the highlighted view below receive this touch
                return false;
            }
        }
        // A tap outside every highlight removes the mask but consumes the touch, and hitDismiss
        // stays false.
        dismiss();
        return true;
    }
}
