package com.bellaza.app.square.worldmap.interfaces;

import com.bellaza.app.square.worldmap.data.DisplayNode;

/**
 * 图表展示计算策略接口
 */

public interface ICaculator {
    /**
     * 计算策略执行的算法
     */
    void calculate(DisplayNode dataInfo);
}
