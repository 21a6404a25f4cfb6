/*
 * Clips the drawing of this RelativeLayout's children to a rounded rectangle the size of the view.
 * onInit sets the radius to 9 dp in pixels and creates the path and rectangle. Each onLayout
 * resizes the rectangle and rebuilds the path, and dispatchDraw clips the canvas to that path
 * before the children draw. setRoundLayoutRadius changes the radius at runtime and redraws.
 */
package com.bellaza.infashion.login.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @desc 按圆角裁剪子View的RelativeLayout
 */
public class RoundClippingRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both constructors call onInit, which overwrites this 14 with 9 dp converted to pixels.
     */
    private float roundLayoutRadius = 14.0f;
    /**
     * Built by setRoundPath from rectF, which stays empty until the first layout sets it.
     */
    private Path roundPath;
    private RectF rectF;

    public RoundClippingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onInit has to run in each constructor because onLayout and dispatchDraw use roundPath
        // and rectF, which are created there.
        onInit(context);
    }

    public RoundClippingRelativeLayout(Context context) {
        super(context);
        onInit(context);
    }

    public void onInit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 14788, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 14788, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        roundLayoutRadius = DisplayUtil.dip2px(context, 9.0f);
        setWillNotDraw(false);    //设置使ViewGroup会被调用onDraw
        roundPath = new Path();
        rectF = new RectF();
    }

    /**
     * The reset comes first so that repeated calls replace the rounded rectangle instead of adding
     * a second one to the path.
     */
    private void setRoundPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14789, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14789, new Class[0], Void.TYPE);
            return;
        }
        roundPath.reset();
        roundPath.addRoundRect(rectF, roundLayoutRadius, roundLayoutRadius, Path.Direction.CW);
    }

    /**
     * postInvalidate lets this be called off the UI thread; a radius of 0 or less turns clipping
     * off in dispatchDraw.
     */
    public void setRoundLayoutRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{new Float(radius)}, this, changeQuickRedirect, false, 14790, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(radius)}, this, changeQuickRedirect, false, 14790, new Class[]{float.class}, Void.TYPE);
            return;
        }
        roundLayoutRadius = radius;
        setRoundPath();
        postInvalidate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 14791, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 14791, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // The rectangle uses the view's own coordinates from (0, 0), matching the canvas
        // dispatchDraw receives; a 300x200 view gives (0, 0, 300, 200).
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        setRoundPath();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 14792, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 14792, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        if (roundLayoutRadius > 0) {
            // Clipping before super.dispatchDraw keeps each child's drawing inside the rounded
            // corners; the background, drawn before dispatchDraw, is not clipped.
            canvas.clipPath(roundPath);
        }
        super.dispatchDraw(canvas);
    }
}
