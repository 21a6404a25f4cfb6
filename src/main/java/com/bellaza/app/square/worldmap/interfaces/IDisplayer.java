/*
 * Contract for showing a DisplayNode: display starts it, hide stops it at once, and a
 * DisplayListener hears when display starts and ends.
 */
package com.bellaza.app.square.worldmap.interfaces;

import com.bellaza.app.square.worldmap.data.DisplayNode;

/**
 * 图表展示离线数据周期接口
 */

public interface IDisplayer {
    /**
     * 开始展示
     */
    void display(DisplayNode data);

    void setDisplayListener(DisplayListener listener);

    /**
     * 离线展示时马上执行隐藏
     */
    void hide();

    /**
     * 展示监听
     */
    public interface DisplayListener{
        void onDisplayStart();
        void onDisplayEnd();
    }
}
