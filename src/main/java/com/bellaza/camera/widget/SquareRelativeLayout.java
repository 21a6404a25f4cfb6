/*
 * A relative layout whose measurement is made square by passing its width constraint for both
 * axes.
 */
package com.bellaza.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect; /*PatchedByRobust DoNotModify*/

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If a redirect is registered for method id 3482, PatchProxy handles the measurement and
        // the parent's onMeasure is not called.
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 3482, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 3482, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The width spec also serves as the height spec, so a layout offered exactly 300 px wide
        // is measured 300 px tall whatever height its parent offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
