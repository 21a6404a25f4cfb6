/*
 * Contract for splice geometry: getRect returns one cell's pixel Rect from the container's
 * measured size, using the shared RATIO_4X3, RATIO_1X1_5 and GAP values.
 */
package com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout2.SpliceLayout;

/**
 * @Description:描述 布局管理器，负责指定每个位置的具体大小和建议的wid和height。
 */
public interface SpliceLayoutManager {
    float RATIO_1X1_5 = 0.633333f;
    float RATIO_4X3 = 0.75f;
    int GAP = 4;

    Rect getRect(int position, SpliceLayout container);
}
