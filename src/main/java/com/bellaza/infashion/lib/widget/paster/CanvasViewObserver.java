package com.bellaza.infashion.lib.widget.paster;

/**
 * 子项回调
 */
public interface CanvasViewObserver {
    /**
     * 通知父控件重绘
     */
    void onRedraw();
    /**
     * 获取父控件宽度
     */
    int getViewWidth();
    /**
     * 获取父控件高度
     */
    int getViewHeight();

}
