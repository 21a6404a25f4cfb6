/*
 * Cell layout variant that allows four cells and reports a height that MeasureUtil works out from
 * that count, its measured size and the gap.
 */
package com.bellaza.infashion.lib.view.np;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InFourCellLayout extends InAbsCellLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public InFourCellLayout(Context context) {
        this(context, null);
    }

    public InFourCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxCount = 4;
    }

    public int getActureHeight() {
        // When PatchProxy supports a replacement for this method, the boxed Integer from the
        // dispatch is returned and the measurement below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12823, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12823, new Class[0], Integer.TYPE)).intValue();
        }
        // The values are read from the last measure pass, so before onMeasure has run both sizes
        // are zero.
        return MeasureUtil.measureOnly(this, mMaxCount, getMeasuredWidth(), getMeasuredHeight(), mGap);
    }

}
