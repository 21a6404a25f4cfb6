package com.bellaza.infashion.lib.widget.splicelayout.views.layoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout.views.SpliceLayout;

public interface SpliceLayoutManager {
    // gap between cells, as a fraction of the layout size
    float GAP_SIZE = 0.0055555557f;

    /**
     * Returns the cell in layout pixels; a position without a cell gives an empty rect.
     */
    Rect getRect(int position,SpliceLayout splice);

    float getAspectRatio();
}
