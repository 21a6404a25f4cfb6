/*
 * Frame layout that centers its first child horizontally and places it either against the bottom
 * edge or at a configurable offset from the top. setTopHeight and setIsBottom store the placement
 * inputs, and onLayout reads them. Only setIsBottom requests a new layout, so a changed top height
 * takes effect on the next layout pass.
 */
package com.bellaza.infashion.publish.component.TemplateSplice;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TemplateBgLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Top offset used when not bottom-aligned; ignored when the child would run past the bottom.
     */
    private int topHeight;
    private boolean isBottom = false;

    public TemplateBgLayout(Context context) {
        super(context);
    }

    public TemplateBgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTopHeight(int topRegion) {
        topHeight = topRegion;
    }

    public void setIsBottom(boolean isbottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isbottom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16984, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isbottom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16984, new Class[]{boolean.class}, void.class);
            return;
        }
        Log.i("bglayout ", "isbottom " + isbottom);
        isBottom = isbottom;
        // Placement changes without any size change, so a layout pass is requested explicitly.
        requestLayout();

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 16985, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 16985, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE);
        } else {
            View child = getChildAt(0);
            float v = getMeasuredWidth();
            // Horizontal centering: a width of 1080 and a child width of 720 give l = 180.
            int l = (int) ((v - child.getMeasuredWidth()) / 2f);
            // Only child 0 is positioned, and this code expects that child to exist.
            if (isBottom) {
                child.layout(l, getMeasuredHeight() - child.getMeasuredHeight(), l + child.getMeasuredWidth(), getMeasuredHeight());
            } else {
                // If the offset would push the child past the bottom, it is pinned to the top
                // instead. With height 1000 and a child of 800, topHeight 300 gives 1100 > 1000,
                // so the child goes to 0; topHeight 150 places it from 150 to 950.
                if (child.getMeasuredHeight() + topHeight > getMeasuredHeight()) {
                    child.layout(l, 0, l + child.getMeasuredWidth(), child.getMeasuredHeight());
                } else
                    child.layout(l, topHeight, l + child.getMeasuredWidth(), topHeight + child.getMeasuredHeight());
            }
        }
    }
}
