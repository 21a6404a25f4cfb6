/*
 * Forces a FrameLayout to be square, with its height always following its width.
 */
package com.bellaza.lib.in.delegate.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareFrameLayout extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SquareFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so height gets the same mode and size; for
        // example, EXACTLY 300 px wide measures as 300 by 300, and children are measured against
        // that square.
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 24685, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 24685, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // 高度与宽度一致，保持正方形
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
