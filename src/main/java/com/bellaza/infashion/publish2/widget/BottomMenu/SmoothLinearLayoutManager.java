/*
 * Linear layout manager whose smoothScrollToPosition runs a LinearSmoothScroller at a slower fixed
 * speed. Each call builds a new scroller aimed at the requested position and starts it, which
 * stops any smooth scroll already running.
 */
package com.bellaza.infashion.publish2.widget.BottomMenu;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SmoothLinearLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds needed to travel one inch of screen. LinearSmoothScroller's own default is 25,
     * so scrolls here are five times slower.
     */
    private static final float MILLISECONDS_PER_INCH = 125f;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SmoothLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,  final int position) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, 19844, new Class[]{RecyclerView.class, RecyclerView.State.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, 19844, new Class[]{RecyclerView.class, RecyclerView.State.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Nullable
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(targetPosition)}, this, changeQuickRedirect, false, 19845, new Class[]{Integer.TYPE}, PointF.class)) {
                            return (PointF) PatchProxy.accessDispatch(new Object[]{new Integer(targetPosition)}, this, changeQuickRedirect, false, 19845, new Class[]{Integer.TYPE}, PointF.class);
                        }
                        // Defers to the default, which asks this layout manager for the direction
                        // toward the target.
                        return super.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Converts to milliseconds per pixel. At densityDpi 480 that is 125 / 480
                        // ≈ 0.26 ms, so scrolling 1000 px takes roughly 260 ms.
                        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);

        startSmoothScroll(linearSmoothScroller);
    }
}
