/*
 * Callbacks that FloatingTitleEffect expects every visible view holder to provide: the titled item
 * view, a titled-position lookup over a visible range, and filling the floating title.
 */
package com.bellaza.infashion.attention.wedget;

import android.view.View;

/**
 * 提供viewholder后续需要的一些数据
 * 
 *
 */

public interface ViewHolderInfoProvider {
    /**
     * Returned by the range lookup when no item in range has a title; FloatingTitleEffect then
     * hides the floating view.
     */
    final int NOT_FOUND = -1;
    /**
     * 获取viewholder中的有title的item view
     * @return
     */
    View getItemViewWithTitle();

    /**
     * 获取这个范围内有title的第一个item的位置
     * @param firstVisiblePosition
     * @param lastVisiblePosition
     */
    int getFirstItemPositionWithTitleForRange(int firstVisiblePosition, int lastVisiblePosition);

    /**
     *
     * 将将要需要创建的viewholder里面的title内容view，与外界需要的悬浮的title的view同步
     * @param floatingView
     */
    void bindFloatingView(View floatingView);
}
