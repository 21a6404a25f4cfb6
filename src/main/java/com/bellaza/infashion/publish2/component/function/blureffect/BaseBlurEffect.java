/*
 * Contract for a blur effect that a host view drives by forwarding canvas draws, touch events and
 * a circle-drawing toggle.
 */
package com.bellaza.infashion.publish2.component.function.blureffect;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseBlurEffect {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void setDrawCircle(boolean drawCircle);

    public abstract void onDraw(Canvas canvas);

    public abstract void onMotionEvent(MotionEvent event);
}
