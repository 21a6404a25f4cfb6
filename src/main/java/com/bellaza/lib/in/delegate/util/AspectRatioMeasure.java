/*
 * Rewrites a pair of measure specs in place so a view keeps a width-to-height ratio. The side the
 * layout params leave unsized (0 or wrap_content) is derived from the other side's spec size, with
 * padding removed before scaling and added back after. Height is checked first, so when both sides
 * are unsized only the height is derived.
 */
package com.bellaza.lib.in.delegate.util;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AspectRatioMeasure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void updateMeasureSpec(Spec spec, float aspectRatio, @Nullable ViewGroup.LayoutParams layoutParams, int paddingX, int paddingY) {

        if (PatchProxy.isSupport(new Object[]{spec, new Float(aspectRatio), layoutParams, new Integer(paddingX), new Integer(paddingY)}, null, changeQuickRedirect, true, 24378, new Class[]{Spec.class, Float.TYPE, ViewGroup.LayoutParams.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spec, new Float(aspectRatio), layoutParams, new Integer(paddingX), new Integer(paddingY)}, null, changeQuickRedirect, true, 24378, new Class[]{Spec.class, Float.TYPE, ViewGroup.LayoutParams.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        } else if ((aspectRatio <= 0.0f) || (layoutParams == null)) {
            return;
        }
        if (isUnsizedDimension(layoutParams.height)) {
            // Example: width size 1000, paddingX 40, paddingY 20 and ratio 2 give 960 / 2 + 20 =
            // 500. resolveSize then caps that at an AT_MOST limit or replaces it with an EXACTLY
            // size from the existing height spec.
            int maxHeight = (int) ((View.MeasureSpec.getSize(spec.width) - paddingX) / aspectRatio + paddingY);
            int height = View.resolveSize(maxHeight, spec.height);
            spec.height = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        } else if (isUnsizedDimension(layoutParams.width)) {
            int maxWidth = (int) ((View.MeasureSpec.getSize(spec.height) - paddingY) * aspectRatio + paddingX);
            int width = View.resolveSize(maxWidth, spec.width);
            spec.width = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        }
    }

    private static boolean isUnsizedDimension(final int dimension) {
        return dimension == 0 || dimension == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * A mutable holder for the width and height measure specs, which updateMeasureSpec reads and
     * overwrites.
     */
    public static class Spec {
        public int width;
        public int height;
    }
}
