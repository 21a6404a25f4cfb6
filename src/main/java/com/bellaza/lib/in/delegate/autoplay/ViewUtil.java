/*
 * Computes what share of a view's height is visible, in whole percent. VideoControlAttacher uses
 * it to pick which video row may play.
 */
package com.bellaza.lib.in.delegate.autoplay;

import android.graphics.Rect;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewUtil {

    /**
     * 获取View在竖直方向上的可见百分比
     */
    public static int getVisibilityPercents(View currentView) {
        if (PatchProxy.isSupport(new Object[]{currentView}, null, changeQuickRedirect, true, 23757, new Class[]{View.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{currentView}, null, changeQuickRedirect, true, 23757, new Class[]{View.class}, Integer.TYPE);
        }

        int percents = 100;

        Rect currentViewRect = new Rect();

        // A null, non-VISIBLE or zero-height view returns 0 early, which also keeps the division
        // below from dividing by zero.
        int currentViewHeight = (currentView != null && currentView.getVisibility() == View.VISIBLE) ? currentView.getHeight() : 0;

        if (currentViewHeight == 0) {
            return 0;
        }
        // The visible part is filled in the view's own coordinates. Only top and bottom are read,
        // so horizontal clipping does not lower the result.
        currentView.getLocalVisibleRect(currentViewRect);

        int heightVisible;

        // 内部方法 仅仅判断了 上下的可见状态！
        if (currentViewRect.bottom < 0 || currentViewRect.top > currentView.getHeight()) {
            heightVisible = 0;
        } else {
            heightVisible = currentViewRect.bottom - currentViewRect.top;
        }
        // Integer division truncates. A 200 px view visible from 50 to 200 gives 150 * 100 / 200 =
        // 75, and 119 visible px of 200 gives 59.
        percents = (heightVisible * 100) / currentViewHeight;


        return percents;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
